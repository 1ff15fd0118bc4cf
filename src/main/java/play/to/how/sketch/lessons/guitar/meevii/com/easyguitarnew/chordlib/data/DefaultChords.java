package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

/**
 * The chord played when none is chosen: all six strings open.
 */
public class DefaultChords {
    private static final Chord DEFAULT = createDefault();

    /**
     * The one shared default; callers compare it by reference.
     */
    public static Chord getDefaultChord() {
        return DEFAULT;
    }

    public static Chord createDefault() {
        return new Chord(new int[]{0, 0, 0, 0, 0, 0});
    }
}
