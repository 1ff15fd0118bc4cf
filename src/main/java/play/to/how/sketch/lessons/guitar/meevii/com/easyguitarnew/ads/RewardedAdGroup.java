package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import com.meevii.adsdk.adsdk_lib.notify.IADRewardNotify;

/**
 * 激励广告组
 */
public class RewardedAdGroup extends InterstitialAdGroup implements IADRewardNotify {
    public RewardedAdGroup(String adUnitName) {
        super(adUnitName);
        // 3 marks a rewarded group. It must come after super, which sets 2.
        setGroupType(3);
    }

    public BiCallback<String, Boolean> rewardedCallback = null;
    /**
     * Set by OnRewarded and cleared on every close, so a reward never carries into the next show.
     */
    private boolean rewarded = false;

    /**
     * Adds the reward step to the interstitial steps.
     */
    @Override
    public AdEventTracker startShowTracking(String category, String label) {
        return getEventTracker(category)
                .addEvent(AdEvent.Start, "a1_try_to_show", label)
                .addEvent(AdEvent.OnAdShow, "a2_show", label)
                .addEvent(AdEvent.OnAdClicked, "a3_click", label)
                .addEvent(AdEvent.OnAdClosed, "a4_close", label)
                .addEvent(AdEvent.OnADRewarded, "a3_reward", label);
    }

    @Override
    public void OnRewarded(String adUnitId, Object rawObj, String rawData) {
        rewarded = true;
    }

    @Override
    public void OnAdClosed(String adUnitId) {
        // The reward is tracked and rewardedCallback fires first, on every close, with false when
        // no reward arrived. Then base close tracking and closeListener run, so listeners hear of
        // the reward before the close, as on the AdRewardListener path.
        if (rewarded && eventTracker != null) {
            eventTracker.sendEvents(AdEvent.OnADRewarded, adUnitId);
        }
        if (rewardedCallback != null) {
            rewardedCallback.invoke(adUnitId, rewarded);
        }
        rewarded = false;
        super.OnAdClosed(adUnitId);
    }
}
