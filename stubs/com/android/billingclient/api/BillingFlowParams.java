// Stand-in for Google Play Billing (a billing service), with only the members BillingManager
// calls.
package com.android.billingclient.api;

public class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            // The details are dropped in this stub; the real builder keeps them for the flow.
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
