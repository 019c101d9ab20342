// Stand-in for Google Play Billing (com.android.billingclient:billing): the library is not served
// at a version that has both this API generation's calls, and it needs the Play Store service.
// It answers unpaid: no purchases, ever, unless a test's own call to BillingClient.setPurchases(...) sets one.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
