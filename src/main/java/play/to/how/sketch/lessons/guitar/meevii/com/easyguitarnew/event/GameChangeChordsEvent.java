/*
 * Carries a chord name and its int array. Both are public, mutable fields, and the array is stored
 * by reference without copying.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class GameChangeChordsEvent {
    public String chordName;
    public int [] chords;
    public GameChangeChordsEvent(String chordName, int[] chords) {
        this.chordName = chordName;
        this.chords = chords;
    }
}
