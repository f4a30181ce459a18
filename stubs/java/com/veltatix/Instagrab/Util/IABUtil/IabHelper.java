// Stand-in for Google Play in-app billing (a billing service, not rebuilt here). It answers unpaid: setup succeeds,
// the inventory holds no purchase and a purchase flow fails. Only a test's own call to setAnswerPaid(true) changes that.
package com.veltatix.Instagrab.Util.IABUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";

    private static boolean sAnswerPaid = false;

    public boolean mSetupDone = false;
    private int mRequestCode = -1;
    private String mPurchasingSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    // Only tests call this
    public static void setAnswerPaid(boolean bPaid) {
        sAnswerPaid = bPaid;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(() -> {
            mSetupDone = true;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mHandler.post(() -> listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(sAnswerPaid)));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPurchaseListener = listener;
        // There is no Play purchase screen: its answer comes back at once, as the activity result would
        final Intent data = new Intent().putExtra(RESPONSE_CODE, sAnswerPaid ? BILLING_RESPONSE_RESULT_OK : IABHELPER_USER_CANCELLED);
        mHandler.post(() -> handleActivityResult(requestCode, sAnswerPaid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        int response = data == null ? IABHELPER_USER_CANCELLED : data.getIntExtra(RESPONSE_CODE, IABHELPER_USER_CANCELLED);
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            mPurchaseListener.onIabPurchaseFinished(new IabResult(response, "Success"), new Purchase(mPurchasingSku));
        } else {
            mPurchaseListener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
        return true;
    }
}
