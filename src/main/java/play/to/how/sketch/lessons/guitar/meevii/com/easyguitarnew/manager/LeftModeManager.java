/*
 * Holds the left-handed mode flag as a lazy singleton. It reads the flag from preferences once,
 * when the instance is created, and writes every change straight back, so the stored and in-memory
 * values match.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;

public class LeftModeManager {
    private static LeftModeManager instance;
    private boolean leftMode = Prefs.getInstance().getBoolean("key_is_left_mode", false);

    private LeftModeManager() {
    }

    public static LeftModeManager getInstance() {
        if (instance == null) {
            instance = new LeftModeManager();
        }
        return instance;
    }

    public boolean isLeftMode() {
        return leftMode;
    }

    public void setLeftMode(boolean leftMode) {
        this.leftMode = leftMode;
        Prefs.getInstance().putBoolean("key_is_left_mode", leftMode);
    }

}
