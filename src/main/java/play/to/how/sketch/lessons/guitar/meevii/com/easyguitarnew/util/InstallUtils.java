/*
 * Decides from two stored preference values whether the app counts as newly installed. The first
 * call to getFirstInstallTime fixes the install time.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

public class InstallUtils {

    //安装版本号在 21 之前的都认为不是新安装
    public static boolean isRecentInstall() {
        int installVersion = Prefs.getInstance().getInt("KEY_INSTALL_VERSION_CODE", -1);
        // A missing version code reads as -1, so it passes this check just as codes of 21 and
        // above do; codes 1 through 20 return false.
        if (installVersion >= 21 || installVersion <= 0) {
            long installTime = getFirstInstallTime();
            long now = System.currentTimeMillis();
            // The window is 86,400,000 ms, or 24 hours; the very first call stores the current
            // time, so it returns true.
            return now - installTime < 24 * 60 * 60 * 1000;
        }
        return false;
    }

    public static long getFirstInstallTime(){
        long installTime = Prefs.getInstance().getLong("KEY_USER_INSTALL_FIRST_VERSION_TIME", -1);
        if (installTime < 0) {
            installTime = System.currentTimeMillis();
            Prefs.getInstance().putLong("KEY_USER_INSTALL_FIRST_VERSION_TIME", installTime);
        }
        return installTime;
    }

    public static boolean isNewOrUnknownVersion() {
        int installVersion = Prefs.getInstance().getInt("KEY_INSTALL_VERSION_CODE", -1);
        return installVersion >= 21 || installVersion <= 0;
    }
}
