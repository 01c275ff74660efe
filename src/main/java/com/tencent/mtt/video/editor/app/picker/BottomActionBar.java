/*
 * Wraps a picker content view in a vertical layout, adding a top bar with a cancel button and a
 * centred label only when the MIME filter is video-only. The constructor stores the filter and the
 * MediaPickPage before setup runs, because setup consults isVideoOnly and the click handler later
 * calls back into that page. The bottom padding keeps the last 44dp free, which matches the height
 * of the SourceTabs strip.
 */
package com.tencent.mtt.video.editor.app.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class BottomActionBar extends QBLinearLayout implements View.OnClickListener
{
	private static final int BAR_PADDING_BOTTOM = ResourceUtils.dip2px(44);
	private static final int BAR_HEIGHT = ResourceUtils.dip2px(48);
	private QBTextView cancelButton;
	private String mimeType;
	private QBTextView videoLabel;
	private MediaPickPage listener;
	private ViewGroup contentView;
	private QBFrameLayout buttonBar;
	
	
	public BottomActionBar(Context context, ViewGroup contentView, String mimeType,MediaPickPage listener)
	{
		super(context);
		this.mimeType = mimeType;
		this.listener = listener;
		setup(contentView);
	}
	
	/**
	 * Builds the 48dp bar as the first child, so it sits above the content view that setup adds
	 * afterwards. The cancel text is pinned 20dp from the left and vertically centred, and the
	 * label is centred in the bar.
	 */
	private void initButtons()
	{
		buttonBar = new QBFrameLayout(getContext(), false);
		buttonBar.setBackgroundIds(Color.TRANSPARENT,ToolbarResIds.toolbarIcon05);
		buttonBar.setNightMaskEnabled(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,BAR_HEIGHT);
		addView(buttonBar,params);

		cancelButton = new QBTextView(getContext(),false);
		cancelButton.setTextColorNormalPressIds(ToolbarResIds.toolbarIcon01, AppResources.ColorRes2.accentColor);
		cancelButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon166));
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		cancelButton.setNightMaskEnabled(true);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER_VERTICAL;
		params2.leftMargin = ResourceUtils.dip2px(20);
		buttonBar.addView(cancelButton, params2);	
		
		videoLabel = new QBTextView(getContext(),false);
		videoLabel.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
		videoLabel.setTextSizePx(ResourceUtils.dip2px(20));
		videoLabel.setGravity(Gravity.CENTER);
		videoLabel.setText("视频");
		videoLabel.setNightMaskEnabled(true);
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		params3.gravity = Gravity.CENTER;
		buttonBar.addView(videoLabel, params3);
	}
	
	private void setup(ViewGroup contentView)
	{
		setOrientation(LinearLayout.VERTICAL);
		this.contentView = contentView;
		
		if(isVideoOnly())
			initButtons();
		
		// The content view fills whatever height is left below the optional 48dp bar and above the
		// bottom padding.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addView(this.contentView, params);
		
		setPadding(0, 0, 0, BAR_PADDING_BOTTOM);
	}

	private boolean isVideoOnly()
	{
		return mimeType!=null && mimeType.contains("video") && !mimeType.contains("image");		
	}

	@Override
	public void onClick(View v)
	{
		// This is an identity check against the cancel view, so any other clicked view is ignored.
		if(v==cancelButton)
		{
			listener.closePage();
		}
	}	
}
