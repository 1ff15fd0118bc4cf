package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base;

import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.f.a.i;
import com.badlogic.gdx.g;
import com.badlogic.gdx.k;
import com.badlogic.gdx.o;
import com.badlogic.gdx.utils.c.c_2;

/**
 * Holds one input multiplexer and the current GameStage. c() builds a new stage only after b() has
 * marked the stage inactive.
 */
public abstract class BaseStage<T extends BaseScreen, G extends c_2> implements o {

    protected boolean active;

    protected k inputMultiplexer;

    protected GameStage gameStage;

    protected G viewport;
    protected T screen;

    /**
     * Starts active, so the first c() call does not create a stage; a subclass must assign
     * gameStage itself.
     */
    public BaseStage(T screen, G viewport) {
        this.viewport = viewport;
        this.screen = screen;
        this.active = true;
        this.inputMultiplexer = new k();
    }


    protected GameStage createStage(G viewport) {
        GameStage stage;
        stage = new GameStage(viewport);
        return stage;
    }

    public void enableInput() {
        g.d.a(inputMultiplexer);
        gameStage.j().a(i.enabled);
    }

    @Override
    public void e() {
        if (gameStage != null) {
            gameStage.e();
            gameStage.c();
        }

    }

    public final T getScreen() {
        return screen;
    }

    /**
     * Setting active to false makes the next c() call build a fresh stage and call onStageCreated.
     */
    @Override
    public void b() {
        if (gameStage != null) {
            gameStage.e();
        }

        active = false;
        inputMultiplexer.a();
    }

    @Override
    public void a(float f) {
        // GL_COLOR_BUFFER_BIT
        g.g.glClear(16384);
        if (gameStage != null) {
            // An exception thrown by the stage's update or draw is printed and swallowed, so later
            // frames still render.
            try {
                gameStage.a(f);
                gameStage.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(int i, int i1) {
        if (gameStage != null) {
            gameStage.g().a(i, i1, true);
        }
    }

    /**
     * The stage is added to the multiplexer on every call, whether or not it was just created.
     */
    @Override
    public void c() {
        if (!active) {
            active = true;
            gameStage = createStage(viewport);
            onStageCreated();
        }

        inputMultiplexer.a(gameStage);
    }

    @Override
    public void d() {

    }

    @Override
    public void a() {
        setStage(gameStage);

        enableInput();
    }


    protected void onStageCreated() {

    }

    protected abstract void setStage(h stage);

    public void release(com.badlogic.gdx.utils.e_2 resource) {
        if (resource != null) {
            resource.c();
        }
    }


}
