/*
 * Turns the ad SDK's reward notifications into a single reward outcome. Every callback logs its
 * own name. OnRewarded records that a reward was granted. OnAdClosed then reports that record
 * through onRewardResult, which subclasses override.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import com.logging.core.Logger;
import com.meevii.adsdk.adsdk_lib.notify.IADRewardNotify;

import java.io.Serializable;

public class AdRewardListener implements IADRewardNotify, Serializable{

    /**
     * Set by OnRewarded and cleared only when OnAdClosed reports true, so a second close of the
     * same ad reports false.
     */
    private boolean rewarded = false;

    @Override
    public void OnRewarded(String adUnitId, Object rawObj, String rawData) {
        Logger.log("OnRewarded");
        rewarded = true;
    }

    @Override
    public void OnAdLoad(String adUnitId) {
        Logger.log("OnAdLoad");
    }

    @Override
    public void OnAdLoadFailed() {
        Logger.log("OnAdLoadFailed");
    }

    @Override
    public void OnAdClicked(String adUnitId) {
        Logger.log("OnAdClicked");
    }

    @Override
    public void OnAdShow(String adUnitId) {
        Logger.log("OnAdShow");
    }

    /**
     * The result is reported when the ad closes, not when the reward arrives. For example,
     * OnRewarded followed by OnAdClosed reports true, while a close with no earlier OnRewarded
     * reports false.
     */
    @Override
    public void OnAdClosed(String adUnitId) {
        Logger.log("OnAdClosed");
        if(rewarded){
            onRewardResult(true);
            rewarded = false;
        }else{
            onRewardResult(false);
        }

    }

    @Override
    public void OnAdLeavingApplication(String adUnitId) {
        Logger.log("OnAdLeavingApplication");
    }

    @Override
    public void OnAdGroupLoad(String adUnitId) {
        Logger.log("OnAdGroupLoad");

    }

    @Override
    public void OnAdTryRefresh() {
        Logger.log("OnAdTryRefresh");

    }

    /**
     * Empty hook that RewardAdController overrides in an anonymous subclass to forward the result
     * to its handleReward.
     */
    public void onRewardResult(boolean reward) {
    }
}
