// Stand-in for Google Play Billing (a billing service), with only the members BillingManager
// calls. It answers unpaid: the account owns no purchases and each purchase flow ends as cancelled
// by the user, unless a test's own call gives the next flow a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** Purchases the account owns, for the run. */
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static Purchase nextFlowPurchase;
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** The next purchase flow ends with this purchase, which the account then owns. */
    public static void answerNextPurchaseFlowWith(Purchase purchase) {
        nextFlowPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports setup as OK on the next main-loop turn without any service, unlike Play Billing,
     * which binds to the Play Store and can fail or disconnect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /** Every SKU asked for is on sale, known by its id and type. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(OWNED));
    }

    /**
     * Shows no purchase screen and always returns OK, unlike Play Billing, whose flow the user
     * drives.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = nextFlowPurchase;
        nextFlowPurchase = null;
        if (purchase == null) {
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user cancelled"), null));
        } else {
            OWNED.add(purchase);
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), List.of(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        for (int i = 0; i < OWNED.size(); i++) {
            if (OWNED.get(i).getPurchaseToken().equals(params.getPurchaseToken())) {
                OWNED.set(i, OWNED.get(i).acknowledged());
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        BillingResult answer = result;
        post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean owned = OWNED.removeIf(purchase -> purchase.getPurchaseToken().equals(params.getPurchaseToken()));
        BillingResult result = owned ? new BillingResult(BillingResponseCode.OK, "") : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        post(() -> responseListener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }
}
