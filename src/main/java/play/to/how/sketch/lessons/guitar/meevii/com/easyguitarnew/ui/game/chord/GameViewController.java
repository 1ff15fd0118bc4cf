package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.chord;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.SceneSize;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.FretListener;

/**
 * Creates its GameController in create(). Each forwarding method does nothing until create() has run.
 */
public class GameViewController extends BaseScreen {

    protected com.badlogic.gdx.utils.viewport.Viewport viewport;

    protected FretListener fretListener;

    private GameController controller;
    private boolean autoPlay;

    public GameViewController(FretListener callback, boolean autoPlay) {
        fretListener = callback;
        this.autoPlay = autoPlay;
    }

    @Override
    public void create() {
        super.create();

        // designWidth by designHeight, 1920 by 1080.
        viewport = new SceneSize(BaseScreen.designWidth, BaseScreen.designHeight);

        controller = new GameController(this, viewport, autoPlay);
        controller.setFretListener(fretListener);

        // setStage runs resume() and show() on the controller, which registers it with EventBus and
        // enables input.
        setStage(controller);
    }

    @Override
    public void render() {
        super.render();

    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public GameController getController() {
        return controller;
    }

    public void restart(){
        if(controller != null){
            controller.resumeGame();
        }
    }

    public void setPaused(boolean sleep){
        if(controller != null){
            controller.pause(sleep);
        }
    }

    public void setHudVisible(boolean sleep){
        if(controller != null){
            controller.resume(sleep);
        }
    }

    public void setGuideVisible(boolean finished){
        if(controller != null){
            controller.setFinished(finished);
        }
    }

    @Override
    public String getName(){
        return "ModeChord";
    }
}
