/*
 * Treats null and zero-length text alike as empty.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
