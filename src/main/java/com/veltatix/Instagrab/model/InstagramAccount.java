/*
 * Holds the stored login name and password together with the user's profile; setUserByData swaps
 * in a profile built from user JSON.
 */
package com.veltatix.Instagrab.model;

import org.json.JSONObject;

public class InstagramAccount {
    public String strUserName;
    public String strPassword;
    public IGUserVO userVO;
    public InstagramAccount(String strUserName, String strPassword, IGUserVO user) {
        this.strUserName = strUserName;
        this.strPassword = strPassword;
        this.userVO = user;
    }
    public void setUserByData(JSONObject userDict) {
        userVO = new IGUserVO(userDict);
    }
}
