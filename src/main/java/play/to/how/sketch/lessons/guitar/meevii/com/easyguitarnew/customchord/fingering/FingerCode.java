/*
 * Reads a finger code as either a plain string number up to 6 or a stroke whose first two decimal
 * digits name the start and end strings.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.fingering;

/**
 * 指法编码
 */
public class FingerCode {
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 1;

    public static int getDirection(int code) {
        int first = getFirstDigit(code);
        int last = getSecondDigit(code);
        // Equal digits fall to UP; 61 gives DOWN and 16 gives UP.
        return first > last ? DIRECTION_DOWN : DIRECTION_UP;
    }

    public static int getFirstDigit(int num) {
        String s = String.valueOf(num);
        return Integer.valueOf(s.substring(0, 1));
    }

    public static int getSecondDigit(int num) {
        String str = String.valueOf(num);
        return Integer.valueOf(str.substring(1, 2));
    }

    public static boolean isStroke(int code) {
        return code > 6;
    }
}
