package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.tune;

import android.content.Context;

/**
 * Keeps the string chosen on the tuner screen; the screen itself sends the target note to the
 * patch.
 */
public class TunerController {

    public enum ChordNote { A, B, D, E, G, E2 }

    private ChordNote chordNote = ChordNote.A;

    public TunerController(Context context) {
    }

    public void setChordNote(ChordNote chordNote) {
        this.chordNote = chordNote;
    }
}
