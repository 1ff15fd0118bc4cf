/*
 * Sets initialized to true once at construction and again each time BaseStage builds a fresh stage
 * during resume; pause and resume only forward to BaseStage.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base;

import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class InitStage<T extends BaseScreen, G extends Viewport> extends BaseStage<T, G> {

    /**
     * Nothing here sets it back to false.
     */
    protected boolean initialized;

    public InitStage(T screen, G viewport) {
        super(screen, viewport);
        initialize();
    }

    @Override
    protected void onStageCreated() {
        super.onStageCreated();
        initialize();
    }

    private void initialize() {
        initialized = true;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

}
