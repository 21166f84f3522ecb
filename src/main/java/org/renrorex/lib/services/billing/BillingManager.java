/*
 * Runs in-app purchases over Play Billing: create connects, and once setup reports OK it loads SKU
 * details into skuDetails and the owned purchases into purchases. purchase launches the flow for a
 * SKU with known details and remembers it in purchasingSku; the client then calls
 * onPurchasesUpdated, which verifies each purchase's RSA signature, records it, and consumes,
 * acknowledges or reports it. onResume re-reads owned purchases for isPurchasedAndAcknowledged.
 * Both maps are filled by client callbacks, so a purchase asked for before setup finishes finds no
 * details.
 */
package org.renrorex.lib.services.billing;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONObject;
import org.renrorex.lib.AppUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play in-app billing for the SKUs in the resources. A purchase counts only when its
 * signature verifies against the game's public key; each purchase outcome goes to JS through
 * AppUtils.buySkuCallBack as {"sku","code","msg"}, where code is the billing response code.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "renrorex.BillingManager";
    private final BillingClient billingClient;
    private final List<String> inappSkus;
    private final List<String> autoConsumeSkus;
    private final String publicKey;
    /**
     * Filled only by querySkuDetails after a successful setup; until then purchase and getSkuData
     * treat every SKU as unknown.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /** Counted purchases by SKU. */
    private final Map<String, Purchase> purchases = new HashMap<>();
    /**
     * SKU of the last launched flow, not reset afterwards; onPurchasesUpdated reports a failed or
     * cancelled flow under it because the client then gives no purchase list.
     */
    private String purchasingSku;

    private BillingManager(Activity activity, String[] inappSkus, String[] autoConsumeSkus, String publicKey) {
        this.inappSkus = Arrays.asList(inappSkus);
        this.autoConsumeSkus = Arrays.asList(autoConsumeSkus);
        this.publicKey = publicKey;
        // This object is the purchases listener, so every flow's outcome comes back through
        // onPurchasesUpdated; pending purchases are allowed and handlePurchase reports them as
        // pending.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Connects, then fetches the details of the in-app SKUs and the owned purchases.
     */
    public static BillingManager create(Activity activity, String[] inappSkus, String[] autoConsumeSkus, String publicKey) {
        BillingManager manager = new BillingManager(activity, inappSkus, autoConsumeSkus, publicKey);
        manager.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On failure neither query runs, so every purchase reports ITEM_UNAVAILABLE;
                // nothing retries, and a disconnect only logs.
                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                    Log.e(TAG, "billing setup failed: " + billingResult.getDebugMessage());
                    return;
                }
                manager.querySkuDetails();
                manager.queryPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "billing service disconnected");
            }
        });
        return manager;
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(inappSkus).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                Log.e(TAG, "querySkuDetails failed: " + billingResult.getDebugMessage());
                return;
            }
            // Keyed by SKU id; a SKU the store does not return stays absent and counts as unknown.
            for (SkuDetails details : skuDetailsList) {
                skuDetails.put(details.getSku(), details);
            }
        });
    }

    /**
     * Replaces the counted purchases with the owned purchases whose signature verifies.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // On a failed response the previous map is kept rather than cleared.
        if (result.getResponseCode() != BillingResponseCode.OK) {
            Log.e(TAG, "queryPurchases failed: " + result.getResponseCode());
            return;
        }
        // Cleared and refilled only after an OK response, so purchases no longer owned drop out
        // and ones that fail verification are never counted.
        purchases.clear();
        for (Purchase purchase : result.getPurchasesList()) {
            if (isSignatureValid(purchase)) {
                purchases.put(purchase.getSku(), purchase);
            }
        }
    }

    public void onResume() {
        queryPurchases();
    }

    /**
     * The SKU's details as JSON, escaped to sit inside a quoted JS argument; "" for an unknown SKU.
     */
    public String getSkuData(String sku) {
        SkuDetails details = skuDetails.get(sku);
        // For remove_ads in the tests this gives {"productId":"remove_ads","type":"inapp"} with
        // each quote backslash-escaped.
        return details == null ? "" : AppUtils.escapeJsString(details.getOriginalJson());
    }

    public void purchase(Activity activity, String sku) {
        SkuDetails details = skuDetails.get(sku);
        // Unknown SKU or details not loaded yet: reported at once as ITEM_UNAVAILABLE (code 4) and
        // no flow starts.
        if (details == null) {
            report(sku, BillingResponseCode.ITEM_UNAVAILABLE, "unknown sku");
            return;
        }
        // Set before the launch so a cancel that arrives later through onPurchasesUpdated is
        // reported under this SKU.
        purchasingSku = sku;
        BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
        // Only a failed launch is reported here; after an OK launch the outcome comes later
        // through onPurchasesUpdated.
        if (result.getResponseCode() != BillingResponseCode.OK) {
            report(sku, result.getResponseCode(), result.getDebugMessage());
        }
    }

    public boolean isPurchasedAndAcknowledged(String sku) {
        Purchase purchase = purchases.get(sku);
        // A pending purchase sits in the map but gives false here; a consumed SKU has been
        // removed, so it gives false too.
        return purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        // A cancel, an error or an OK without a list is reported once under purchasingSku; in the
        // tests a cancelled flow gives code 1 with msg "user cancelled".
        if (billingResult.getResponseCode() != BillingResponseCode.OK || purchaseList == null) {
            report(purchasingSku, billingResult.getResponseCode(), billingResult.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchaseList) {
            handlePurchase(purchase);
        }
    }

    /**
     * Counts a purchase whose signature verifies; a purchased auto-consume SKU is then consumed,
     * any other acknowledged.
     */
    private void handlePurchase(Purchase purchase) {
        final String sku = purchase.getSku();
        if (!isSignatureValid(purchase)) {
            report(sku, BillingResponseCode.ERROR, "signature verification failed");
            return;
        }
        // Recorded before consuming or acknowledging, so a pending purchase is also in the map.
        purchases.put(sku, purchase);
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            // Pending is reported with code OK and msg "pending", so code alone does not tell it
            // from a completed purchase.
            report(sku, BillingResponseCode.OK, "pending");
        } else if (autoConsumeSkus.contains(sku)) {
            // Consuming lets the SKU be bought again; on success it leaves the map, and JS
            // receives the consume result rather than the purchase result.
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (result, purchaseToken) -> {
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    purchases.remove(sku);
                }
                report(sku, result.getResponseCode(), result.getDebugMessage());
            });
        } else if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), result -> {
                // Re-reads owned purchases because the held Purchase was read before the
                // acknowledge; this runs whether or not the acknowledge succeeded.
                queryPurchases();
                report(sku, result.getResponseCode(), result.getDebugMessage());
            });
        } else {
            // Already purchased and acknowledged, such as a re-delivered purchase: reported as OK
            // with an empty msg.
            report(sku, BillingResponseCode.OK, "");
        }
    }

    private boolean isSignatureValid(Purchase purchase) {
        try {
            // The base64 X.509 key is decoded and parsed on every check; a key that will not
            // decode or parse throws and is caught below as not verified.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            // The signature covers the exact original JSON as UTF-8 bytes, so the JSON must be
            // used as received, not re-serialized.
            signature.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "purchase signature not verified: " + e);
            return false;
        }
    }

    private static void report(String sku, int code, String msg) {
        // Quoted with JSONObject.quote, then escaped again for the JS argument; an unknown SKU
        // gives {"sku":"no_such_sku","code":4,"msg":"unknown sku"}.
        String outcome = "{\"sku\":" + JSONObject.quote(sku) + ",\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
        AppUtils.buySkuCallBack(AppUtils.escapeJsString(outcome));
    }
}
