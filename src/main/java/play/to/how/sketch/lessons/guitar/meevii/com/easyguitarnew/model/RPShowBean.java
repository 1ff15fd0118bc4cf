package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.RhythmicPattern;

/**
 * A rhythm pattern as the pattern panel shows it: whether it is among the saved (selected)
 * patterns and whether it is playing. Saved as JSON by RhythmSelector; played is not saved.
 */
public class RPShowBean {
    public boolean isSelected;
    private transient boolean played;
    private RhythmicPattern rhythmicPattern;

    public RPShowBean(boolean isSelected, boolean played, RhythmicPattern rhythmicPattern) {
        this.isSelected = isSelected;
        this.played = played;
        this.rhythmicPattern = rhythmicPattern;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public RhythmicPattern getRhythmicPattern() {
        return rhythmicPattern;
    }
}
