// Stand-in for Google Play in-app billing (see IabHelper): a bought product.
package com.veltatix.Instagrab.Util.IABUtil;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku;
    }
}
