package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.content.res.Resources;

/**
 * dp to pixels on the device's display.
 */
public class DimenUtil {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
