/*
 * Hosts the chord-mode board. create builds a SceneSize viewport at the base design size, puts the
 * ChordModeView stage on it and hands that stage to the base screen. Callers then reach the board
 * through getChordModeView. The fret listener given to the constructor is held until create passes
 * it on, so getChordModeView returns null and setLeftMode does nothing before create.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.SceneSize;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.FretListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.LayoutAwareView;

public class ChordModeScreen extends BaseScreen implements LayoutAwareView{
    protected com.badlogic.gdx.utils.viewport.Viewport viewport;
    private ChordModeView chordModeView;
    protected FretListener fretListener;

    public ChordModeScreen(FretListener fretListener){
        this.fretListener = fretListener;
    }

    @Override
    public void create() {
        super.create();
        // The viewport must exist before ChordModeView, because its constructor builds the board
        // on a stage over it.
        viewport = new SceneSize(BaseScreen.designWidth, BaseScreen.designHeight);
        chordModeView = new ChordModeView(this, viewport) ;
        // The view reads this listener only when a touch arrives, so setting it after construction
        // is enough.
        chordModeView.setFretListener(fretListener);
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
            chordModeView.setLeftMode(leftMode);
    }

    @Override
    public String getName() {
        return "ModeChord";
    }
}
