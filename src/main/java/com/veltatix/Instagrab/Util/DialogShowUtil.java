package com.veltatix.Instagrab.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.reflect.Field;

public class DialogShowUtil {

    public interface IDialogTwoButtonHandleResult {
        void handleSure();

        void handleCancel();
    }

    public interface IDialogListHandleResult {
        void didClicked(int index, DialogInterface dialog);

        void handleCancel();
    }

    public static void showOneButtonDialog(Context context, String strTitle, String strMessage, String strButton,
                                           DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(strTitle).setMessage(strMessage)
                .setPositiveButton(strButton, listener).show();
    }

    public static void showTwoButtonDialog(Context context, String strTitle, String strMessage, String strSure, String strCancel,
                                           final IDialogTwoButtonHandleResult handler) {
        new AlertDialog.Builder(context).setTitle(strTitle).setMessage(strMessage)
                .setPositiveButton(strSure, (dialog, which) -> handler.handleSure())
                .setNegativeButton(strCancel, (dialog, which) -> handler.handleCancel())
                .show();
    }

    // A tapped item leaves the dialog open: the handler closes it (setDialogCloseable(dialog, true), then dismiss())
    public static void showListDialog(Context context, String strTitle, String strCancel, String[] items,
                                      final IDialogListHandleResult handler) {
        new AlertDialog.Builder(context).setTitle(strTitle)
                .setItems(items, (dialog, which) -> {
                    setDialogCloseable(dialog, false);
                    handler.didClicked(which, dialog);
                })
                .setNegativeButton(strCancel, (dialog, which) -> {
                    setDialogCloseable(dialog, true);
                    handler.handleCancel();
                })
                .show();
    }

    // A dialog that is not closeable ignores dismiss()
    public static void setDialogCloseable(DialogInterface dialog, boolean bCloseable) {
        try {
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, bCloseable);
        } catch (Exception e) {
            Debug.i("setDialogCloseable: " + e);
        }
    }
}
