package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.content.Context;

/**
 * Persistent configuration strings, kept in the Prefs file "config". Null until the app has a
 * context.
 */
public class ConfigStore {
    private static ConfigStore instance;
    private final Prefs prefs;

    private ConfigStore(Prefs prefs) {
        this.prefs = prefs;
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new ConfigStore(Prefs.getInstance("config"));
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key);
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
    }
}
