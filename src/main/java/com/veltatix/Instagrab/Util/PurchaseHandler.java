/*
 * Keeps one shared billing helper for a single in-app product, remove_ads, and tracks whether it
 * is owned and what it costs. Creating the singleton starts billing setup. When setup succeeds, an
 * inventory query runs asynchronously, and its listener updates removeAdsPurchaseInfo.
 * doBuyPurchase starts the purchase flow only once setup has finished, and the purchase listener
 * updates the same record. Both listeners then send the local broadcast
 * Cons.PURCHASESUCCESS_BROADCAST, so receivers should read removeAdsPurchaseInfo only after that
 * broadcast arrives.
 */
package com.veltatix.Instagrab.Util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.veltatix.Instagrab.Util.IABUtil.IabHelper;
import com.veltatix.Instagrab.Util.IABUtil.IabResult;
import com.veltatix.Instagrab.Util.IABUtil.Inventory;
import com.veltatix.Instagrab.Util.IABUtil.Purchase;
import com.veltatix.Instagrab.Util.IABUtil.SkuDetails;

public class PurchaseHandler {
    private IabHelper mHelper;
    private static final String BASE64_ENCODED_PUBLICKEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Request code handed to launchPurchaseFlow; it is package-private so other code in this
     * package can match it against activity results.
     */
    static final int RC_REQUEST = 10001; // request code for the purchase flow
    public static final String REMOVE_ADS = "remove_ads";
    /**
     * Display record for one product; it is an inner class, so each instance belongs to a
     * PurchaseHandler. strPrice starts as the text given to the constructor and is replaced only
     * when the store returns SKU details.
     */
    public class PurchaseInfo
    {
        public PurchaseInfo(String title, String price, String purchaseId)
        {
            strTitle = title;
            strPrice = price;
            strPurchaseId = purchaseId;
        }

        public String strTitle;
        public String strPrice;
        public String strPurchaseId;
        public boolean bIsPurchased = false;
    };
    /**
     * The only product record; setupPurchaseInfo changes it in place, so anyone holding this
     * reference sees each update.
     */
    public PurchaseInfo removeAdsPurchaseInfo = new PurchaseInfo("Remove Ads", "$ 1.50", REMOVE_ADS);

    //t-------singleton------
    private static volatile PurchaseHandler msInstance = null;
    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the first call also starts billing setup.
     */
    public static PurchaseHandler getInstance() {
        if( null == msInstance ) {
            synchronized (PurchaseHandler.class) {
                if( null == msInstance ) {
                    msInstance = new PurchaseHandler();
                }
            }
        }
        return msInstance;
    }
    //t////////////////Purchase/////////////////////////////////////
    // Create a QueryInventoryFinishedListener and add the purchases task as a listener
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // The mHelper null check below stops a late callback from acting once the helper is
            // gone; on failure the record is left unchanged and nothing is broadcast.
            Debug.i("Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Debug.i("Failed to query inventory: " + result);
                return;
            }

            Debug.i("Query inventory was successful.");
            // getPurchase gives null when the product is not owned, which makes bIsPurchased
            // false; the SKU details, when present, refresh the price.
            PurchaseHandler.this.setupPurchaseInfo(inventory.getPurchase(REMOVE_ADS), inventory.getSkuDetails(REMOVE_ADS), REMOVE_ADS);

            // The broadcast is sent after every successful query, owned or not, so the action name
            // means the info was refreshed, not that a purchase happened.
            Intent intent = new Intent(Cons.PURCHASESUCCESS_BROADCAST);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
        }
    };
    // Purchase finished listener
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Debug.i("Purchase finished: " + result + ", purchase: " + purchase);
            if (mHelper == null) return;

            if (result.isFailure()) {
                // and let the user know that error happened
                Debug.i("Purchase Failed ");
                // The failure path returns before any broadcast, so listeners get no signal for a
                // failed purchase.
                Toast.makeText(MyApplication.getAppContext(), "Purchase Failed!", Toast.LENGTH_LONG).show();
                return;
            }

            Debug.i("Purchase successful ");
            // No SKU details are passed here, so the price shown stays as it was; a SKU other than
            // REMOVE_ADS is ignored by setupPurchaseInfo.
            PurchaseHandler.this.setupPurchaseInfo(purchase, null, purchase.getSku());
            Toast.makeText(MyApplication.getAppContext(), "Purchase Success!", Toast.LENGTH_LONG).show();

            Intent intent = new Intent(Cons.PURCHASESUCCESS_BROADCAST);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
        }
    };

    /**
     * Does nothing, with no feedback, for any id other than REMOVE_ADS or while setup has not
     * finished (mSetupDone false).
     */
    public void doBuyPurchase(String strPurchaseId, Activity activity) {
        // an empty developer payload is passed to the purchase flow
        if (strPurchaseId.equals(REMOVE_ADS) && mHelper.mSetupDone)
        {
            mHelper.launchPurchaseFlow(activity, strPurchaseId, RC_REQUEST, mPurchaseFinishedListener, "");
        }
    }

    public IabHelper getHelper()
    {
        return mHelper;
    }

    private PurchaseHandler()
    {
        mHelper = new IabHelper(MyApplication.getAppContext(), BASE64_ENCODED_PUBLICKEY);
        // We will be notified of completion.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Debug.i("Setup finished.");

                // If setup fails, no inventory query runs and no broadcast is sent, so the record
                // keeps its defaults: not purchased, constructor price.
                if (!result.isSuccess()) {
                    Debug.i("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up! Now, let's get an inventory of stuff we own.
                Debug.i("Setup successful. Querying inventory.");
                // Results arrive later in mGotInventoryListener, not on this call.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    /**
     * Maps the product id to its record and returns for unknown ids. Ownership is simply whether
     * purchaseVO is non-null. For example, after a purchase, (purchase, null, REMOVE_ADS) sets
     * bIsPurchased true and keeps the old price.
     */
    private void setupPurchaseInfo(Purchase purchaseVO, SkuDetails skuDetails, String purchaseId)
    {
        PurchaseInfo info = null;
        if (purchaseId.equals(REMOVE_ADS))
        {
            info = removeAdsPurchaseInfo;
        }

        if (info == null)
            return;

        Debug.i("Purchase ID " + purchaseId + "   purchase:  " + purchaseVO);
        info.bIsPurchased = (purchaseVO != null);

        if (skuDetails != null)
        {
            info.strPrice = skuDetails.getPrice();
            Debug.i("skuDetails.getTitle()   " + skuDetails.getTitle());
            Debug.i("skuDetails.getPrice()   " + skuDetails.getPrice());
        }
        else
        {
            Debug.i("skuDetails  " + skuDetails);
        }
    }
}
