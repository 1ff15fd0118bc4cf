package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

/**
 * Reads a chord's fingering (six entries, string 6 first, 0 or less for no finger).
 */
public class FingerHelper {

    /**
     * The number (6..1) of the lowest string a finger presses; 6 when none is pressed.
     */
    public static int getFingerPosition(int[] fingers) {
        if (fingers != null) {
            for (int i = 0; i < fingers.length && i < 6; i++) {
                if (fingers[i] > 0) {
                    return 6 - i;
                }
            }
        }
        return 6;
    }
}
