// Stand-in for Google Play Billing (com.android.billingclient:billing): the library is not served
// at a version that has both this API generation's calls, and it needs the Play Store service.
// It answers unpaid: no purchases, ever, unless a test's own call to BillingClient.setPurchases(...) sets one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * There is no store on this machine: the client connects, lists the asked SKUs and finds no purchases.
 * A purchase flow ends as BILLING_UNAVAILABLE, unless a test has set a purchase for that SKU with
 * {@link #setPurchases}; then the flow hands that purchase to the listener.
 */
public abstract class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static final List<Purchase> testPurchases = new ArrayList<>();

    /** Test hook: the purchases that the store reports from now on (none by default). */
    public static void setPurchases(List<Purchase> purchases) {
        synchronized (testPurchases) {
            testPurchases.clear();
            testPurchases.addAll(purchases);
        }
    }

    static List<Purchase> purchases() {
        synchronized (testPurchases) {
            return new ArrayList<>(testPurchases);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static final class Builder {
        private final Context context;
        private boolean pendingPurchasesEnabled;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new LocalBillingClient(listener);
        }
    }

    private static final class LocalBillingClient extends BillingClient {
        private final PurchasesUpdatedListener purchasesUpdatedListener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean ready;

        LocalBillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
        }

        private static BillingResult result(int code) {
            return new BillingResult(code, "");
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Setup always finishes OK on a later main-looper pass, with no Play service bound;
            // the real client can report failures such as BILLING_UNAVAILABLE here.
            handler.post(() -> {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            });
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        /**
         * Every set purchase is reported under both subscriptions and in-app products, whatever
         * its own kind; the real client lists each type apart.
         */
        private List<Purchase> ownedOfType(String skuType) {
            return SkuType.SUBS.equals(skuType) || SkuType.INAPP.equals(skuType) ? purchases() : Collections.emptyList();
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            if (!ready) {
                return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
            }
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK), ownedOfType(skuType));
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
            // No ready check: this answers OK even before startConnection, where the real client
            // answers SERVICE_DISCONNECTED.
            List<PurchaseHistoryRecord> records = new ArrayList<>();
            for (Purchase purchase : ownedOfType(skuType)) {
                try {
                    records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            handler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records));
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            // The store lists each asked product at one plain price; listing it sells nothing.
            List<SkuDetails> listed = new ArrayList<>();
            for (String sku : params.getSkusList()) {
                try {
                    listed.add(new SkuDetails(new org.json.JSONObject().put("productId", sku).put("type", params.getSkuType())
                            .put("price", "$9.99").put("price_currency_code", "USD").put("title", sku).toString()));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            handler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), listed));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // No purchase screen opens and nothing is bought; the flow only replays purchases that
            // setPurchases set for this SKU.
            String sku = params.getSkuDetails().getSku();
            List<Purchase> bought = new ArrayList<>();
            for (Purchase purchase : purchases()) {
                if (sku.equals(purchase.getSku())) {
                    bought.add(purchase);
                }
            }
            BillingResult flowResult = result(bought.isEmpty() ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.OK);
            handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(flowResult, bought.isEmpty() ? null : bought));
            return flowResult;
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            // Acknowledging sends nothing and changes no purchase; it answers OK only for a token
            // among the set purchases, ITEM_NOT_OWNED for any other.
            boolean known = false;
            for (Purchase purchase : purchases()) {
                known |= params.getPurchaseToken().equals(purchase.getPurchaseToken());
            }
            BillingResult answer = result(known ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
            handler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
        }
    }
}
