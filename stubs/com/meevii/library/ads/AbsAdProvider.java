// Stand-in for the maker's ads library: what the app tells the library about its ads.
package com.meevii.library.ads;

import com.meevii.library.ads.bean.AbsAd;
import com.meevii.library.ads.config.JAdUnitConfig;

public abstract class AbsAdProvider {
    public abstract String getAppId();

    public abstract String[] getAdUnitTypes();

    public abstract String[] getPreloadAdUnitTypes();

    public abstract boolean isAdFree();

    public abstract boolean isEnabled();

    public abstract String getConfigAssetPath();

    public abstract boolean isDebug();

    public abstract String getSplashAdUnit();

    public abstract AbsAd createAd(JAdUnitConfig config);

    /** The library's own ad kinds; the stand-in has none, so every ad comes from createAd. */
    public AbsAd createDefaultAd(JAdUnitConfig config) {
        return null;
    }
}
