/*
 * Robolectric tests of the billing bridge, where the billing client knows every SKU asked for,
 * owns nothing and cancels each flow unless answerNextPurchaseFlowWith gives it a purchase. They
 * check the SKU config string, SKU details for known and unknown SKUs, the reports for an unknown
 * SKU and for a cancelled flow, and that a purchase whose signature fails stays uncounted even
 * after onResume re-reads what is owned.
 */
package org.renrorex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The game's key is left empty, so no purchase can verify: these tests run behind the check. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void skuConfigSendsTheThreeSkuLists() {
        Start.activity();
        AppUtils.getSkuConfig();
        Start.idle();
        // The three lists go out as one JSON object, escaped again to sit in a quoted JS argument.
        assertEquals(List.of("window.AppUtils.getSkuConfigCallBack(\"{\\\"inapp_skus\\\":\\\"gem_pack_small,gem_pack_large,remove_ads\\\","
                + "\\\"subscription_skus\\\":\\\"vip_monthly\\\",\\\"auto_consume_skus\\\":\\\"gem_pack_small,gem_pack_large\\\"}\")"), Start.js());
    }

    @Test
    public void skuDataGivesTheDetailsOfAKnownSkuAndNothingForAnUnknownOne() {
        Start.activity();
        AppUtils.getSkuData("remove_ads");
        AppUtils.getSkuData("no_such_sku");
        Start.idle();
        assertEquals(List.of(
                "window.AppUtils.getSkuDataCallBack(\"{\\\"productId\\\":\\\"remove_ads\\\",\\\"type\\\":\\\"inapp\\\"}\")",
                "window.AppUtils.getSkuDataCallBack(\"\")"), Start.js());
    }

    @Test
    public void buySkuReportsACancelledFlowAndAnUnknownSku() {
        Start.activity();
        AppUtils.buySku("remove_ads");
        AppUtils.buySku("no_such_sku");
        Start.idle();
        // The unknown-SKU report comes first: the cancel needs one more posted callback from the
        // billing client before it is reported.
        assertEquals(List.of(
                "window.AppUtils.buySkuCallBack(\"{\\\"sku\\\":\\\"no_such_sku\\\",\\\"code\\\":4,\\\"msg\\\":\\\"unknown sku\\\"}\")",
                "window.AppUtils.buySkuCallBack(\"{\\\"sku\\\":\\\"remove_ads\\\",\\\"code\\\":1,\\\"msg\\\":\\\"user cancelled\\\"}\")"), Start.js());
        assertFalse(AppUtils.checkSkuIsPurchasedAndAcknowledged("remove_ads"));
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
        Start.activity();
        BillingClient.answerNextPurchaseFlowWith(new Purchase(
                "{\"productId\":\"remove_ads\",\"purchaseToken\":\"token-1\",\"purchaseState\":1,\"acknowledged\":true}", "c2lnbmF0dXJl"));
        AppUtils.buySku("remove_ads");
        Start.idle();
        assertEquals(List.of("window.AppUtils.buySkuCallBack(\"{\\\"sku\\\":\\\"remove_ads\\\",\\\"code\\\":6,"
                + "\\\"msg\\\":\\\"signature verification failed\\\"}\")"), Start.js());
        assertFalse(AppUtils.checkSkuIsPurchasedAndAcknowledged("remove_ads"));

        // onResume re-queries owned purchases; the client now owns this one, but the signature
        // check drops it again.
        AppUtils.onResume();
        assertFalse(AppUtils.checkSkuIsPurchasedAndAcknowledged("remove_ads"));
    }
}
