/*
 * Creates a fixed layout button that shows either a label or an image, never both: setText and
 * setImage each reveal their own child and hide the other. The last of the two called decides what
 * shows. CYActionBar reads mnMargin when it places the button.
 */
package com.veltatix.Instagrab.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.MyApplication;

public class TextImageButton extends RelativeLayout {

	private TextView mTextView;
	private ImageView mImageView;
	/**
	 * Margin in pixels that CYActionBar applies on the bar's outer side when it adds this button;
	 * it defaults to 0.
	 */
	public int mnMargin;
	
	public TextImageButton(Context context ) {
		this(context, null);
	}
	
	public TextImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.text_image_button, null);
		this.addView(layout);
		mTextView = (TextView)layout.findViewById(R.id.text_in_textimagebutton);
		mImageView = (ImageView)layout.findViewById(R.id.image_in_textimagebutton);
		mnMargin = 0;
		this.setClickable(true);
	}

	public void setText(String strText) {
		mTextView.setText(strText);
		mTextView.setVisibility(VISIBLE);
		mImageView.setVisibility(GONE);
	}
	
	
	public void setTextColor(int nColor) {
		mTextView.setTextColor(nColor);
	}
	
	public void setTextSize(float fSize) {
		// TextView.setTextSize(float) reads the value as sp, so the 16 passed by CYActionBar means
		// 16sp.
		mTextView.setTextSize(fSize);
	}
	
	public void setImage(int nImageResource) {
		// The drawable is loaded through the application context from MyApplication instead of
		// this view's context.
		mImageView.setImageDrawable(ContextCompat.getDrawable(MyApplication.getAppContext(), nImageResource));
		mImageView.setVisibility(VISIBLE);
		mTextView.setVisibility(GONE);
	}

}
