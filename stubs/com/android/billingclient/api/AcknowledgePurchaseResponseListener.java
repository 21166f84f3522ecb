// Stand-in for Google Play Billing (a billing service), with only the members BillingManager
// calls.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
