// Stand-in for the maker's ad SDK log: to the Android log, unless the SDK runs in release mode.
package com.meevii.adsdk.adsdk_lib.impl;

import android.util.Log;

import com.meevii.adsdk.adsdk_lib.MeeviiADSDKSetting;

public class ADSDKLog {
    public static void Log(String msg) {
        if (!MeeviiADSDKSetting.IsReleaseMode()) {
            Log.d("ADSDK", msg);
        }
    }
}
