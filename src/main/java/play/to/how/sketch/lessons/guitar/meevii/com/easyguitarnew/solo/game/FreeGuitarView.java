/*
 * Game screen built around a single FretboardView. The constructor only stores the fret listener.
 * create then builds the fretboard at a fixed 1136 by 640 scene size, passes it the listener and
 * makes it the stage, which is how the fretboard's fret events reach the listener.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.game;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.FretListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.solo.FretboardView;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.SceneSize;

public class FreeGuitarView extends BaseScreen {
    public FretboardView fretboard;
    private FretListener listener;

    /**
     * The listener is only stored here; the fretboard field stays null until create runs.
     */
    public FreeGuitarView(FretListener listener) {
        this.listener = listener;
    }

    @Override
    public void create() {
        // The base screen's own setup runs before a stage is assigned.
        super.create();
        SceneSize sceneSize = new SceneSize(1136.0F, 640.0F);
        fretboard = new FretboardView(this, sceneSize);
        // The listener given to the constructor reaches the fretboard only here, once the
        // fretboard exists.
        fretboard.setFretListener(listener);
        setStage(fretboard);
    }

    @Override
    public String getName() {
        return "FreeGuitar";
    }
}
