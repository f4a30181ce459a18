package com.veltatix.Instagrab.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressHUD extends Dialog {
    private final TextView mTextMessage;

    private ProgressHUD(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int nPadding = CommonUtil.dip2px(20);
        layout.setPadding(nPadding, nPadding, nPadding, nPadding);
        layout.addView(new ProgressBar(context));
        mTextMessage = new TextView(context);
        layout.addView(mTextMessage);
        setContentView(layout);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public void setMessage(CharSequence message) {
        mTextMessage.setText(message);
    }
}
