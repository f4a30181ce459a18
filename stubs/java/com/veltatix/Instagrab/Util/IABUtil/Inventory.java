// Stand-in for Google Play in-app billing (see IabHelper): what the account owns; it has no product details.
package com.veltatix.Instagrab.Util.IABUtil;

public class Inventory {
    private final boolean bPaid;

    Inventory(boolean paid) {
        bPaid = paid;
    }

    public Purchase getPurchase(String sku) {
        return bPaid ? new Purchase(sku) : null;
    }

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }
}
