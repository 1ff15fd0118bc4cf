package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.SceneSize;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.FretListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.LayoutAwareView;

public class ChordModeScreen extends BaseScreen implements LayoutAwareView{
    protected com.badlogic.gdx.utils.viewport.Viewport stage;
    private ChordModeView chordModeView;
    protected FretListener chordModeState;

    public ChordModeScreen(FretListener chordModeState){
        this.chordModeState = chordModeState;
    }

    @Override
    public void create() {
        super.create();
        // The stage must exist before ChordModeView, because its constructor builds the board on
        // this stage.
        stage = new SceneSize(BaseScreen.designHeight, BaseScreen.designWidth);
        chordModeView = new ChordModeView(this, stage) ;
        // Hands over the listener given to the constructor, so the board's touches reach it.
        chordModeView.setFretListener(chordModeState);
        setStage(chordModeView);
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public ChordModeView getChordModeView(){return chordModeView;}

    @Override
    public void setLeftMode(boolean leftMode) {
        // Calls made before create() has run are ignored, since chordModeView is still null then.
        if(chordModeView != null)
            chordModeView.setSoundEnabled(leftMode);
    }

    @Override
    public String getName() {
        return "ModeChord";
    }
}
