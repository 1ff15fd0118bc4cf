package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data;

/**
 * An expression ("Happy") or a genre ("Blues") with its pages of chord progressions.
 */
public class ChordGroup {
    private final int id;
    private final String key;
    private final String name;

    public ChordGroup(int id, String key, String name) {
        this.id = id;
        this.key = key;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
