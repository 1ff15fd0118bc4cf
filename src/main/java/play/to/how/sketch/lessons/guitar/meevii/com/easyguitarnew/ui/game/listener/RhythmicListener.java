package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.RhythmicPattern;

/**
 * Receives the pattern panel's requests: play a pattern (fromLibrary true for a library preview,
 * false for a saved pattern), close the pattern (the cut-chord button) and stop playback.
 */
public interface RhythmicListener {
    public void onPatternSelected(RhythmicPattern pattern, boolean fromLibrary);

    public void onPatternClosed();

    public void onPatternStopped();
}
