// Stand-in for the maker's billing helper over Play Billing. No store is reachable here, so it
// answers unpaid: it lists the app's products at fixed prices, and a purchase flow ends with no
// purchase. Only a test's own call to recordPurchase adds one.
package com.meevii.billing;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.Purchase;
import com.meevii.billing.api.SkuProvider;
import com.meevii.billing.listener.PurchaseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {
    private static final BillingHelper INSTANCE = new BillingHelper();

    private final Map<String, String> prices = new HashMap<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final List<PurchaseListener> listeners = new ArrayList<>();
    private PurchaseListener purchaseListener;

    public static BillingHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application, SkuProvider skuProvider) {
        // A new process starts from what the store holds, which here is nothing.
        purchases.clear();
        listeners.clear();
        prices.clear();
        for (String sku : skuProvider.getSubscriptionSkus()) {
            prices.put(sku, "$4.99");
        }
        for (String sku : skuProvider.getInAppSkus()) {
            prices.put(sku, "$9.99");
        }
        if (purchaseListener != null) {
            purchaseListener.onSetupFinished();
        }
    }

    public void setPurchaseListener(PurchaseListener listener) {
        purchaseListener = listener;
        listener.onSetupFinished();
    }

    public void addListener(PurchaseListener listener) {
        listeners.add(listener);
        listener.onSetupFinished();
    }

    public List<Purchase> getPurchases() {
        return new ArrayList<>(purchases);
    }

    public String getPrice(String sku) {
        return prices.get(sku);
    }

    /** The store can't be reached: the flow ends at once with the purchases unchanged. */
    public void launchPurchase(Activity activity, String sku) {
        notifyPurchases();
    }

    /** For tests only: records a purchase of sku, as the store would after a payment. */
    public void recordPurchase(String sku) {
        try {
            purchases.add(new Purchase(new JSONObject().put("productId", sku).put("purchaseState", 1).toString(), ""));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        notifyPurchases();
    }

    private void notifyPurchases() {
        List<PurchaseListener> all = new ArrayList<>(listeners);
        if (purchaseListener != null) {
            all.add(purchaseListener);
        }
        for (PurchaseListener listener : all) {
            listener.onPurchasesUpdated(getPurchases());
        }
    }
}
