package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.db;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the chord database bundled in the assets into the app's database folder, under the
 * asset's file name, the first time the app starts.
 */
public class ChordDbInitializer {
    private static final String TAG = "ChordDbInitializer";

    public void init(Context appContext, String assetPath) {
        File target = appContext.getDatabasePath(new File(assetPath).getName());
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        File temp = new File(target.getPath() + ".tmp");
        try (InputStream in = appContext.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + assetPath, e);
            temp.delete();
            return;
        }
        temp.renameTo(target);
    }
}
