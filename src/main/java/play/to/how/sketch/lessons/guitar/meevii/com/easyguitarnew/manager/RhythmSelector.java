/*
 * Manages which rhythmic patterns the user has picked, up to four. On construction it wraps every
 * loaded pattern in an RPShowBean. It then restores the picks saved as JSON in ConfigStore, or
 * falls back to a default set of four names. Selected entries are the same bean objects held in
 * the full list, with isSelected set. Every select or deselect rewrites the saved JSON.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.RhythmicPattern;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.data.RhythmicPatternLoader;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ConfigStore;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.RPShowBean;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class RhythmSelector {
    /**
     * Names compared against RhythmicPattern.getName when there is no usable saved selection;
     * there are four, the same as the selection cap.
     */
    private static final ArrayList<String> DEFAULT_SELECTED_PATTERNS = new ArrayList<String>(){{
        add("B323 1232");
        add("DUDU UDU");
        add("B323 1323");
        add("DUXU");
    }};

    /**
     * Maps drawable names, as strings, to resource ids; each icon has a matching _press entry.
     */
    public HashMap<String, Integer> iconResMap = new HashMap<String, Integer>(){{
        put("ic_arpeggios1", R.drawable.ic_arpeggios1);
        put("ic_arpeggios1_press", R.drawable.ic_arpeggios1_press);
        put("ic_arpeggios2", R.drawable.ic_arpeggios2);
        put("ic_arpeggios2_press", R.drawable.ic_arpeggios2_press);
        put("ic_arpeggios3", R.drawable.ic_arpeggios3);
        put("ic_arpeggios3_press", R.drawable.ic_arpeggios3_press);
        put("ic_arpeggios4", R.drawable.ic_arpeggios4);
        put("ic_arpeggios4_press", R.drawable.ic_arpeggios4_press);
        put("ic_arpeggios5", R.drawable.ic_arpeggios5);
        put("ic_arpeggios5_press", R.drawable.ic_arpeggios5_press);
        put("ic_arpeggios6", R.drawable.ic_arpeggios6);
        put("ic_arpeggios6_press", R.drawable.ic_arpeggios6_press);
        put("ic_arpeggios7", R.drawable.ic_arpeggios7);
        put("ic_arpeggios7_press", R.drawable.ic_arpeggios7_press);
        put("ic_arpeggios8", R.drawable.ic_arpeggios8);
        put("ic_arpeggios8_press", R.drawable.ic_arpeggios8_press);

        put("ic_strumming1", R.drawable.ic_strumming1);
        put("ic_strumming1_press", R.drawable.ic_strumming1_press);
        put("ic_strumming2", R.drawable.ic_strumming2);
        put("ic_strumming2_press", R.drawable.ic_strumming2_press);
        put("ic_strumming3", R.drawable.ic_strumming3);
        put("ic_strumming3_press", R.drawable.ic_strumming3_press);
        put("ic_strumming4", R.drawable.ic_strumming4);
        put("ic_strumming4_press", R.drawable.ic_strumming4_press);
    }};

    private ArrayList<RPShowBean> allPatterns = new ArrayList<>();

    private ArrayList<RPShowBean> selectedPatterns = new ArrayList<>();

    /**
     * Order matters: selections are restored by matching against allPatterns, which must already
     * be filled.
     */
    public RhythmSelector() {
        loadAllPatterns();
        loadSelectedPatterns();
    }

    private void loadAllPatterns() {
        allPatterns.clear();
        for (RhythmicPattern r : RhythmicPatternLoader.loadPatterns()) {
            allPatterns.add(new RPShowBean(false, false, r));
        }
    }

    private void loadSelectedPatterns() {
        selectedPatterns.clear();
        // An empty or missing value means no selection has been saved.
        String strPatterns = ConfigStore.getInstance(App.getAppContext()).getString("CONFIG_RHYTHMIC_SELECT");
        if (StringUtils.isEmpty(strPatterns)) {
            //load default selected
            loadDefaultSelection();
        } else {
            ArrayList<RPShowBean> parsedPatterns = GsonUtils.fromJson(strPatterns, new TypeToken<ArrayList<RPShowBean>>() {
            }.getType());
            if (parsedPatterns != null) {
                for (RPShowBean p : parsedPatterns) {
                    for (RPShowBean ap : allPatterns) {
                        // A saved bean is used only to find the matching fresh bean, compared with
                        // RhythmicPattern.equals. The fresh bean is flagged and stored, so
                        // selected entries are the same objects as those in allPatterns. Saved
                        // patterns that are no longer loaded are dropped.
                        if (p.getRhythmicPattern().equals(ap.getRhythmicPattern())) {
                            ap.isSelected = true;
                            selectedPatterns.add(ap);
                        }
                    }
                }
            } else {
                // A null parse result also falls back to the defaults.
                loadDefaultSelection();
            }
        }
    }

    private void loadDefaultSelection() {
        for (RPShowBean rps : allPatterns) {
            // Beans with no pattern or an empty name are skipped rather than matched.
            if (rps != null && rps.getRhythmicPattern() != null && !StringUtils.isEmpty(rps.getRhythmicPattern().getName())) {
                if (DEFAULT_SELECTED_PATTERNS.contains(rps.getRhythmicPattern().getName())) {
                    rps.isSelected = true;
                    selectedPatterns.add(rps);
                }
            }
        }
    }

    public ArrayList<RPShowBean> getAllPatterns() {
        return allPatterns;
    }

    public ArrayList<RPShowBean> getSelectedPatterns() {
        return selectedPatterns;
    }

    public boolean selectPattern(RPShowBean rp) {
        // Returns false without any change once four patterns are selected. The bean is not
        // checked for being selected already, so selecting it twice adds it twice.
        if (selectedPatterns.size() < 4) {
            rp.isSelected = true;
            selectedPatterns.add(rp);
            // The whole list is serialized each time, replacing the previously saved value.
            ConfigStore.getInstance(App.getAppContext()).putString("CONFIG_RHYTHMIC_SELECT", GsonUtils.toJson(selectedPatterns));
            return true;
        }
        return false;
    }

    public void deselectPattern(RPShowBean rp) {
        // A bean that is not in the list is ignored, so its flag and the saved JSON stay
        // unchanged.
        if (selectedPatterns.contains(rp)) {
            rp.isSelected = false;
            selectedPatterns.remove(rp);
            ConfigStore.getInstance(App.getAppContext()).putString("CONFIG_RHYTHMIC_SELECT", GsonUtils.toJson(selectedPatterns));
        }
    }
}
