// Stand-in for the maker's billing helper library: the app lists its products through this.
package com.meevii.billing.api;

import java.util.List;

public interface SkuProvider {
    List<String> getSubscriptionSkus();

    List<String> getInAppSkus();
}
