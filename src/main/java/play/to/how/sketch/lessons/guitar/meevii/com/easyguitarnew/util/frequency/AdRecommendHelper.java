/*
 * Rations ads and recommendations using values persisted through Prefs. Each method reads a stored
 * value, decides, and may write back an updated value. Because these writes happen inside the
 * checks, every call changes the state later calls see.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.frequency;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;

public class AdRecommendHelper {

    /**
     * Holds the time, in milliseconds since the epoch, when ads were last allowed.
     */
    private static final String KEY_ADS_DURATION = "key_ads_duration";
    private static final String KEY_RECOMMEND_SHOW = "key_recommend_show";
    private static final String KEY_RECOMMEND_SHOW_TIMES = "key_recommend_show_times";

    public static Boolean shouldShowAds() {
        Long start = Prefs.getInstance().getLong(KEY_ADS_DURATION, 0L);
        // Zero means nothing has been stored yet, so the first call records the current time and
        // returns true.
        if (start == 0L) {
            Prefs.getInstance().putLong(KEY_ADS_DURATION, System.currentTimeMillis());
            return true;
        }
        Long end = System.currentTimeMillis();
        // 4*3600*1000 = 14,400,000 ms, which is four hours; the stored time is reset only when ads
        // are allowed.
        if (end - start >= 4 * 3600 * 1000) {
            Prefs.getInstance().putLong(KEY_ADS_DURATION, end);
            return true;
        }
        return false;
    }

    public static Boolean shouldShowRecommend() {
        Boolean showRecommend = Prefs.getInstance().getBoolean(KEY_RECOMMEND_SHOW, true);
        // The stored default is true, so this returns true once and false on every call after
        // that.
        if (showRecommend) {
            Prefs.getInstance().putBoolean(KEY_RECOMMEND_SHOW, false);
            return true;
        }
        return false;
    }


    public static Boolean shouldShowRecommendTimes() {
        Long shownTimes = Prefs.getInstance().getLong(KEY_RECOMMEND_SHOW_TIMES, 0L);
        // Counts 0 through 5 pass, giving six true results in total. The sixth call stores 6, and
        // later calls return false without writing.
        if (shownTimes > 5) {
            return false;
        }
        Prefs.getInstance().putLong(KEY_RECOMMEND_SHOW_TIMES, shownTimes+1);
        return true;
    }
}
