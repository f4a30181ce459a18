// Stand-in for Google Play in-app billing (see IabHelper): a product's details; the stand-in has none to give.
package com.veltatix.Instagrab.Util.IABUtil;

public class SkuDetails {
    private String mTitle;
    private String mPrice;

    public String getTitle() {
        return mTitle;
    }

    public String getPrice() {
        return mPrice;
    }
}
