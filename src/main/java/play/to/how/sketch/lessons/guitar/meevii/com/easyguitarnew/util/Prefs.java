/*
 * Wraps the app's SharedPreferences files, keeping one Prefs object for each file name.
 * getInstance turns a short name into a file name prefixed with the package name and returns the
 * cached wrapper for it. Every write has a useCommit flag that chooses between a synchronous
 * commit and an asynchronous apply.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;

@SuppressLint("ApplySharedPref")
public final class Prefs {

    /**
     * The key is the full file name, so each preferences file gets one wrapper for the life of the
     * process.
     */
    private static android.support.v4.util.ArrayMap<String, Prefs> instanceCache = new android.support.v4.util.ArrayMap<String, Prefs>();

    public static Prefs getInstance() {
        return getInstance("");
    }

    public static Prefs getInstance(String name) {
        final String packageName = App.getAppContext().getPackageName();
        // A name that is null or all whitespace maps to "<package>.data"; a name such as "x" maps
        // to "<package>.x".
        if (isBlank(name)) {
            name = packageName.concat(".data");
        }else {
            name = packageName.concat(".".concat(name));
        }
        Prefs instance = instanceCache.get(name);
        if (instance == null) {
            instance = new Prefs(name);
            instanceCache.put(name, instance);
        }
        return instance;
    }

    /**
     * The backing store, opened in MODE_PRIVATE with the full prefixed name.
     */
    private SharedPreferences preferences;

    private Prefs(String name) {
        preferences = App.getAppContext().getSharedPreferences(
                name, Context.MODE_PRIVATE);
    }

    public void putString(String name, String value) {
        putString(name, value, false);
    }

    public void putString(String name, String value, boolean useCommit) {
        // commit blocks until the write reaches disk and reports whether it succeeded, which is
        // ignored here; apply updates memory at once and writes in the background. The
        // one-argument overloads use apply.
        if (useCommit) {
            preferences.edit().putString(name, value).commit();
        } else {
            preferences.edit().putString(name, value).apply();
        }
    }

    public String getString(String name) {
        // A missing key reads as an empty string, not null.
        return getString(name, "");
    }

    public String getString(String name, String defaultValue) {
        return preferences.getString(name, defaultValue);
    }

    public void putInt(String name, int value) {
        putInt(name, value, false);
    }

    public void putInt(String name, int value, boolean useCommit) {
        if (useCommit) {
            preferences.edit().putInt(name, value).commit();
        } else {
            preferences.edit().putInt(name, value).apply();
        }
    }

    public int getInt(String name, int defaultValue) {
        return preferences.getInt(name, defaultValue);
    }

    public void putLong(String name, long value) {
        putLong(name, value, false);
    }

    public void putLong(String name, long value, boolean useCommit) {
        if (useCommit) {
            preferences.edit().putLong(name, value).commit();
        } else {
            preferences.edit().putLong(name, value).apply();
        }
    }

    public long getLong(String name, long defaultValue) {
        return preferences.getLong(name, defaultValue);
    }

    public void putBoolean(String name, boolean value) {
        putBoolean(name, value, false);
    }

    public void putBoolean(String name, boolean value, boolean useCommit) {
        if (useCommit) {
            preferences.edit().putBoolean(name, value).commit();
        } else {
            preferences.edit().putBoolean(name, value).apply();
        }
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return preferences.getBoolean(name, defaultValue);
    }

    private static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }

        // Scans until it meets the first non-whitespace character, so an empty string counts as
        // blank.
        for (int i = 0, n = text.length(); i < n; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }

        return true;
    }

}
