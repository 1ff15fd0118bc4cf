package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.data;

import android.content.Context;

import java.io.File;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.ChordGameChart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StorageUtil;

/**
 * Where edited charts are kept: the app's storage folder. Callers append a relative path such as
 * "customchord/test.json" to getStorageDir, so it ends with a separator.
 */
public class ChartStorage {

    public static String getStorageDir(Context context) {
        return StorageUtil.getStoragePath(context) + File.separator;
    }

    /**
     * Writes the chart as JSON to path, creating its folder first. False when either step fails.
     */
    public static boolean save(ChordGameChart chart, String path) {
        File dir = new File(path).getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        return GsonUtils.writeJsonFile(chart, path);
    }
}
