/*
 * Reads rhythm pattern JSON from the app's assets and parses it with Gson: one file holds the
 * default pattern, another holds the full list.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.RhythmicPattern;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;

public class RhythmicPatternLoader {

    public static RhythmicPattern loadDefaultPattern() {
        String json = GsonUtils.readAsset(App.getAppContext(), "rhythmic/def_rhythmic_pattern.json");
        return GsonUtils.fromJson(json, RhythmicPattern.class);
    }

    public static ArrayList<RhythmicPattern> loadPatterns() {
        String json = GsonUtils.readAsset(App.getAppContext(), "rhythmic/rhythmic_pattern.json");
        // The TypeToken subclass keeps the generic ArrayList<RhythmicPattern> type that erasure
        // would drop, so Gson builds RhythmicPattern elements.
        return GsonUtils.fromJson(json, new TypeToken<ArrayList<RhythmicPattern>>() {}.getType());
    }

}
