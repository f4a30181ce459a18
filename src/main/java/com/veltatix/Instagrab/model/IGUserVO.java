/*
 * Builds a user profile from a JSON object; missing fields fall back to the opt defaults of empty
 * string, 0 or false.
 */
package com.veltatix.Instagrab.model;

import org.json.JSONObject;

public class IGUserVO {
    public String strName;
    public String strFullName;
    public String strAvatarUrl;
    public String strId;
    public enum FollowState {
        FollowState_Pending,
        FollowState_Following,
        FollowState_NotFollowing,
    }
    public FollowState eFollowState;

    public String strSign;
    public String strWebsite;
    public int nFollowersCount;
    public int nFollowingCount;
    public int nPhotosCount;
    public boolean bIsPrivate;

    public IGUserVO(JSONObject jsonDic) {
        strName = jsonDic.optString("username");
        strFullName = jsonDic.optString("full_name");
        strAvatarUrl = jsonDic.optString("profile_pic_url");
        // pk is read as a long and turned into a decimal string, so a missing pk becomes "0".
        strId = "" + jsonDic.optLong("pk");
        // The follow state is not read from the JSON; every new object starts as Pending.
        eFollowState = FollowState.FollowState_Pending;
        strWebsite = jsonDic.optString("external_url");
        strSign = jsonDic.optString("biography");
        nFollowersCount = jsonDic.optInt("follower_count");
        nFollowingCount = jsonDic.optInt("following_count");
        nPhotosCount = jsonDic.optInt("media_count");
        bIsPrivate = jsonDic.optBoolean("is_private");
    }
}
