package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Holds one input multiplexer and the current GameStage. resume() builds a new stage only after pause() has
 * marked the stage inactive.
 */
public abstract class BaseStage<T extends BaseScreen, G extends Viewport> implements Screen {

    protected boolean active;

    protected InputMultiplexer inputMultiplexer;

    protected GameStage gameStage;

    protected G viewport;
    protected T screen;

    /**
     * Starts active, so the first resume() call does not create a stage; a subclass must assign
     * gameStage itself.
     */
    public BaseStage(T screen, G viewport) {
        this.viewport = viewport;
        this.screen = screen;
        this.active = true;
        this.inputMultiplexer = new InputMultiplexer();
    }


    protected GameStage createStage(G viewport) {
        return new GameStage(viewport);
    }

    public void enableInput() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        gameStage.getRoot().setTouchable(Touchable.enabled);
    }

    @Override
    public void dispose() {
        if (gameStage != null) {
            gameStage.clear();
            gameStage.dispose();
        }

    }

    public final T getScreen() {
        return screen;
    }

    /**
     * Setting active to false makes the next resume() call build a fresh stage and call onStageCreated.
     */
    @Override
    public void pause() {
        if (gameStage != null) {
            gameStage.clear();
        }

        active = false;
        inputMultiplexer.clear();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (gameStage != null) {
            // An exception thrown by the stage's update or draw is printed and swallowed, so later
            // frames still render.
            try {
                gameStage.act(delta);
                gameStage.draw();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        if (gameStage != null) {
            gameStage.getViewport().update(width, height, true);
        }
    }

    /**
     * The stage is added to the multiplexer on every call, whether or not it was just created.
     */
    @Override
    public void resume() {
        if (!active) {
            active = true;
            // the old stage, emptied by pause(), goes with its batch
            release(gameStage);
            gameStage = createStage(viewport);
            onStageCreated();
        }

        inputMultiplexer.addProcessor(gameStage);
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {
        setStage(gameStage);

        enableInput();
    }


    protected void onStageCreated() {

    }

    protected abstract void setStage(Stage stage);

    public void release(com.badlogic.gdx.utils.Disposable resource) {
        if (resource != null) {
            resource.dispose();
        }
    }


}
