package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: the app's external files folder, or internal storage when there is
 * none.
 */
public class StorageUtil {

    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
