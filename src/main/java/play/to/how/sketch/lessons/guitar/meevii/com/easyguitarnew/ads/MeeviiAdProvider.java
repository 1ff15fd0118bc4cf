/*
 * Gives the ad library this app's configuration: its unit types, preload list, config asset path,
 * splash unit and debug setting. Ads are treated as disabled through isAdFree whenever the
 * purchase manager reports an active purchase. For each configured unit, createAd first lets the
 * library build its default ad and only then falls back to the app's own native and promoter ad
 * classes.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import android.text.TextUtils;

import com.meevii.library.ads.AbsAdProvider;
import com.meevii.library.ads.bean.AbsAd;
import com.meevii.library.ads.config.JAdUnitConfig;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.admob.AdmobNativeAd;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.facebook.FbNativeAd;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.promote.MeeviiPromoteAd;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;

public class MeeviiAdProvider extends AbsAdProvider {

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String[] getAdUnitTypes() {
        return AdPlacements.allAdUnitTypes;
    }

    @Override
    public String[] getPreloadAdUnitTypes() {
        return AdPlacements.preloadUnitTypes;
    }

    @Override
    public boolean isAdFree() {
        // Reads the purchase state on each call, so a purchase that becomes active takes effect at
        // the library's next check.
        return PurchaseManager.getInstance().hasActivePurchase();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getConfigAssetPath() {
        return "adsconfig/config.json";
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getSplashAdUnit() {
        return "splash";
    }

    @Override
    public AbsAd createAd(JAdUnitConfig config) {
        // Without both platform and type no ad can be matched, so the unit yields null.
        if (TextUtils.isEmpty(config.adUnitPlatform) || TextUtils.isEmpty(config.adUnitType)) {
            return null;
        }
        // Library-built ads take priority. The cases below are reached only when createDefaultAd
        // returns null.
        AbsAd ad = createDefaultAd(config);
        if (ad != null) {
            return ad;
        }
        // Only three platform and type pairs are handled here. For example, platform "fb" with
        // type "song_list_native" gives FbNativeAd, while "fb" with any other type falls through
        // to null.
        switch (config.adUnitPlatform) {
            case "admob":
                if ("song_list_native".equals(config.adUnitType)) {
                    return new AdmobNativeAd();
                }
                break;
            case "fb":
                if ("song_list_native".equals(config.adUnitType)) {
                    return new FbNativeAd();
                }
                break;
            case "meevii":
                if ("song_list_promoter".equals(config.adUnitType)) {
                    return new MeeviiPromoteAd();
                }
                break;
        }
        return null;
    }
}
