package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

/**
 * Told when a chord of the chord strip is tapped; chord.isSelected() is false when the tap
 * deselected it.
 */
public interface ChordChangeListener {
    public void onChordChanged(Chord chord);
}
