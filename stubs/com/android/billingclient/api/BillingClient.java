// Stand-in for the Play Billing library's BillingClient: only its SKU type names are used here.
package com.android.billingclient.api;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
