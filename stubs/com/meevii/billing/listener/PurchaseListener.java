// Stand-in for the maker's billing helper library: told when billing is ready and when the
// purchases change.
package com.meevii.billing.listener;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    void onPurchasesUpdated(List<Purchase> purchases);

    void onSetupFinished();
}
