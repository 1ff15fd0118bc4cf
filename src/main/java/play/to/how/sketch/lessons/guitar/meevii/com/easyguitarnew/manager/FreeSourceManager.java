/*
 * Keeps the set of source identifiers marked free, stored as one comma-separated string in
 * preferences under free_source_data. The lazy singleton parses that string once, in its
 * constructor, into an in-memory list. isFreeSource answers from that list. addFreeSource updates
 * the string, writes it back and appends to the list, so the two stay in step. No code here
 * removes an entry.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager;

import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;

public class FreeSourceManager {
    private static FreeSourceManager instance;

    private ArrayList<String> freeSourceList = new ArrayList<>();

    private String freeSourceData = "";

    private FreeSourceManager() {
        loadFreeSourceData();
        init();
    }

    public static FreeSourceManager getInstance() {
        if (instance == null) {
            instance = new FreeSourceManager();
        }
        return instance;
    }

    private void init() {
        // no op
    }

    private void loadFreeSourceData() {
        // Example: a stored value of a1,,b2 splits into a1, an empty item and b2; the empty item
        // is skipped, leaving [a1, b2].
        freeSourceData = Prefs.getInstance().getString("free_source_data", "");

        if (StringUtils.isEmpty(freeSourceData)) {
            return;
        }
        String[] split = freeSourceData.split(",");
        if (split == null || split.length == 0) {
            return;
        }
        for (String item : split) {
            if (!StringUtils.isEmpty(item)) {
                freeSourceList.add(item);
            }
        }
    }

    public boolean isFreeSource(String sourceSHA1Str) {
        // A null id returns false without scanning; matching is exact and case-sensitive.
        if (freeSourceList == null || freeSourceList.size() == 0 || sourceSHA1Str == null) {
            return false;
        }
        for (String item : freeSourceList) {
            if (!StringUtils.isEmpty(item)) {
                if (item.equals(sourceSHA1Str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addFreeSource(String sourceSHA1Str) {
        // Duplicates are not checked, so adding an existing id stores it twice. An id that
        // contains a comma would reload as several entries.
        if (StringUtils.isEmpty(freeSourceData)) {
            freeSourceData = sourceSHA1Str;
        } else {
            freeSourceData = freeSourceData + "," + sourceSHA1Str;
        }
        Prefs.getInstance().putString("free_source_data", freeSourceData);
        freeSourceList.add(sourceSHA1Str);
    }


}
