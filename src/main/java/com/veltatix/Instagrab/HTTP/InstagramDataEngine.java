package com.veltatix.Instagrab.HTTP;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

// Instagram's private API; a null params map asks for the first page
public class InstagramDataEngine extends BaseDataEngine {

    public interface SmartLoginCallback {
        void onFinishSmartLogin(boolean isSuccess, String response, JSONObject loggedInInfo);
    }

    public static void doPrivateSmartLogin(String strUserName, String strPassword, final SmartLoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", strUserName);
        params.put("password", strPassword);
        doPost("accounts/login/", params, new JsonCallBack() {
            @Override
            public void onError(Call call, String strErrMsg, Exception e, int id) {
                callback.onFinishSmartLogin(false, strErrMsg, null);
            }

            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                callback.onFinishSmartLogin(true, jsonObject.toString(), jsonObject);
            }
        });
    }

    public static void doPrivateGetMyFeed(Map<String, String> params, JsonCallBack callback) {
        doGet("feed/timeline/", params, callback);
    }

    public static void doPrivateGetMyLikes(Map<String, String> params, JsonCallBack callback) {
        doGet("feed/liked/", params, callback);
    }

    public static void doPrivateGetPopular(JsonCallBack callback) {
        doGet("feed/popular/", null, callback);
    }

    public static void doPrivateGetTagMedia(String strTag, Map<String, String> params, JsonCallBack callback) {
        doGet("feed/tag/" + strTag + "/", params, callback);
    }

    public static void doPrivateGetFollowers(String strUserId, Map<String, String> params, JsonCallBack callback) {
        doGet("friendships/" + strUserId + "/followers/", params, callback);
    }

    public static void doPrivateGetFollowings(String strUserId, Map<String, String> params, JsonCallBack callback) {
        doGet("friendships/" + strUserId + "/following/", params, callback);
    }

    public static void doPrivateGetUserPosts(String strUserId, Map<String, String> params, JsonCallBack callback) {
        doGet("feed/user/" + strUserId + "/", params, callback);
    }

    public static void doPrivateGetUserStories(String strUserId, JsonCallBack callback) {
        doGet("feed/user/" + strUserId + "/reel_media/", null, callback);
    }

    public static void doPrivateGetStoryTray(JsonCallBack callback) {
        doGet("feed/reels_tray/", null, callback);
    }

    public static void doPrivateGetUserProfileInfo(String strUserId, JsonCallBack callback) {
        doGet("users/" + strUserId + "/info/", null, callback);
    }

    public static void doPrivateGetUserRelations(String strUserId, JsonCallBack callback) {
        doGet("friendships/show/" + strUserId + "/", null, callback);
    }

    public static void doPrivateGetSearchUsers(String strQuery, JsonCallBack callback) {
        doGet("users/search/", Collections.singletonMap("q", strQuery), callback);
    }

    public static void doPrivateGetSearchTags(String strQuery, JsonCallBack callback) {
        doGet("tags/search/", Collections.singletonMap("q", strQuery), callback);
    }

    public static void doPrivateFollowUser(String strUserId, JsonCallBack callback) {
        doPost("friendships/create/" + strUserId + "/", null, callback);
    }

    public static void doPrivateUnFollowUser(String strUserId, JsonCallBack callback) {
        doPost("friendships/destroy/" + strUserId + "/", null, callback);
    }

    public static void doPrivateLikeMedia(String strMediaId, JsonCallBack callback) {
        doPost("media/" + strMediaId + "/like/", null, callback);
    }

    public static void doPrivateUnlikeMedia(String strMediaId, JsonCallBack callback) {
        doPost("media/" + strMediaId + "/unlike/", null, callback);
    }

    public static void doPrivateGetDirectThreads(Map<String, String> params, JsonCallBack callback) {
        doGet("direct_v2/inbox/", params, callback);
    }

    public static void doPrivateGetDirectThreadItems(String strThreadId, Map<String, String> params, JsonCallBack callback) {
        doGet("direct_v2/threads/" + strThreadId + "/", params, callback);
    }
}
