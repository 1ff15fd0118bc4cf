package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's own files directory, on external storage when it is mounted, else internal.
     */
    public static String getStoragePath(Context context) {
        File dir = isExternalStorageAvailable() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
