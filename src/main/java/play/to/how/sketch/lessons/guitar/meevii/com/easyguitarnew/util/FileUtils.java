package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import java.io.File;

public class FileUtils {

    /**
     * False for a null or empty path.
     */
    public static boolean fileExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }
}
