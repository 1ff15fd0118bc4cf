package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model;

import java.util.Arrays;

/**
 * A rhythm read from assets/rhythmic: its name, its two icon names (normal, pressed), how it is
 * unlocked (0 free, 1 reward video, 2 purchase) and its steps, one per eighth note, each a
 * ChordPlayer code: 0 the lowest sounding string, 1-6 a string, two digits a strum (61 down, 16
 * up), 100-102 a mute stroke, -1 a rest.
 */
public class RhythmicPattern {
    private String name;
    private String[] image;
    private int rewardType;
    private int[] steps;

    public String getName() {
        return name;
    }

    public String[] getImage() {
        return image;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int[] getSteps() {
        return steps;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RhythmicPattern)) {
            return false;
        }
        RhythmicPattern other = (RhythmicPattern) o;
        return rewardType == other.rewardType && (name == null ? other.name == null : name.equals(other.name))
                && Arrays.equals(image, other.image) && Arrays.equals(steps, other.steps);
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + Arrays.hashCode(steps);
    }
}
