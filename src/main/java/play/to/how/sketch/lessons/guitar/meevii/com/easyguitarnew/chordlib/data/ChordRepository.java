package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data;

import android.content.Context;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.source.ChordLoader;

/**
 * The chord catalogue: root notes, their modes and voicings, and the genre groups.
 */
public class ChordRepository {
    private final ChordLoader loader;

    public ChordRepository(Context context) {
        loader = new ChordLoader(context);
    }

    public List<ChordGroup> getChordGroups() {
        return loader.loadGroups("genre");
    }

    public List<List<Chord>> getChordsByGroup(int id) {
        return loader.loadPages("g.id = ?", String.valueOf(id));
    }

    /**
     * ordered true lists the roots from C to B, false alphabetically.
     */
    public List<String> getRootNotes(boolean ordered) {
        return loader.loadStrings("SELECT root FROM chords GROUP BY root ORDER BY "
                + (ordered ? "MIN(root_order)" : "root"));
    }

    /**
     * ordered true lists the modes in catalogue order (major, minor, ...), false alphabetically.
     */
    public List<String> getModes(String root, boolean ordered) {
        return loader.loadStrings("SELECT mode FROM chords WHERE root = ? GROUP BY mode ORDER BY "
                + (ordered ? "MIN(mode_order)" : "mode"), root);
    }

    /**
     * The voicings of root + mode, lowest position first.
     */
    public List<Chord> getChords(String root, String mode) {
        return loader.loadChords("SELECT c.id, c.root, c.suffix, c.frets, c.fingers FROM chords c"
                + " WHERE c.root = ? AND c.mode = ? ORDER BY c.position", root, mode);
    }
}
