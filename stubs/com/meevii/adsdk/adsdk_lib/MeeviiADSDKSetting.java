// Stand-in for the maker's ad SDK settings: release mode, the enabled ad networks with their keys,
// and the A/B placement name of the running config.
package com.meevii.adsdk.adsdk_lib;

import com.meevii.adsdk.adsdk_lib.notify.ADPlatform;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class MeeviiADSDKSetting {
    private static boolean releaseMode;
    private static final EnumSet<ADPlatform> enabled = EnumSet.noneOf(ADPlatform.class);
    private static final Map<String, String> keyValues = new HashMap<>();
    private static String abVersionPlacementName = "";

    public static void SetReleaseMode(boolean release) {
        releaseMode = release;
    }

    public static boolean IsReleaseMode() {
        return releaseMode;
    }

    public static void EnableADPlatform(ADPlatform platform, boolean enable) {
        if (enable) {
            enabled.add(platform);
        } else {
            enabled.remove(platform);
        }
    }

    static boolean IsADPlatformEnabled(ADPlatform platform) {
        return enabled.contains(platform);
    }

    public static void SetADPlatformKeyValue(ADPlatform platform, String key, String value) {
        keyValues.put(platform + "." + key, value);
    }

    /** "" when the running config names no A/B placement. */
    public static String GetABVersionPlacementName() {
        return abVersionPlacementName;
    }

    static void SetABVersionPlacementName(String name) {
        abVersionPlacementName = name == null ? "" : name;
    }
}
