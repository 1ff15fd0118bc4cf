// Stand-in for the maker's ad SDK: what a unit reports to its listener.
package com.meevii.adsdk.adsdk_lib.notify;

public interface IADGroupSetNotify {
    void OnAdClicked(String adUnitId);

    void OnAdClosed(String adUnitId);

    void OnAdLeavingApplication(String adUnitId);

    void OnAdLoad(String adUnitId);

    void OnAdGroupLoad(String adUnitId);

    void OnAdLoadFailed();

    void OnAdShow(String adUnitId);

    void OnAdTryRefresh();
}
