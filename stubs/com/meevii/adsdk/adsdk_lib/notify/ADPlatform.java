// Stand-in for the maker's ad SDK: the ad networks a unit can be served from.
package com.meevii.adsdk.adsdk_lib.notify;

public enum ADPlatform {
    AdMob,
    FaceBook,
    Unity
}
