/*
 * Keeps the user's chord bar as a JSON list in the "chord_bar" preferences under "key_chord_bar",
 * using Gson both ways. loadDefaultChords seeds it with the chords named by id in defaultChordIds,
 * in that order. An empty save writes "", so a later load returns an empty list and hasSavedChords
 * gives false.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.source.ChordLoader;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.CollectionUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;

public class ChordRepository {

    /**
     * Ids of the default chords; their order sets the order of the saved bar.
     */
    private static final int[] defaultChordIds = {1355, 305, 1051, 1, 751, 601};

    private Gson gson;

    public ChordRepository() {
        gson = new Gson();
    }

    public boolean hasSavedChords() {
        // Each call reads and parses the stored JSON again.
        return loadSavedChords().size() > 0;
    }

    public void loadDefaultChords(Context context) {
        ChordLoader loader = new ChordLoader(context);
        saveChords(filterChordsById(loader.loadChords(defaultChordIds)));
    }

    public List<Chord> loadSavedChords() {
        String json = Prefs.getInstance("chord_bar")
                .getString("key_chord_bar");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            // The TypeToken keeps the List<Chord> element type, which Gson would otherwise lose to
            // erasure, returning generic maps.
            Type type = new TypeToken<List<Chord>>() {
            }.getType();
            return this.gson.fromJson(json, type);
        }
    }

    /**
     * The result follows defaultChordIds order. Ids absent from allChords are skipped, and an id matched
     * by several chords adds each of them. Null or empty input gives an empty list.
     */
    public List<Chord> filterChordsById(List<Chord> allChords) {
        List<Chord> chords = new ArrayList<>();
        if (CollectionUtils.isEmpty(allChords)) {
            return chords;
        }
        // The outer loop over ids fixes the order: if allChords holds ids 1 then 305, the result
        // is 305 then 1.
        for (int i = 0; i < defaultChordIds.length; i++) {
            for (int j = 0; j < allChords.size(); j++) {
                if (allChords.get(j).getId() == defaultChordIds[i]) {
                    chords.add(allChords.get(j));
                }
            }
        }
        return chords;
    }

    public void saveChords(List<Chord> chords) {
        if (chords != null && chords.size() > 0) {
            Prefs.getInstance("chord_bar")
                    .putString("key_chord_bar", gson.toJson(chords));
        } else {
            Prefs.getInstance("chord_bar")
                    .putString("key_chord_bar", "");
        }
    }

}
