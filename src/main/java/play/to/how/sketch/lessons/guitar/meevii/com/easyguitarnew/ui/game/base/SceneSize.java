package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base;

import com.badlogic.gdx.math.k;

/**
 * 逻辑分辨率
 */

public class SceneSize extends com.badlogic.gdx.utils.c.a_2 {

    public SceneSize(float width, float height) {
        super(width, height);
    }

    /**
     * Only passes straight through to the superclass.
     */
    @Override
    public k a(k k_) {
        return super.a(k_);
    }
}
