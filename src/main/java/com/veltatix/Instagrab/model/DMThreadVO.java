/*
 * Turns one direct-message thread JSON object into its id, title, an optional thumbnail URL and
 * the profile picture URLs of its users; optString gives empty strings for missing keys.
 */
package com.veltatix.Instagrab.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMThreadVO {
    public String strThreadId;
    public String strThreadTitle;
    public String strThumbURL;
    public List<String> aryThreadUserPics;

    public DMThreadVO(JSONObject json) {
        strThreadId = json.optString("thread_id");
        strThreadTitle = json.optString("thread_title");
        strThumbURL = null;
        //t----image
        JSONObject imageJson = json.optJSONObject("image_versions2");
        if (imageJson != null) {
            JSONArray candidatesArray = imageJson.optJSONArray("candidates");
            if (candidatesArray != null && candidatesArray.length() > 0) {
                // Takes the last image candidate; with three candidates that is index 2.
                // strThumbURL stays null when there is no image data.
                JSONObject candidateJson = candidatesArray.optJSONObject(candidatesArray.length() - 1);
                if (candidateJson != null) {
                    strThumbURL = candidateJson.optString("url");
                }
            }
        }
        //t-----user pics----
        aryThreadUserPics = new ArrayList<>();
        JSONArray usersArray = json.optJSONArray("users");
        // The null check in the loop condition turns a missing users array into an empty list.
        for (int i = 0; usersArray != null && i < usersArray.length(); i++) {
            JSONObject userJson = usersArray.optJSONObject(i);
            if (userJson == null) {
                continue;
            }

            String strUserPic = userJson.optString("profile_pic_url");
            // Users without a picture URL are skipped, so the list holds only non-empty URLs.
            if (strUserPic == null || strUserPic.equals("")) {
                continue;
            }

            aryThreadUserPics.add(strUserPic);
        }
    }
}
