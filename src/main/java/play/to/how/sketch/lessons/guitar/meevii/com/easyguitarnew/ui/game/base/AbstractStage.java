/*
 * Base for libGDX screens that run one GameStage. Each frame clears the screen, advances the stage
 * and draws it. show() lets the subclass attach the stage and fill the input before the
 * multiplexer becomes the input processor. gameStage must be set before show, render or resize is
 * called.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A Screen that keeps the GameStage its subclass builds for its whole life (unlike BaseStage, it
 * does not rebuild the stage on resume). show() refills the input multiplexer through onShow().
 */
public abstract class AbstractStage implements Screen {

    protected GameStage gameStage;

    protected InputMultiplexer inputMultiplexer = new InputMultiplexer();

    private final BaseScreen screen;

    protected final Viewport viewport;

    public AbstractStage(BaseScreen screen, Viewport viewport) {
        this.screen = screen;
        this.viewport = viewport;
    }

    public BaseScreen getScreen() {
        return screen;
    }

    protected void init() {
    }

    public void onShow() {
        // Overrides should call this first, so the processors they add do not pile up each time
        // the screen is shown again.
        inputMultiplexer.clear();
    }

    public void act(float delta) {
        gameStage.act(delta);
    }

    @Override
    public void show() {
        setStage(gameStage);
        // This runs before the multiplexer is installed, so the multiplexer already holds its
        // processors when input starts.
        onShow();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        act(delta);
        gameStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The true argument centres the camera on the resized viewport.
        gameStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        if (gameStage != null) {
            gameStage.dispose();
        }
    }

    protected abstract void setStage(Stage stage);
}
