/*
 * Adds request control and show tracking for an interstitial ad unit on top of the base group.
 * Each method looks up the SDK group by adUnitName and does nothing, or returns false, when no
 * group exists.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import com.meevii.adsdk.adsdk_lib.notify.IADGroupSet;

/**
 * 插屏广告组
 */
public class InterstitialAdGroup extends BaseAdGroup {
    public InterstitialAdGroup(String adUnitName) {
        super(adUnitName);
        // Set before any tracker exists, so trackers built for this group carry type 2.
        setGroupType(2);
    }

    /**
     * 用于设置是否链式自动请求
     */
    public void setAutoRequest(boolean auto) {
        IADGroupSet adGroup = AdManager.getAdGroupSet(adUnitName);
        if (adGroup == null) {
            return;
        }
        adGroup.SetAutoRequestWhenConsume(auto);
    }

    /**
     * Reports readiness and, when asked, starts a new request for an unready ad. The return value
     * is the readiness at call time, so a request started here cannot make this call return true.
     */
    public boolean canShowAndRequest(boolean requestIfNotReady) {
        IADGroupSet adGroup = AdManager.getAdGroupSet(adUnitName);
        if (adGroup == null) {
            return false;
        }
        boolean canShow = adGroup.IsCanShowAD();

        if (!canShow && requestIfNotReady) {
            // A new request starts only once the previous one is finished, so repeated calls never
            // stack requests.
            if (adGroup.IsRequestFinish()) {
                adGroup.StartRequest();
            }
        }
        return canShow;
    }

    /**
     * Registers the label under which each lifecycle event is reported, starting from the attempt
     * to show.
     */
    public AdEventTracker startShowTracking(String category, String label) {
        return getEventTracker(category)
                .addEvent(AdEvent.Start, "a1_try_to_show", label)
                .addEvent(AdEvent.OnAdShow, "a2_show", label)
                .addEvent(AdEvent.OnAdClicked, "a3_click", label)
                .addEvent(AdEvent.OnAdClosed, "a4_close", label);
    }
}
