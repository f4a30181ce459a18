/*
 * Builds a custom action bar: a title in the middle plus two independent rows of TextImageButton
 * items, one growing inward from the left edge and one from the right. Each public add method
 * builds a button and hands it to a private add method. That method places it next to the last
 * button already on that side and records it in the side's list. The lists mirror the container's
 * children, so clear, snapshot and replace all work through them. Callers may snapshot a side's
 * buttons, change them, and restore the snapshot later.
 */
package com.veltatix.Instagrab.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatix.Instagrab.R;

import java.util.ArrayList;
import java.util.List;

public class CYActionBar extends RelativeLayout {
	
	/**
	 * Inner layout from cy_actionbar that actually holds the buttons; buttons are added to and
	 * removed from this view, not to the action bar itself.
	 */
	private RelativeLayout mContainer = null;
	private TextView mTitleView = null;
	/**
	 * Buttons in the order they were added; the last entry is the anchor for the next button on
	 * that side.
	 */
	private List<TextImageButton> mAryLeftButtons = null, mAryRightButtons = null;
	
	public CYActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.cy_actionbar, null);
		this.addView(layout);
		
		mContainer = (RelativeLayout)layout.findViewById(R.id.actionbar_container);
		mTitleView = (TextView)layout.findViewById(R.id.actionbar_texttitle);
		
		mAryLeftButtons = new ArrayList<>();
		mAryRightButtons = new ArrayList<>();
	}
	
	public void setTitle(String strTitle) {
		mTitleView.setText(strTitle);
	}
	
	public void addLeftButton(int nImageResource, int nMargin, OnClickListener clickListener) {
		TextImageButton imageButton = new TextImageButton(getContext());
		// The margin is only read when the button is placed, so it has to be set before the
		// private add call.
		imageButton.mnMargin = nMargin;
		imageButton.setImage(nImageResource);
		imageButton.setOnClickListener(clickListener);
		this.addLeftButton(imageButton);
	}
	
	
	public void addLeftButton(String strTitle, int nMargin, OnClickListener clickListener) {
		TextImageButton textButton = new TextImageButton(getContext());
		textButton.mnMargin = nMargin;
		textButton.setText(strTitle);
		textButton.setTextColor(Color.WHITE);
		textButton.setTextSize(16);
		textButton.setOnClickListener(clickListener);
		this.addLeftButton(textButton);
	}
	
	/**
	 * Returns a new list holding the same button objects, so a later clear or replace does not
	 * empty the snapshot a caller holds.
	 */
	public List<TextImageButton> getCurLeftButtons() {
		List<TextImageButton> aryLeftButtons = new ArrayList<>();
		for (int i = 0; i < mAryLeftButtons.size(); i++) {
			aryLeftButtons.add(mAryLeftButtons.get(i));
		}
		return aryLeftButtons;
	}
	
	/**
	 * Clearing first resets the left list, so the first restored button aligns to the parent edge
	 * and each following one chains to the one before it.
	 */
	public void replaceCurLeftButtons(List<TextImageButton> aryLeftButtons) {
		this.clearLeftButtons();
		for (int i = 0; i < aryLeftButtons.size(); i++) {
			this.addLeftButton(aryLeftButtons.get(i));
		}
	}
	
	public void clearLeftButtons() {
		// Views must leave the container as well as the list; clearing only the list would leave
		// stale buttons on screen.
		for (TextImageButton imageButton : mAryLeftButtons) {
			mContainer.removeView(imageButton);
		}
		mAryLeftButtons.clear();
	}
	
	private void addLeftButton(TextImageButton textImageButton) {
		// Every button gets the same fixed size from cy_actionbar_item_width and
		// cy_actionbar_item_height, whether it shows text or an image.
		LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.cy_actionbar_item_width),
				getResources().getDimensionPixelSize(R.dimen.cy_actionbar_item_height));
		layoutParams.leftMargin = textImageButton.mnMargin;
		// With buttons A and B already added, a new button C is placed right of B; with an empty
		// list it aligns to the parent's left edge.
		if (mAryLeftButtons.size() > 0) {
			layoutParams.addRule(RelativeLayout.RIGHT_OF, mAryLeftButtons.get(mAryLeftButtons.size() - 1).getId());
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		mContainer.addView(textImageButton, layoutParams);
		mAryLeftButtons.add(textImageButton);
	}
	
	public void addRightButton(int nImageResource, int nMargin, OnClickListener clickListener) {
		TextImageButton imageButton = new TextImageButton(getContext());
		imageButton.mnMargin = nMargin;
		imageButton.setImage(nImageResource);
		imageButton.setOnClickListener(clickListener);
		this.addRightButton(imageButton);
	}
	
	
	public void addRightButton(String strTitle, int nMargin, OnClickListener clickListener) {
		TextImageButton textButton = new TextImageButton(getContext());
		textButton.mnMargin = nMargin;
		textButton.setText(strTitle);
		textButton.setTextColor(Color.WHITE);
		textButton.setTextSize(16);
		textButton.setOnClickListener(clickListener);
		this.addRightButton(textButton);
	}
	
	public List<TextImageButton> getCurRightButtons() {
		List<TextImageButton> aryRightButtons = new ArrayList<>();
		for (int i = 0; i < mAryRightButtons.size(); i++) {
			aryRightButtons.add(mAryRightButtons.get(i));
		}
		return aryRightButtons;
	}
	
	/**
	 * Right-side mirror of replaceCurLeftButtons, rebuilding the row from the parent's right edge
	 * inward.
	 */
	public void replaceCurRightButtons(List<TextImageButton> aryRightButtons) {
		this.clearRightButtons();
		for (int i = 0; i < aryRightButtons.size(); i++) {
			this.addRightButton(aryRightButtons.get(i));
		}
	}
	
	public void clearRightButtons() {
		for (TextImageButton imageButton : mAryRightButtons) {
			mContainer.removeView(imageButton);
		}
		mAryRightButtons.clear();
	}
	
	/**
	 * Mirror of the left version: the margin goes on the right side, and each button is placed
	 * left of the previous one.
	 */
	private void addRightButton(TextImageButton textImageButton) {
		LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.cy_actionbar_item_width),
				getResources().getDimensionPixelSize(R.dimen.cy_actionbar_item_height));
		layoutParams.rightMargin = textImageButton.mnMargin;
		if (mAryRightButtons.size() > 0) {
			layoutParams.addRule(RelativeLayout.LEFT_OF, mAryRightButtons.get(mAryRightButtons.size() - 1).getId());
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		mContainer.addView(textImageButton, layoutParams);
		mAryRightButtons.add(textImageButton);
	}

}
