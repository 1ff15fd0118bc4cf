/*
 * A FitViewport over a fixed logical width and height; unproject only forwards to FitViewport to
 * map screen coordinates into that space.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base;

import com.badlogic.gdx.math.Vector2;

/**
 * 逻辑分辨率
 */

public class SceneSize extends com.badlogic.gdx.utils.viewport.FitViewport {

    public SceneSize(float width, float height) {
        super(width, height);
    }

    @Override
    public Vector2 unproject(Vector2 screenCoords) {
        return super.unproject(screenCoords);
    }
}
