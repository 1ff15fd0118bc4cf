// Stand-in for the maker's cross-promotion library: this build loads no promotions, so there is
// nothing held to release.
package com.meevii.promotion;

public class PromotionManager {
    private static final PromotionManager INSTANCE = new PromotionManager();

    public static PromotionManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
