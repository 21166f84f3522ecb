// Stand-in for Google Play Billing (a billing service), with only the members BillingManager
// calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
