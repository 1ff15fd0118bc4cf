package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.chord;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.SceneSize;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.FretListener;

/**
 * Creates its GameController in a(). Each forwarding method does nothing until a() has run.
 */
public class GameViewController extends BaseScreen {

    protected com.badlogic.gdx.utils.c.c_2 viewport;

    protected FretListener fretListener;

    private GameController controller;
    private boolean autoPlay;

    public GameViewController(FretListener callback, boolean autoPlay) {
        fretListener = callback;
        this.autoPlay = autoPlay;
    }

    @Override
    public void a() {
        super.a();

        // Width is designHeight and height designWidth, giving 1920 by 1080.
        viewport = new SceneSize(BaseScreen.designHeight, BaseScreen.designWidth);

        controller = new GameController(this, viewport, autoPlay);
        controller.setFretListener(fretListener);

        // setStage runs c() and a() on the controller, which registers it with EventBus and
        // enables input.
        setStage(controller);
    }

    @Override
    public void b() {
        super.b();

    }

    @Override
    public void e() {
        super.e();
    }

    public GameController getController() {
        return controller;
    }

    public void destroy(){
        if(controller != null){
            controller.destroy();
        }
    }

    public void pause(boolean sleep){
        if(controller != null){
            controller.pause(sleep);
        }
    }

    public void resume(boolean sleep){
        if(controller != null){
            controller.resume(sleep);
        }
    }

    public void setFinished(boolean finished){
        if(controller != null){
            controller.setFinished(finished);
        }
    }

    @Override
    public String getName(){
        return "ModeChord";
    }
}
