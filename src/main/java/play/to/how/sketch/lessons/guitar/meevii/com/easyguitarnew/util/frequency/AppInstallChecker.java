package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.frequency;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app is installed (needs package visibility for it on Android 11 and later).
 */
public class AppInstallChecker {

    public static Boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
