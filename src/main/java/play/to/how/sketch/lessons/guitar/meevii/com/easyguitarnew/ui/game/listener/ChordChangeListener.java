package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

/**
 * Listener with a single method that receives a Chord.
 */
public interface ChordChangeListener {
    public void onChordChange(Chord chord);
}
