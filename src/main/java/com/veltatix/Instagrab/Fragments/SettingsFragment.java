/*
 * Builds a settings list from plain strings and dispatches each tap by matching the tapped row's
 * text. resetTableByPurchase fills mDataAry, and it runs again whenever a purchase-success local
 * broadcast arrives, so the remove-ads rows drop out once the purchase is recorded. The account
 * actions go through the account manager singleton. They either switch or re-login and then send a
 * login-success local broadcast, or they open the login activity from the parent activity. The
 * receiver is registered in onActivityCreated and unregistered in onDestroyView.
 */
package com.veltatix.Instagrab.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Activities.LoginActivity;
import com.veltatix.Instagrab.Adapters.SettingsAdapter;
import com.veltatix.Instagrab.Fragments.Basic.BaseListFragment;
import com.veltatix.Instagrab.Util.Cons;
import com.veltatix.Instagrab.Util.Debug;
import com.veltatix.Instagrab.Util.DialogShowUtil;
import com.veltatix.Instagrab.Util.MyApplication;
import com.veltatix.Instagrab.Util.ProgressHUD;
import com.veltatix.Instagrab.Util.PurchaseHandler;
import com.veltatix.Instagrab.model.InstagramAccountManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseListFragment
{
    /**
     * Progress HUD for an account switch or re-login; any HUD still showing is dismissed before a
     * new one is assigned, so this field only ever refers to the latest one.
     */
    private ProgressHUD mHud;
    /**
     * Listens for purchase success. It is created in onActivityCreated and removed in
     * onDestroyView.
     */
    private BroadcastReceiver mReceiver;

    public SettingsFragment()
    {
        super("Settings");
    }

    @Override
    public BaseAdapter createAdapter()
    {
        return  new SettingsAdapter(mDataAry, getActivity());
    }

    @Override
    public void otherInit(View rootView)
    {
        super.otherInit(rootView);

        // Disables pull-to-refresh because the rows are built locally and have nothing to reload.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setBackgroundColor(0xfff5f5f5);

        resetTableByPurchase();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Rows are matched by their text, so section rows such as "CONTACT" or the blank
                // row match no branch and a tap on them does nothing.
                String str = (String) mDataAry.get(i);
                if (str.equals("Remove Ads"))
                {
                    onRemoveAds();
                }
                else if (str.equals("Give me a rate"))
                {
                    onRateUs();
                }
                else if (str.equals("Feedback"))
                {
                    onFeedBack();
                }
                else if (str.equals("Suggest product idea"))
                {
                    onSuggestProductIdea();
                }
                else if (str.equals("Multiple accounts"))
                {
                    onMultipleAccounts();
                }
                else if (str.equals("Log Out All Accounts"))
                {
                    onLogOutAllAccounts();
                }
                else if (str.contains("Log Out"))
                {
                    onLogOutCurrentAccount();
                }
            }
        });
    }

    /**
     * Rebuilds every row from scratch. The purchase rows appear only while remove-ads is not
     * purchased, and the logout row shows the current account's name when it has one.
     */
    void resetTableByPurchase()
    {
        mDataAry.clear();

        if (!PurchaseHandler.getInstance().removeAdsPurchaseInfo.bIsPurchased)
        {
            mDataAry.add("PURCHASE");
            mDataAry.add("Remove Ads");
        }

        mDataAry.add("CONTACT");
        mDataAry.add("Give me a rate");
        mDataAry.add("Suggest product idea");
        mDataAry.add("Feedback");

        mDataAry.add("ACCOUNTS");
        mDataAry.add("Multiple accounts");
        mDataAry.add("");

        if (!TextUtils.isEmpty(InstagramAccountManager.getInstance().getCurAccountUserVO()
                .strName))
        {
            mDataAry.add("Log Out (" + InstagramAccountManager.getInstance()
                    .getCurAccountUserVO()
                    .strName + ")");
        }
        else
        {
            mDataAry.add("Log Out");
        }
        mDataAry.add("Log Out All Accounts");
        // mAdapter wraps mDataAry, so the list only shows the rebuilt rows after this notify.
        mAdapter.notifyDataSetChanged();
    }

    void onRemoveAds()
    {
        // The purchase is started against the parent activity of the hosting activity, not against
        // getActivity() itself.
        PurchaseHandler.getInstance().doBuyPurchase("remove_ads", getActivity().getParent());
    }

    void onRateUs()
    {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.veltatix" +
                ".Instagrab");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the app's store page through a VIEW intent, so whatever app handles that URI shows
        // it.
        startActivity(intent);
    }

    void onFeedBack()
    {
        sendMail("Feedback on iGrab");
    }

    void onSuggestProductIdea()
    {
        sendMail("Product idea on iGrab");
    }

    /**
     * Builds a SEND intent with a fixed recipient and the given subject, and wraps it in a chooser
     * titled with that subject so the user picks a mail app.
     */
    void sendMail(String subject)
    {
        String[] reciver = new String[] { "feedback@mail.example" };
        Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
        myIntent.setType("plain/text");

        myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
        myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        startActivity(Intent.createChooser(myIntent, subject));
    }

    /**
     * Lists every account numbered from 1, marks the current one with a √ and adds "+ Add Account"
     * as the last entry. With two accounts and current index 1, the entries are "1) first", "2)
     * second    √" and "+ Add Account", so index 2 is the add entry.
     */
    void onMultipleAccounts()
    {
        List<String> listData = new ArrayList<>();

        int nAccountNum = InstagramAccountManager.getInstance().getAccountNum();
        for (int i = 0; i < nAccountNum; i++)
        {
            String strName = (i + 1) + ") " + InstagramAccountManager.getInstance()
                    .getUserVObyIndex(i).strName;
            if (i == InstagramAccountManager.getInstance().getCurAccountIndex())
            {
                strName = strName + "    \u221A";
            }
            listData.add(strName);
        }

        listData.add("+ Add Account");

        String[] strArr = listData.toArray(new String[]{});

        DialogShowUtil.showListDialog(getActivity(), "Add or Switch Accounts", "Cancel", strArr,
        new DialogShowUtil.IDialogListHandleResult()
        {
            @Override
            public void didClicked(int index, DialogInterface dialog)
            {
                // Indexes below the account count map one-to-one to accounts. The only index past
                // them is the add entry.
                if (index < InstagramAccountManager.getInstance().getAccountNum())
                {
                    //switch account
                    if (index == InstagramAccountManager.getInstance().getCurAccountIndex())
                    {
                        // Picking the current account returns without dismissing, so the dialog
                        // stays open.
                        return;
                    }
                    DialogShowUtil.setDialogCloseable(dialog, true);
                    dialog.dismiss();

                    if (mHud != null)
                    {
                        mHud.dismiss();
                        mHud = null;
                    }
                    mHud = ProgressHUD.show(getActivity(), "Switching Account...", false, false,
                            null);

                    InstagramAccountManager.getInstance().changeCurrentAccount(index, new
                            InstagramAccountManager.ChangeAccountCallback()
                            {
                        @Override
                        public void onFinishChangeAccount(boolean bSucc)
                        {
                            if (mHud != null)
                            {
                                mHud.dismiss();
                                mHud = null;
                            }

                            // The login-success broadcast is sent whether or not the switch
                            // succeeded, and the HUD is dismissed first.
                            Intent successIntent = new Intent("android.intent.action.COMMON_LOGIN_SUCCESS_BROADCAST");
                            LocalBroadcastManager.getInstance(MyApplication.getAppContext())
                                    .sendBroadcast(successIntent);
                        }
                    });
                }
                else
                {
                    //go to login page to add new account
                    DialogShowUtil.setDialogCloseable(dialog, true);
                    dialog.dismiss();

                    Intent intent = new Intent(getActivity().getParent(), LoginActivity.class);
                    Bundle data = new Bundle();
                    // bFromStart false marks the login as adding an account, and the parent
                    // activity is kept, unlike the logout paths that pass true and finish it.
                    data.putBoolean("bFromStart", false);
                    intent.putExtras(data);
                    getActivity().getParent().startActivity(intent);
                }
            }

            @Override
            public void handleCancel()
            {

            }
        });
    }

    /**
     * After confirmation, deletes every stored account and replaces the parent activity with a
     * login screen started with bFromStart true.
     */
    void onLogOutAllAccounts()
    {
        DialogShowUtil.showTwoButtonDialog(getActivity(), "Log out all accounts", "Are you sure " +
                "to log out all your accounts?", "YES", "NO", new DialogShowUtil
                .IDialogTwoButtonHandleResult()
        {
            @Override
            public void handleSure()
            {
                InstagramAccountManager.getInstance().deleteAllAccount();

                Intent intent = new Intent(getActivity().getParent(), LoginActivity.class);
                Bundle data = new Bundle();
                data.putBoolean("bFromStart", true);
                intent.putExtras(data);

                getActivity().getParent().startActivity(intent);
                // The parent is finished after the login activity starts, so back does not return
                // to the logged-out screens.
                getActivity().getParent().finish();
            }

            @Override
            public void handleCancel()
            {

            }
        });
    }

    /**
     * Confirms with the current account's name, then deletes that account. If isLogin still
     * reports a logged-in state, it re-logs in the now-current account behind a HUD and broadcasts
     * login success. Otherwise it restarts at the login screen the same way as logging out all
     * accounts.
     */
    void onLogOutCurrentAccount()
    {
        String strPop = "Are you sure to log out " + InstagramAccountManager.getInstance()
                .getCurAccountUserVO().strName + " ?";

        DialogShowUtil.showTwoButtonDialog(getActivity(), "Log out", strPop, "YES", "NO",
                new DialogShowUtil
                .IDialogTwoButtonHandleResult()
                {
                    @Override
                    public void handleSure()
                    {
                        InstagramAccountManager.getInstance().deleteCurAccount();

                        if (InstagramAccountManager.getInstance().isLogin())
                        {
                            if (mHud != null)
                            {
                                mHud.dismiss();
                                mHud = null;
                            }
                            mHud = ProgressHUD.show(getActivity(), "Loging Out...",
                                    false, false, null);

                            InstagramAccountManager.getInstance().privateReLoginCurrentAccount(
                                    new InstagramAccountManager.ReLoginCallback()
                            {
                                @Override
                                public void onFinishRelogin(boolean bSucc)
                                {
                                    if (mHud != null)
                                    {
                                        mHud.dismiss();
                                        mHud = null;
                                    }

                                    Intent successIntent = new Intent(
                                            "android.intent.action.COMMON_LOGIN_SUCCESS_BROADCAST");
                                    LocalBroadcastManager.getInstance(MyApplication
                                            .getAppContext())
                                            .sendBroadcast(successIntent);
                                }
                            });
                        }
                        else
                        {
                            Intent intent = new Intent(getActivity().getParent(), LoginActivity
                                    .class);
                            Bundle data = new Bundle();
                            data.putBoolean("bFromStart", true);
                            intent.putExtras(data);

                            getActivity().getParent().startActivity(intent);
                            getActivity().getParent().finish();
                        }
                    }

                    @Override
                    public void handleCancel()
                    {

                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Debug.i("Settings onActivityCreated");

        super.onActivityCreated(savedInstanceState);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only purchase-success broadcasts are received, and each one rebuilds the table.
        intentFilter.addAction(Cons.PURCHASESUCCESS_BROADCAST);

        mReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                resetTableByPurchase();
            }
        };

        lbm.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroyView()
    {
        // Unregisters the receiver that onActivityCreated registered, so a recreated view
        // registers a fresh one and no stale receiver rebuilds a destroyed list.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        super.onDestroyView();
    }
}
