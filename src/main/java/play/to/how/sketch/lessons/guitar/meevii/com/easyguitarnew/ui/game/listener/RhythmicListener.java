package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.RhythmicPattern;

/**
 * Receives start, stop and each pattern change with a restart flag.
 */
public interface RhythmicListener {
    public void onStart();

    public void onPatternChange(RhythmicPattern pattern, boolean restart);

    public void onStop();
}
