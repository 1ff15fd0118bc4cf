package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data;

import android.content.Context;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.source.ChordLoader;

/**
 * The expression groups of the catalogue.
 */
public class ChordGroupRepository {
    private final ChordLoader loader;

    public ChordGroupRepository(Context context) {
        loader = new ChordLoader(context);
    }

    public List<ChordGroup> getGroups() {
        return loader.loadGroups("expression");
    }

    /**
     * One list per progression of the group with this key.
     */
    public List<List<Chord>> getChordPages(String key) {
        return loader.loadPages("g.kind = ? AND g.key = ?", "expression", key);
    }
}
