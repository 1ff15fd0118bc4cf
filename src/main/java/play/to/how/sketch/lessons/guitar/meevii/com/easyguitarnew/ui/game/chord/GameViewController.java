/*
 * Hosts the chord game in the application lifecycle, so that create, render and dispose map onto
 * one GameController. Render frames reach the controller through BaseScreen with the delta capped.
 * The host drives rounds through resetRound, setPaused, resumeRound and setPlaying, which pass the
 * sleep flag to the controller unchanged.
 */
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

    /**
     * autoPlay is only stored here and handed to the controller built in create().
     */
    public GameViewController(FretListener fretListener, boolean autoPlay) {
        this.fretListener = fretListener;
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

    /**
     * BaseScreen disposes the controller, which runs stopGame, and then the asset manager.
     */
    @Override
    public void dispose() {
        super.dispose();
    }

    public GameController getController() {
        return controller;
    }

    public void resetRound(){
        if(controller != null){
            controller.resetRound();
        }
    }

    /**
     * sleep true cancels pending notes only; false also pauses the music.
     */
    public void setPaused(boolean sleep){
        if(controller != null){
            controller.pause(sleep);
        }
    }

    public void resumeRound(boolean sleep){
        if(controller != null){
            controller.resume(sleep);
        }
    }

    public void setPlaying(boolean playing){
        if(controller != null){
            controller.setPlaying(playing);
        }
    }

    @Override
    public String getName(){
        // toString() in BaseScreen returns this too.
        return "ModeChord";
    }
}
