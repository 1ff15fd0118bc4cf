// Stand-in for the maker's ads library: told when an ad has loaded and when it is on screen.
package com.meevii.library.ads.listener;

import com.meevii.library.ads.bean.AbsAd;

public class SimpleAdListener {
    public void onAdLoaded(AbsAd ad) {
    }

    public void onAdShown(AbsAd ad) {
    }
}
