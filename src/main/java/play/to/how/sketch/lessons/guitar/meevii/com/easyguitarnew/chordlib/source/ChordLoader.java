package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.source;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data.ChordGroup;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;

/**
 * Reads the chord catalogue, the database that ChordDbInitializer copies from assets/data/chords.db.
 * Tables: chords(id, root, mode, suffix, frets, fingers, root_order, mode_order, position), frets
 * and fingers as comma-separated text, string 6 first; chord_groups(id, kind 'expression' or
 * 'genre', key, name, sort); group_pages(group_id, page, slot, chord_id).
 */
public class ChordLoader {
    private static final String DB_NAME = "chords.db";
    private static final String CHORD_COLUMNS = "c.id, c.root, c.suffix, c.frets, c.fingers";

    private final Context context;

    public ChordLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The chords with these ids, in catalogue order. Unknown ids are left out.
     */
    public List<Chord> loadChords(int[] ids) {
        if (ids == null || ids.length == 0) {
            return new ArrayList<>();
        }
        StringBuilder marks = new StringBuilder();
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return loadChords("SELECT " + CHORD_COLUMNS + " FROM chords c WHERE c.id IN (" + marks + ") ORDER BY c.id", args);
    }

    public List<Chord> loadChords(String sql, String... args) {
        List<Chord> chords = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                chords.add(readChord(cursor, 0));
            }
        } finally {
            db.close();
        }
        return chords;
    }

    /**
     * The first column of every row.
     */
    public List<String> loadStrings(String sql, String... args) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return values;
    }

    public List<ChordGroup> loadGroups(String kind) {
        List<ChordGroup> groups = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        try (Cursor cursor = db.rawQuery("SELECT id, key, name FROM chord_groups WHERE kind = ? ORDER BY sort",
                new String[]{kind})) {
            while (cursor.moveToNext()) {
                groups.add(new ChordGroup(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            db.close();
        }
        return groups;
    }

    /**
     * The pages (progressions) of the groups that match groupWhere, a condition on chord_groups g
     * whose values come in args; one inner list per page, chords in slot order.
     */
    public List<List<Chord>> loadPages(String groupWhere, String... args) {
        List<List<Chord>> pages = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        String sql = "SELECT p.page, " + CHORD_COLUMNS + " FROM group_pages p"
                + " JOIN chord_groups g ON g.id = p.group_id JOIN chords c ON c.id = p.chord_id"
                + " WHERE " + groupWhere + " ORDER BY p.page, p.slot";
        try (Cursor cursor = db.rawQuery(sql, args)) {
            int lastPage = -1;
            List<Chord> page = null;
            while (cursor.moveToNext()) {
                if (page == null || cursor.getInt(0) != lastPage) {
                    lastPage = cursor.getInt(0);
                    page = new ArrayList<>();
                    pages.add(page);
                }
                page.add(readChord(cursor, 1));
            }
        } finally {
            db.close();
        }
        return pages;
    }

    private SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Reads CHORD_COLUMNS starting at column first.
     */
    private static Chord readChord(Cursor cursor, int first) {
        return new Chord(cursor.getInt(first), cursor.getString(first + 1), cursor.getString(first + 2),
                toInts(cursor.getString(first + 3)), toInts(cursor.getString(first + 4)));
    }

    private static int[] toInts(String text) {
        String[] parts = text.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }
}
