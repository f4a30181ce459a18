/*
 * Builds a hashtag search result from JSON; the numeric id becomes a string, or "0" when it is
 * missing.
 */
package com.veltatix.Instagrab.model;

import org.json.JSONObject;

public class SearchTagVO {
    public String strId;
    public String strTagName;
    public long lMediaCount;

    public SearchTagVO(JSONObject dictJson) {
        strId = "" + dictJson.optLong("id");
        strTagName = dictJson.optString("name");
        lMediaCount = dictJson.optLong("media_count");
    }
}
