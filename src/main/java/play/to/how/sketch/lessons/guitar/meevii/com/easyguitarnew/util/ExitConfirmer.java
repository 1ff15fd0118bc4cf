package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.os.SystemClock;

/**
 * Back-to-exit guard: the first press shows the message and refuses; a second press within two
 * seconds agrees.
 */
public class ExitConfirmer {

    static final long CONFIRM_WINDOW_MS = 2000L;

    private final String message;
    private long lastPressTime;

    public ExitConfirmer(String message) {
        this.message = message;
    }

    public boolean shouldExit() {
        long now = SystemClock.uptimeMillis();
        if (lastPressTime != 0 && now - lastPressTime <= CONFIRM_WINDOW_MS) {
            lastPressTime = 0;
            return true;
        }
        lastPressTime = now;
        ToastUtils.showToast(message);
        return false;
    }
}
