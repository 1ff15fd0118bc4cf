package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base;

import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.utils.c.c_2;

/**
 * Keeps its own typed viewport so g() returns it as T.
 */
public class GameStage<T extends c_2> extends h {

    private T viewport;

    public GameStage(T viewport) {
        super(viewport);
        this.viewport = viewport;
    }

    @Override
    public T g() {
        return viewport;
    }

}
