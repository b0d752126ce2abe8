/*
 * Checks the SKU type each product reports before any details arrive, that an in-app product takes
 * its price from the details and keeps it when given null, and that a subscription gives a null
 * price.
 */
package com.zaldalin.puzzle.zaldalin3d.IAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.billingclient.api.SkuDetails;

import org.junit.Test;

public class BCIAPProductTest {

    @Test
    public void inAppProductTakesItsPriceAndKeepsItOnNullDetail() throws Exception {
        BCIAPProduct product = new BCIAPProduct(1, "coins_100");
        assertEquals("inapp", product.getSkuType());

        product.updateDetails(new SkuDetails("{\"productId\":\"coins_100\",\"type\":\"inapp\",\"price\":\"$0.99\"}"));
        assertEquals("$0.99", product.getLocalizedPrice());

        product.updateDetails(null);
        assertEquals("$0.99", product.getLocalizedPrice());
    }

    @Test
    public void subscriptionHasNoPrice() throws Exception {
        BCIAPProduct product = new BCIAPProduct(2, "vip_monthly");
        assertEquals("subs", product.getSkuType());

        product.updateDetails(new SkuDetails("{\"productId\":\"vip_monthly\",\"type\":\"subs\",\"price\":\"$4.99\"}"));
        // Null even though the details JSON carries a price.
        assertNull(product.getLocalizedPrice());
    }
}
