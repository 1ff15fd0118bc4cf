package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.app.Activity;
import android.content.Context;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.InterstitialAdGroup;

/**
 * A screen's ad helper: asks the ad SDK to have the reward video that the screen's lists unlock
 * with loaded, once the SDK has finished its set-up (RequestAdEvent); it sets no notify of its
 * own, so releasing it leaves the unit's reward controllers as they are.
 */
public class ActivityHelper {

    private static final String AD_UNIT = "rewardVideo";

    private Context context;
    private InterstitialAdGroup adGroup;

    public ActivityHelper(Context context) {
        this.context = context;
        adGroup = new InterstitialAdGroup(AD_UNIT);
    }

    /** Starts a request when the unit has no ad ready and no request running. */
    public void requestAd() {
        if (adGroup != null) {
            adGroup.canShowAndRequest(true);
        }
    }

    public void release(Context context) {
        if (this.context == context) {
            adGroup = null;
            this.context = null;
        }
    }

    public void detach(Activity activity) {
        release(activity);
    }
}
