// Stand-in for the maker's ads library: shows a unit's first placement the provider can make, at
// once, unless the app is ad-free or off; release takes down all the unit's ads.
package com.meevii.library.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.meevii.library.ads.bean.AbsAd;
import com.meevii.library.ads.config.JAdUnitConfig;
import com.meevii.library.ads.listener.SimpleAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsManager {
    private static final Map<String, List<AbsAd>> shown = new HashMap<>();

    public static void showAd(Context context, String unit, ViewGroup container, SimpleAdListener listener) {
        AbsAdProvider provider = AdSdkHelper.getInstance().getProvider();
        if (provider == null || !provider.isEnabled() || provider.isAdFree()) {
            return;
        }
        for (JAdUnitConfig placement : AdSdkHelper.getInstance().getPlacements(unit)) {
            AbsAd ad = provider.createAd(placement);
            if (ad != null && ad.show(context, container)) {
                if (!shown.containsKey(unit)) {
                    shown.put(unit, new ArrayList<AbsAd>());
                }
                shown.get(unit).add(ad);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                    listener.onAdShown(ad);
                }
                return;
            }
        }
    }

    public static void release(String unit) {
        List<AbsAd> ads = shown.remove(unit);
        for (int i = 0; ads != null && i < ads.size(); i++) {
            ads.get(i).destroy();
        }
    }
}
