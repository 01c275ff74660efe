/*
 * Stacks a text panel above a fixed-height bar at the bottom, with a shadow strip drawn over the
 * lower edge of the text. The text view passes each touch to the listener set by setTouchListener
 * before doing its own handling. setScrollEnabled switches touch scrolling on or off, while
 * isAtTop and scrollContentTo read and set the scroll offset. setIndex and getIndex only store a
 * position for the caller.
 */
package com.tencent.mtt.external.reader.image.imageset.ui;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.touch.TouchEventListener;
import com.tencent.mtt.external.reader.image.imageset.ImageSetInfo;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;
import app.regions.MenuResIds;

public class ScrollTextPanel extends QBRelativeLayout {

	private QBTextView contentView;
	private DividerView bottomBar;
	
	private final int barId = ImageSetInfo.nextViewId();

	/**
	 * The value is -1 until setIndex is called, and nothing in this class reads it.
	 */
	private int index = -1;
	
	private TouchEventListener touchListener;
	
	public ScrollTextPanel(Context context, int bottomBarHeight) {
		super(context);
		initViews(context, bottomBarHeight);
	}

	private void initViews(Context context, int bottomBarHeight) {

		// The bar's height comes from the constructor, and both the text and the shadow strip are
		// anchored above it.
		DividerView placeHolder = new DividerView(context);
		placeHolder.setBackgroundIds(0, AppResources.ColorRes2.barBackground);
		placeHolder.setId(barId);
		LayoutParams barLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, bottomBarHeight);
		barLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(placeHolder, barLayoutParams);
		
		
		// The listener's return value is ignored, so the text view always goes on to handle the
		// event itself.
		QBTextView textView = new QBTextView(context) {
			@Override
			public boolean onTouchEvent(MotionEvent motionEvent) {
				if (touchListener != null) {
					touchListener.onTouchEvent(motionEvent);
				}
				return super.onTouchEvent(motionEvent);
			}
		};
		textView.setBackgroundNormalIds(0, AppResources.ColorRes2.panelBackground);
		textView.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon07),
						ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon07));
		textView.setVerticalScrollBarEnabled(true);
		textView.setTextSize(0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon15));
		textView.setTextColorIds(AppResources.ColorRes2.textLight, 0, 0, 255, 153);
		textView.setLineSpacing(0, 1.4f);
		LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentView = textView;
		textLayoutParams.addRule(RelativeLayout.ABOVE, placeHolder.getId());
		addView(textView, textLayoutParams);

		bottomBar = new DividerView(context);
		// Added after the text and anchored to the same bar, so the strip overlaps the bottom of
		// the text and is drawn on top of it.
		LayoutParams bottomBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon29));
		bottomBar.setBackgroundIds(AppResources.DrawableRes2.bottomShadow, 0);
		bottomBarParams.addRule(RelativeLayout.ABOVE, placeHolder.getId());
		addView(bottomBar, bottomBarParams);
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void scrollContentTo(int x, int y) {
		contentView.scrollTo(x, y);
	}

	public void setTouchListener(TouchEventListener touchListener) {
		this.touchListener = touchListener;
	}
	
	/**
	 * With a null movement method, touch no longer scrolls the text, but scrollContentTo still
	 * moves it.
	 */
	public void setScrollEnabled(boolean enabled) {
		if (enabled) {
			contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		} else {
			contentView.setMovementMethod(null);
		}
	}
	
	/**
	 * This compares only the vertical offset. A scroll to (x, 0) still counts as the top.
	 */
	public boolean isAtTop() {
		return contentView.getScrollY() == 0;
	}
	
	public QBTextView getTextView() {
		return contentView;
	}
	
	public int getIndex() {
		return index;
	}

	/**
	 * The text view is switched together with the panel, so disabling the panel also disables the
	 * text's own touch handling.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		contentView.setEnabled(enabled);
	}
	
}
