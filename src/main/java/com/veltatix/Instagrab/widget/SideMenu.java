/*
 * Provides a floating menu: tapping the plus image toggles a row of two buttons open or closed
 * with a rotate and scale animation. The mbIsOpen flag records the state and decides which way the
 * plus tap goes. Tapping either button or the menu's own background closes the menu. A button tap
 * also reports which item was chosen to the listener, if one is set. While closed, the view and
 * both buttons are unclickable, so only the plus image responds.
 */
package com.veltatix.Instagrab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltatix.Instagrab.R;

public class SideMenu extends RelativeLayout {
	
	public interface OnSideMenuItemClickListener {
		public void onClickLeftMenuItem();
		public void onClickRightMenuItem();
	}
	
	private LinearLayout mButtonsContainer;
	private Button mbtnLeft, mbtnRight;
	private ImageView mimgviewPlus;
	
	/**
	 * Starts false, matching the buttons container being hidden in the constructor.
	 */
	private boolean mbIsOpen;
	private OnSideMenuItemClickListener mMenuItemClickListener = null;

	public SideMenu(Context context) {
		this(context, null);
	}
	
	public SideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.side_menu, null);
		this.addView(layout);
		
		mButtonsContainer = (LinearLayout)layout.findViewById(R.id.sidemenu_operation_container);
		mbtnLeft = (Button)layout.findViewById(R.id.btn_sidemenu_left);
		mbtnRight = (Button)layout.findViewById(R.id.btn_sidemenu_right);
		mimgviewPlus = (ImageView)layout.findViewById(R.id.sidemenu_plus);
		
		mButtonsContainer.setVisibility(View.GONE);
		
		mbtnLeft.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing runs before the callback, so the menu is already shut when the listener
				// reacts.
				closeWithAnimation();
				if (mMenuItemClickListener != null) {
					mMenuItemClickListener.onClickLeftMenuItem();
				}
			}
		});
		
		mbtnRight.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeWithAnimation();
				if (mMenuItemClickListener != null) {
					mMenuItemClickListener.onClickRightMenuItem();
				}
			}
		});
		
		mimgviewPlus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mbIsOpen) {
					closeWithAnimation();
				} else {
					openWithAnimation();
				}
			}
		});
		
		// A tap on the view outside the buttons counts as dismissing the open menu.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeWithAnimation();
			}
		});
		// setOnClickListener makes the view clickable, so this must come after it to keep the
		// closed menu from taking taps.
		this.setClickable(false);
	}
	
	private void openWithAnimation() {
		mbIsOpen = true;
		
		this.setClickable(true);
		
		mButtonsContainer.setVisibility(View.VISIBLE);
		
		mbtnLeft.setClickable(true);
		mbtnRight.setClickable(true);
		
		// Spins the plus image 0 to 45 degrees around its centre over 500 ms; fillAfter keeps it
		// at 45 once done.
		RotateAnimation myAnimation_Rotate = new RotateAnimation(0.0f, 45.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		myAnimation_Rotate.setDuration(500);
		myAnimation_Rotate.setFillAfter(true);
		mimgviewPlus.startAnimation(myAnimation_Rotate);
		
		// Grows the button row horizontally from zero width to full, pivoting at its horizontal
		// centre and top edge.
		ScaleAnimation myAnimation_Scale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		myAnimation_Scale.setDuration(200);
		myAnimation_Scale.setFillAfter(true);
		mButtonsContainer.startAnimation(myAnimation_Scale);
	}
	
	private void closeWithAnimation() {
		mbIsOpen = false;
		
		this.setClickable(false);
		
		mButtonsContainer.setVisibility(View.GONE);
		
		mbtnLeft.setClickable(false);
		mbtnRight.setClickable(false);
		
		// Reverse of the open rotation, bringing the plus image from 45 back to 0 degrees.
		RotateAnimation myAnimation_Rotate = new RotateAnimation(45.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		myAnimation_Rotate.setDuration(500);
		myAnimation_Rotate.setFillAfter(true);
		mimgviewPlus.startAnimation(myAnimation_Rotate);
		
		ScaleAnimation myAnimation_Scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		myAnimation_Scale.setDuration(200);
		myAnimation_Scale.setFillAfter(true);
		mButtonsContainer.startAnimation(myAnimation_Scale);
	}
	
	/**
	 * Passing null removes the listener; both click handlers check for null before calling it.
	 */
	public void setMenuItemClickListener(OnSideMenuItemClickListener l) {
		mMenuItemClickListener = l;
	}
}
