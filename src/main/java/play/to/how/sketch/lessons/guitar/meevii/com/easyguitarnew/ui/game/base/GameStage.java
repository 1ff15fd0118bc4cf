package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Keeps its own typed viewport so getViewport() returns it as T.
 */
public class GameStage<T extends Viewport> extends Stage {

    private T viewport;

    public GameStage(T viewport) {
        super(viewport);
        this.viewport = viewport;
    }

    @Override
    public T getViewport() {
        return viewport;
    }

}
