package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import com.meevii.adsdk.adsdk_lib.notify.IADRewardNotify;

import java.io.Serializable;

public class AdRewardListener implements IADRewardNotify, Serializable{

    /**
     * Per-instance flag set by OnRewarded and consumed by the next OnAdClosed.
     */
    private boolean rewarded = false;

    @Override
    public void OnRewarded(String s, Object o, String s1) {
        com.e.a.a_2.b();
        rewarded = true;
    }

    @Override
    public void OnAdLoad(String s) {
        com.e.a.a_2.b();
    }

    @Override
    public void OnAdLoadFailed() {
        com.e.a.a_2.b();
    }

    @Override
    public void OnAdClicked(String s) {
        com.e.a.a_2.b();
    }

    @Override
    public void OnAdShow(String s) {
        com.e.a.a_2.b();
    }

    /**
     * The reward result is reported only on close, so callers learn the outcome after the ad is
     * dismissed. Closing without OnRewarded reports false.
     */
    @Override
    public void OnAdClosed(String s) {
        com.e.a.a_2.b();
        if(rewarded){
            onRewardResult(true);
            rewarded = false;
        }else{
            onRewardResult(false);
        }

    }

    @Override
    public void OnAdLeavingApplication(String s) {
        com.e.a.a_2.b();
    }

    @Override
    public void OnAdGroupLoad(String s) {
        com.e.a.a_2.b();

    }

    @Override
    public void OnAdTryRefresh() {
        com.e.a.a_2.b();

    }

    /**
     * Empty hook for subclasses; it is called once per close.
     */
    public void onRewardResult(boolean reward) {
    }
}
