/*
 * Emptiness check that accepts null, so callers need no separate null test.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import java.util.Collection;

public class CollectionUtils {

    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
