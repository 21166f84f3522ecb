// Stand-in for Google Play Billing (a billing service), with only the members BillingManager
// calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
