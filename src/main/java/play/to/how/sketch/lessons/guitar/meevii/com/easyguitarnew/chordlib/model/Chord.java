package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model;

import java.util.Arrays;

/**
 * One voicing from the chord catalogue: its id, root ("A"), suffix ("m", "" for major) and full
 * name ("Am") on top of the diagram's frets and fingers. Equal by value (id and frets), so copies
 * read back from the saved bar match the catalogue's; the UI selection is not part of it and is
 * not saved.
 */
public class Chord extends com.github.airsaid.library.widget.Chord {
    private int id;
    private String root;
    private String mod;
    private String full;
    private transient boolean selected;

    public Chord() {
    }

    public Chord(int[] frets) {
        super(frets, null);
    }

    public Chord(int[] frets, int[] fingers) {
        super(frets, fingers);
    }

    public Chord(int id, String root, String mod, int[] frets, int[] fingers) {
        super(frets, fingers);
        this.id = id;
        this.root = root;
        this.mod = mod;
        this.full = root + mod;
    }

    public int getId() {
        return id;
    }

    public String getRoot() {
        return root;
    }

    /**
     * The suffix after the root, "" for a major chord.
     */
    public String getNotMajorMod() {
        return mod == null ? "" : mod;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Chord)) {
            return false;
        }
        Chord other = (Chord) o;
        return id == other.id && Arrays.equals(getFrets(), other.getFrets());
    }

    @Override
    public int hashCode() {
        return 31 * id + Arrays.hashCode(getFrets());
    }
}
