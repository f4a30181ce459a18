/*
 * Turns media JSON into one display and download item, with one constructor for feed media and one
 * for direct-message items. Both pick image and video URLs by position in the candidate arrays,
 * but they use different position rules. Both also cut the timestamp to ten digits.
 */
package com.veltatix.Instagrab.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaVO {
    public String strId;
    public boolean bIsVideo;
    public String strThumbnailImageUrl;
    public String strStandardImageUrl;
    public String strLowImageUrl;
    public String strLowVideoUrl;
    public String strStandardVideoUrl;
    public int nLikeCount;
    public int nCommentCount;
    public String strUserId;
    public String strUserName;
    public String strUserProfilePic;
    public String strCreateTime;  //----note, this is timestamp, need convert
    public String strCaption;
    public String strLink;
    public boolean bDoILike;
    public boolean bSelected;
    public boolean bIsDM;

    public MediaVO(JSONObject mediaJson)
    {
        //t---- 1: photos, 2: videos
        int nMediaType = mediaJson.optInt("media_type");
        // For any type other than 1 or 2, only strId is set, to an empty string; every other field
        // keeps its Java default.
        if (nMediaType != 1 && nMediaType != 2) {
            strId = "";
            return;
        }
        bIsVideo = nMediaType == 2;
        strId = mediaJson.optString("id");
        strThumbnailImageUrl = "";
        strStandardImageUrl = "";
        JSONObject image_versionsFroMedia = mediaJson.optJSONObject("image_versions2");
        if (image_versionsFroMedia != null) {
            JSONArray images = image_versionsFroMedia.optJSONArray("candidates");
            if (images != null) {
                // Thumbnail choice: with two or more candidates, take the second-to-last (three
                // candidates gives index 1); with exactly one, take it. The standard image is
                // always index 0.
                if (images.length() > 1) {
                    JSONObject dicThumbnail = images.optJSONObject(images.length() - 2);
                    if (dicThumbnail != null) {
                        strThumbnailImageUrl = dicThumbnail.optString("url");
                    }
                }
                else if (images.length() > 0) {
                    JSONObject dicStandard = images.optJSONObject(images.length() - 1);
                    if (dicStandard != null) {
                        strThumbnailImageUrl = dicStandard.optString("url");
                    }
                }

                if (images.length() > 0) {
                    JSONObject dicStandard = images.optJSONObject(0);
                    if (dicStandard != null) {
                        strStandardImageUrl = dicStandard.optString("url");
                    }
                }
            }
        }
        // Falls back to the image_versions array when image_versions2 gave no thumbnail, with the
        // same index rules; the standard URL is overwritten only if that array has entries.
        if (strThumbnailImageUrl.equals("")) {
            JSONArray images = mediaJson.optJSONArray("image_versions");
            if (images != null) {
                if (images.length() > 1) {
                    JSONObject dicThumbnail = images.optJSONObject(images.length() - 2);
                    if (dicThumbnail != null) {
                        strThumbnailImageUrl = dicThumbnail.optString("url");
                    }
                }
                else if (images.length() > 0) {
                    JSONObject dicStandard = images.optJSONObject(images.length() - 1);
                    if (dicStandard != null) {
                        strThumbnailImageUrl = dicStandard.optString("url");
                    }
                }

                if (images.length() > 0) {
                    JSONObject dicStandard = images.optJSONObject(0);
                    if (dicStandard != null) {
                        strStandardImageUrl = dicStandard.optString("url");
                    }
                }
            }
        }
        // The low image is the same as the thumbnail.
        strLowImageUrl = strThumbnailImageUrl;

        strLowVideoUrl = "";
        strStandardVideoUrl = "";
        if (bIsVideo) {
            JSONArray video_versions = mediaJson.optJSONArray("video_versions");
            if (video_versions != null && video_versions.length() > 0) {
                // The last video entry is the low one and the first is the standard one; with a
                // single entry both URLs are the same.
                JSONObject dicLowVideo = video_versions.optJSONObject(video_versions.length() - 1);
                if (dicLowVideo != null) {
                    strLowVideoUrl = dicLowVideo.optString("url");
                }

                JSONObject dicStandardVideo = video_versions.optJSONObject(0);
                if (dicStandardVideo != null) {
                    strStandardVideoUrl = dicStandardVideo.optString("url");
                }
            }
        }

        nLikeCount = mediaJson.optInt("like_count");
        nCommentCount = mediaJson.optInt("comment_count");

        strUserId = "";
        strUserName = "";
        strUserProfilePic = "";
        JSONObject userDict = mediaJson.optJSONObject("user");
        if (userDict != null) {
            strUserId = "" + userDict.optLong("pk");
            strUserName = userDict.optString("username");
            strUserProfilePic = userDict.optString("profile_pic_url");
        }

        // A missing taken_at gives "0". Values longer than ten digits keep only their first ten,
        // so a 13-digit value loses its last three digits.
        strCreateTime = "" + mediaJson.optLong("taken_at");
        if (strCreateTime != null && strCreateTime.length() > 10) {
            strCreateTime = strCreateTime.substring(0, 10);
        }

        strCaption = "";
        JSONObject captionDict = mediaJson.optJSONObject("caption");
        if (captionDict != null) {
            strCaption = captionDict.optString("text");
        }

        strLink = "";
        // The link is built only when a non-empty code is present; otherwise it stays empty.
        String strCode = mediaJson.optString("code");
        if (strCode != null && !strCode.equals("")) {
            strLink = "https://www.instagram.com/p/" + strCode;
        }

        bDoILike = mediaJson.optBoolean("has_liked");
        bSelected = false;

        bIsDM = false;
    }
    /**
     * Reads the nested media object and uses an empty one when it is missing, so every lookup
     * below falls back to its default. Any type other than 2 counts as non-video, and the id comes
     * from item_id.
     */
    public MediaVO(JSONObject dmMediaJson, boolean isDM)
    {
        JSONObject mediaJson = dmMediaJson.optJSONObject("media");
        if (mediaJson == null) mediaJson = new JSONObject();
        //t---- 1: photos, 2: videos
        int nMediaType = mediaJson.optInt("media_type");
        bIsVideo = nMediaType == 2;
        strId = dmMediaJson.optString("item_id");
        JSONObject image_versionsFroMedia = mediaJson.optJSONObject("image_versions2");
        JSONArray images = image_versionsFroMedia == null ? null : image_versionsFroMedia.optJSONArray("candidates");
        if (images != null) {
            // Candidates are taken from the front: 0 is standard, 1 is low and 2 is thumbnail,
            // with low and thumbnail falling back to standard. Two candidates give standard = 0,
            // low = 1 and thumbnail = standard. Without a candidates array, all three stay null.
            if (images.length() > 0) {
                JSONObject dicStandard = images.optJSONObject(0);
                strStandardImageUrl = dicStandard.optString("url");
            }

            if (images.length() > 1) {
                JSONObject dicLowImage = images.optJSONObject(1);
                strLowImageUrl = dicLowImage.optString("url");
            } else {
                strLowImageUrl = strStandardImageUrl;
            }

            if (images.length() > 2) {
                JSONObject dicThumbnail = images.optJSONObject(2);
                strThumbnailImageUrl = dicThumbnail.optString("url");
            }
            else {
                strThumbnailImageUrl = strStandardImageUrl;
            }
        }

        // Videos use the same front order: 0 is standard, and 1 is low or else the standard URL.
        // For non-video items both URLs stay null.
        if (bIsVideo) {
            JSONArray video_versions = mediaJson.optJSONArray("video_versions");
            if (video_versions != null) {
                if (video_versions.length() > 0) {
                    JSONObject dicStandardVideo = video_versions.optJSONObject(0);
                    strStandardVideoUrl = dicStandardVideo.optString("url");
                }

                if (video_versions.length() > 1) {
                    JSONObject dicLowVideo = video_versions.optJSONObject(1);
                    strLowVideoUrl = dicLowVideo.optString("url");
                } else {
                    strLowVideoUrl = strStandardVideoUrl;
                }

            }
        }

        // Direct-message items carry no counts, caption, link or like state, and only user_id
        // identifies the sender, so the name and picture are left empty.
        nLikeCount = 0;
        nCommentCount = 0;

        strUserId = Long.toString(dmMediaJson.optLong("user_id"));
        strUserName = "";
        strUserProfilePic = "";

        // The same ten-digit cut as the feed constructor, applied to timestamp.
        strCreateTime = Long.toString(dmMediaJson.optLong("timestamp"));
        if (strCreateTime != null && strCreateTime.length() > 10) {
            strCreateTime = strCreateTime.substring(0, 10);
        }

        strCaption = "";

        strLink = "";

        bDoILike = false;

        bIsDM = true;
    }
}
