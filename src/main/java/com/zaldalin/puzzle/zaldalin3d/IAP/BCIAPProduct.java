/*
 * Holds one Play Billing product: an integer type, a product ID, and the SkuDetails and localized
 * price that updateDetails fills in. Type 2 maps to the subscription SKU type and gets no price;
 * any other type is treated as a one-time in-app product.
 */
package com.zaldalin.puzzle.zaldalin3d.IAP;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

public class BCIAPProduct {

    public int _type= 0;
    public String _productID= null;
    public String _localizedPrice= null;
    public SkuDetails _skuDetails= null;

    public BCIAPProduct(int type,String id)
    {
        _type= type;
        _productID= id;
    }

    public void clearSkuDetails()
    {
        _skuDetails= null;
    }

    public String getLocalizedPrice()
    {
        return _localizedPrice;
    }

    /**
     * Returns null for a null detail or for type 2, so a subscription keeps a null localized price
     * after updateDetails.
     */
    public String getPrice(SkuDetails detail)
    {
        if(detail==null) {
            return null;
        }

        // type 2: auto-renewable subscription
        if(_type==2) {
            return null;
        }

        return detail.getPrice();
    }

    public String getProductID()
    {
        return _productID;
    }

    public SkuDetails getSkuDetails()
    {
        return _skuDetails;
    }

    public String getSkuType()
    {
        if(_type==2) {
            return BillingClient.SkuType.SUBS;
        }
        return BillingClient.SkuType.INAPP;
    }

    public int getType()
    {
        return _type;
    }

    /**
     * A null detail leaves the earlier details and price unchanged.
     */
    public void updateDetails(SkuDetails detail)
    {
        if(detail==null) {
            return;
        }

        _skuDetails= detail;

        _localizedPrice= getPrice(detail);
    }
}
