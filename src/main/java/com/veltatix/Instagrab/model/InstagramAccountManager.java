/*
 * Singleton holding the saved accounts and the index of the current one, kept in preferences under
 * accountIndex and accountAry, with each change followed by save(). validate guards every indexed
 * access. Re-login sends the current account's stored credentials to InstagramDataEngine and
 * refreshes its profile, and changeCurrentAccount switches the index first and then logs in again.
 */
package com.veltatix.Instagrab.model;

import com.veltatix.Instagrab.HTTP.InstagramDataEngine;
import com.veltatix.Instagrab.Util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

//t--save in pref
public class InstagramAccountManager {
    private static volatile InstagramAccountManager mInstance = null;
    public static InstagramAccountManager getInstance() {
        if (mInstance == null) {
            synchronized (InstagramAccountManager.class) {
                if (mInstance == null) {
                    mInstance = new InstagramAccountManager();
                }
            }
        }
        return mInstance;
    }

    //t-----Account Data----------------
    private int mnCurIndex;
    private List<InstagramAccount> mAryAccounts;

    private InstagramAccountManager() {
        // One-time wipe: the first run without this flag clears any stored index and accounts,
        // then sets the flag so later runs keep their data.
        if (!CommonUtil.containsPrefKey("hasResetAccounts11111")) {
            CommonUtil.savePrefBoolean("hasResetAccounts11111", true);
            CommonUtil.clearPrefKey("accountIndex");
            CommonUtil.clearPrefKey("accountAry");
        }

        if (CommonUtil.containsPrefKey("accountIndex")) {
            mnCurIndex = CommonUtil.getPrefInt("accountIndex");
        } else {
            // -1 means no current account; validate rejects it, so isLogin returns false.
            mnCurIndex = -1;
        }

        mAryAccounts = new ArrayList<>();
        if (CommonUtil.containsPrefKey("accountAry")) {
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to allow
            // the add and remove calls made later.
            InstagramAccount[] dataAry = CommonUtil.getPrefObject("accountAry", InstagramAccount[].class);
            mAryAccounts = new ArrayList<>(Arrays.asList(dataAry));
        }
    }

    public void save()
    {
        CommonUtil.savePrefInt("accountIndex", mnCurIndex);
        CommonUtil.savePrefObject("accountAry", mAryAccounts);
    }

    /**
     * True only for 0 <= n < size with a non-null entry; for example, with two accounts, n = 2
     * returns false.
     */
    public boolean validate(int n) {
        if (mAryAccounts == null)
            return false;
        if (n < 0)
            return false;

        if (n < 0 || n >= mAryAccounts.size())
            return false;

        InstagramAccount curAccount = mAryAccounts.get(n);
        return curAccount != null;
    }

    public boolean isLogin()
    {
        return validate(mnCurIndex);
    }

    public void setCurAccountUserVOByData(JSONObject userDict) {
        if (!validate(mnCurIndex))
            return;

        InstagramAccount curAccount = mAryAccounts.get(mnCurIndex);
        curAccount.setUserByData(userDict);

        save();
    }

    public IGUserVO getCurAccountUserVO() {
        if (!validate(mnCurIndex))
            return null;

        InstagramAccount curAccount = mAryAccounts.get(mnCurIndex);
        return curAccount.userVO;
    }

    /**
     * Any stored account with the same user name is replaced rather than duplicated. Matches are
     * collected first and removed afterwards, so the list is not changed while it is being
     * iterated. The new account goes at the end and becomes current: [a,b,c] with b added again
     * gives [a,c,b] and index 2.
     */
    public void addNewAccount(String strUserName,
                              String strPassword,
                              IGUserVO userVO)
    {
        //t----delete old--
        List<InstagramAccount> aryDeletes = new ArrayList<>();
        for (InstagramAccount itemUserVO : mAryAccounts) {
            if (itemUserVO.strUserName.equals(strUserName)) {
                aryDeletes.add(itemUserVO);
            }
        }
        for (InstagramAccount itemUserVO : aryDeletes) {
            mAryAccounts.remove(itemUserVO);
        }
        InstagramAccount newAccount =
                new InstagramAccount(strUserName, strPassword, userVO);
        mAryAccounts.add(newAccount);
        mnCurIndex = mAryAccounts.size() - 1;

        save();
    }

    public void deleteCurAccount() {
        if (!validate(mnCurIndex))
            return;

        InstagramAccount account = mAryAccounts.get(mnCurIndex);
        mAryAccounts.remove(account);
        // After a deletion the current index moves to the first remaining account, not a neighbor,
        // or to -1 when none are left.
        mnCurIndex = mAryAccounts.size() == 0 ? -1 : 0;

        save();
    }

    public void deleteAllAccount() {
        mAryAccounts.clear();
        mnCurIndex = -1;

        save();
    }

    public int getAccountNum() {
        if (mAryAccounts == null)
            return 0;

        return mAryAccounts.size();
    }

    public IGUserVO getUserVObyIndex(int index) {
        if (!validate(index))
            return null;
        InstagramAccount account = mAryAccounts.get(index);
        return account.userVO;
    }

    public int getCurAccountIndex() {
        return mnCurIndex;
    }

    //t----ReLogin-----------------------------------
    public interface ReLoginCallback {
        public void onFinishRelogin(boolean bSuccess);
    }
    /**
     * Reports failure at once through the callback when there is no valid current account or
     * either credential is empty; otherwise the result arrives asynchronously. A null callback is
     * allowed.
     */
    public void privateReLoginCurrentAccount(ReLoginCallback callback) {
        if (!validate(mnCurIndex)){
            if (callback != null) callback.onFinishRelogin(false);
            return;
        }

        InstagramAccount account = mAryAccounts.get(mnCurIndex);
        if (account.strUserName.length() > 0 && account.strPassword.length() > 0) {
            // The profile is written to whichever account is current when the login finishes,
            // since setCurAccountUserVOByData reads mnCurIndex at that moment.
            InstagramDataEngine.doPrivateSmartLogin(account.strUserName, account.strPassword, (boolean bSuccess, String strStatus, JSONObject loginResDict) -> {
                if (bSuccess) {
                    JSONObject userDict = loginResDict.optJSONObject("logged_in_user");
                    setCurAccountUserVOByData(userDict);
                    if (callback != null) callback.onFinishRelogin(true);
                } else {
                    if (callback != null) callback.onFinishRelogin(false);
                }
            });
        } else {
            if (callback != null) callback.onFinishRelogin(false);
        }
    }

    //t-----ChangeAccount-------------------
    public interface ChangeAccountCallback {
        public void onFinishChangeAccount(boolean bSuccess);
    }
    /**
     * The new index is saved before the re-login, so the switch holds even if the login fails; the
     * callback passes on the login result.
     */
    public void changeCurrentAccount(int nAccountIndex, ChangeAccountCallback callback) {
        if (!validate(nAccountIndex)){
            if (callback != null) callback.onFinishChangeAccount(false);
            return;
        }

        mnCurIndex = nAccountIndex;
        save();

        privateReLoginCurrentAccount(new ReLoginCallback() {
            @Override
            public void onFinishRelogin(boolean bSuccess) {
                if (callback != null) callback.onFinishChangeAccount(bSuccess);
            }
        });
    }
}
