/*
 * Shows one user in a reel or story row: a square avatar loaded from a URL and the user name under
 * the inflated reel_story_item layout.
 */
package com.veltatix.Instagrab.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.CommonUtil;

public class ReelStoryItem extends RelativeLayout {
	
	private SquareImageView mImgViewAvatar;
	private TextView mTextViewUserName;

	public ReelStoryItem(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.reel_story_item, null);
		this.addView(layout);
		
		mImgViewAvatar = (SquareImageView)layout.findViewById(R.id.avatar_in_reelstoryitem);
		mTextViewUserName = (TextView)layout.findViewById(R.id.username_in_reelstoryitem);
		
		// Lets the whole item act as a tap target for any click listener set on it.
		this.setClickable(true);
	}
	
	public void setUserAvatarURL(String strURL) {
		// The defaultcontact drawable is given for both drawable arguments, so the same contact
		// image is used in either case CommonUtil handles.
		CommonUtil.loadImageWithUrl(strURL, mImgViewAvatar, true, R.drawable.defaultcontact, R.drawable.defaultcontact);
	}
	
	
	public void setUserName(String strUserName) {
		mTextViewUserName.setText(strUserName);
	}

}
