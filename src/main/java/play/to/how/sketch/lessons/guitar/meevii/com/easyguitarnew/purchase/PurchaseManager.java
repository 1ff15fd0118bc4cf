/*
 * Singleton that answers purchase questions by reading the current purchases from BillingHelper,
 * and that supplies the subscription and in-app product ids as a SkuProvider. hasActivePurchase
 * looks for any of the known product ids, and isPurchased checks a single given id. launchPurchase
 * skips ids already owned, then starts the billing flow and records the id in Prefs.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.meevii.billing.BillingHelper;
import com.meevii.billing.api.SkuProvider;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PurchaseManager implements SkuProvider {

    private PurchaseManager() {}

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily. JVM class initialization makes that happen once.
     */
    public static final class InstanceHolder {
        public static PurchaseManager INSTANCE = new PurchaseManager();
    }

    public static PurchaseManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean hasActivePurchase() {
        List<Purchase> purchases = BillingHelper.getInstance().getPurchases();
        if (purchases != null) {
            // These are the three subscription ids plus the one in-app id listed below. A purchase
            // of any other id does not count as active.
            List<String> skuList = Arrays.asList("7_days_trial",
                    "1_month_sub", "6_months_sub",
                    "unlimitlife");
            // Ids from every purchase are merged, since one purchase can carry several ids.
            List<String> activeOwnedSkus = new ArrayList<>();
            for (Purchase purchase : purchases) {
                activeOwnedSkus.addAll(purchase.getSkus());
            }

            for (String containedSku : skuList) {
                if (activeOwnedSkus.contains(containedSku)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getPrice(String sku) {
        return BillingHelper.getInstance().getPrice(sku);
    }

    public void launchPurchase(Activity activity, String sku) {

        if (isPurchased(sku)) {
            return;
        }
        BillingHelper.getInstance().launchPurchase(activity, sku);
        // Stored after the flow starts. PurchaseActivity resets this key to an empty string in
        // onDestroy.
        Prefs.getInstance().putString("KEY_CURRENT_PURCHASE_SKU", sku);
    }

    @Override
    public List<String> getSubscriptionSkus() {
        return Arrays.asList("7_days_trial", "1_month_sub", "6_months_sub");
    }

    @Override
    public List<String> getInAppSkus() {
        return Arrays.asList("unlimitlife");
    }

    /**
     * Exact, case-sensitive match against each purchase's skus. A null purchase list gives
     * false.
     */
    public boolean isPurchased(String sku) {
        List<Purchase> purchases = BillingHelper.getInstance().getPurchases();
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(sku)) {
                return true;
            }
        }
        return false;
    }
}
