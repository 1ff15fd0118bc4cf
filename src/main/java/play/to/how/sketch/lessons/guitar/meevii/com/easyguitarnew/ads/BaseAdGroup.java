/*
 * Links one named ad unit to the ad SDK's group notifications and fans each notification out to
 * analytics and to an optional app listener. Every SDK callback first calls trackEvent, which does
 * nothing until getEventTracker has created the tracker, and then invokes its matching listener
 * field if one is set. Showing and readiness checks go through AdManager using adUnitName as the
 * key. Subclasses set groupType in their constructors, before any tracker is built, because the
 * tracker captures it once.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import android.app.Activity;

import com.meevii.adsdk.adsdk_lib.notify.IADGroupSetNotify;

public class BaseAdGroup implements IADGroupSetNotify {
    public interface Callback<T> {
        void invoke(T t);
    }

    public interface BiCallback<T1, T2> {
        void invoke(T1 t1, T2 t2);
    }

    /**
     * 广告位uid
     */
    public String adUnitName = "";
    /**
     * 广告类型 2插屏,3激励
     */
    private int groupType = 0;
    /**
     * Stays null until getEventTracker is called, so SDK events arriving earlier go untracked.
     */
    protected AdEventTracker eventTracker = null;

    protected BaseAdGroup(String adUnitName) {
        this.adUnitName = adUnitName;
    }

    protected void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * No readiness check happens here, so callers can use isReady first.
     */
    public void show(Activity activity) {
        AdManager.showAd(activity, adUnitName);
    }

    /**
     * The tracker is built once. Later calls return it and ignore their category argument, so the
     * first category stays for this group's lifetime.
     */
    public AdEventTracker getEventTracker(String category) {
        if (eventTracker == null) {
            eventTracker = new AdEventTracker(adUnitName, groupType, category);
        }
        return eventTracker;
    }

    /**
     * The event is dropped silently when no tracker has been created.
     */
    public void trackEvent(AdEvent event, String adId) {
        if (eventTracker != null) {
            eventTracker.sendEvents(event, adId);
        }
    }

    /**
     * 广告被点击时的回调
     */
    public Callback<String> clickListener = null;

    @Override
    public void OnAdClicked(String adUnitId) {
        trackEvent(AdEvent.OnAdClicked, adUnitId);
        if (clickListener != null) {
            clickListener.invoke(adUnitId);
        }
    }

    /**
     * 广告被关闭时的回调
     */
    public Callback<String> closeListener = null;

    @Override
    public void OnAdClosed(String adUnitId) {
        trackEvent(AdEvent.OnAdClosed, adUnitId);
        if (closeListener != null) {
            closeListener.invoke(adUnitId);
        }
    }

    /**
     * 广告导致离开应用时的回调
     */
    public Callback<String> leaveAppListener = null;

    @Override
    public void OnAdLeavingApplication(String adUnitId) {
        trackEvent(AdEvent.OnAdLeavingApplication, adUnitId);
        if (leaveAppListener != null) {
            leaveAppListener.invoke(adUnitId);
        }
    }

    /**
     * 广告加载完成时的回调
     */
    public Callback<String> loadListener = null;

    @Override
    public void OnAdLoad(String adUnitId) {
        trackEvent(AdEvent.OnAdLoad, adUnitId);
        if (loadListener != null) {
            loadListener.invoke(adUnitId);
        }
    }

    /**
     * 广告组合完成时的回调
     */
    public Callback<String> groupLoadListener = null;

    @Override
    public void OnAdGroupLoad(String adUnitId) {
        trackEvent(AdEvent.OnAdGroupLoad, adUnitId);
        if (groupLoadListener != null) {
            groupLoadListener.invoke(adUnitId);
        }
    }

    /**
     * 广告加载失败时的回调
     */
    public Callback<Object> loadFailedListener = null;

    /**
     * The SDK gives no unit id on failure, so tracking receives an empty id and the listener
     * receives null.
     */
    @Override
    public void OnAdLoadFailed() {
        trackEvent(AdEvent.OnAdLoadFailed, "");
        if (loadFailedListener != null) {
            loadFailedListener.invoke(null);
        }
    }

    /**
     * 广告显示时的回调
     */
    public Callback<String> showListener = null;

    @Override
    public void OnAdShow(String adUnitId) {
        trackEvent(AdEvent.OnAdShow, adUnitId);
        if (showListener != null) {
            showListener.invoke(adUnitId);
        }
    }

    /**
     * Called with null when the SDK reports a refresh attempt, after that attempt is tracked with
     * an empty id.
     */
    public Callback<Object> refreshListener = null;

    @Override
    public void OnAdTryRefresh() {
        trackEvent(AdEvent.OnAdTryRefresh, "");
        if (refreshListener != null) {
            refreshListener.invoke(null);
        }
    }

    /**
     * 广告组是否就绪
     */
    public boolean isReady() {
        // Answers by asking AdManager about adUnitName, so a unit unknown to AdManager gets
        // whatever canShowAd returns for it.
        return AdManager.canShowAd(adUnitName);
    }
}
