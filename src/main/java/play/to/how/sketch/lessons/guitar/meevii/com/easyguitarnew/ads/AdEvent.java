/*
 * Lists the ad lifecycle moments under which AdEventTracker stores and sends its analytics events.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

public enum AdEvent {
    None,
    Start,
    OnAdLoad,
    OnAdGroupLoad,
    OnAdLoadFailed,
    OnAdClicked,
    OnAdClosed,
    OnAdLeavingApplication,
    OnAdShow,
    OnAdShowFailed,
    OnAdTryRefresh,
    OnADRewarded
}
