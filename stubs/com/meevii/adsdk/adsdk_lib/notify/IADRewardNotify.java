// Stand-in for the maker's ad SDK: a listener that is also told when a rewarded unit rewards.
package com.meevii.adsdk.adsdk_lib.notify;

public interface IADRewardNotify extends IADGroupSetNotify {
    void OnRewarded(String adUnitId, Object rawObj, String rawData);
}
