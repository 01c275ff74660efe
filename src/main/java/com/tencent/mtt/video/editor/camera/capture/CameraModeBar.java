/*
 * Builds a bottom-aligned, 44dp-high bar of image-and-text tabs for the capture page. Which tabs
 * appear depends on a MIME-like type string, and the tab ids are 1 for album, 2 for photo and 3
 * for video. setTab highlights the tab whose id equals the step, showing its indicator and bolding
 * its text. setClickListener attaches one listener to every tab that was created.
 */
package com.tencent.mtt.video.editor.camera.capture;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.layout.StyledLayout;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.quadevo.facechanger.R;

import java.util.ArrayList;

public class CameraModeBar extends StyledLayout implements TabPage
{
	QBImageTextView albumTab = null;
	QBImageTextView photoTab = null;
	QBImageTextView videoTab = null;
	StyledLayout container = null;
	/**
	 * Every created tab in creation order, walked by setTab.
	 */
	ArrayList<QBImageTextView> tabs = new ArrayList<QBImageTextView>();

	private OnClickListener clickListener;
	public StyledLayout.Style videoStyle;
	public StyledLayout.Style photoStyle;
	public StyledLayout.Style albumStyle;
    public StyledLayout.Style photoSelectedStyle;
    public StyledLayout.Style albumSelectedStyle;
    private FrameLayout.LayoutParams layoutParams;

	public CameraModeBar(Context context, String type)
	{
		super(context);
        StyledLayout.initResources(context, this, "com.tencent.mtt.video.editor");
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(44));
        layoutParams.gravity = Gravity.BOTTOM;
        container = new StyledLayout(context);
        container.setLayoutParams(layoutParams);

		if (TextUtils.isEmpty(type) || (type.contains("image") && type.contains("video"))) {
			albumTab = addTab("相册", 1, albumStyle);
			photoTab = addTab("拍照", 2, photoStyle);
			videoTab = addTab("摄像", 3, videoStyle);
        } else if (type.contains("image")) {
            albumTab = addTab("相册", 1, albumSelectedStyle);
            photoTab = addTab("拍照", 2, photoSelectedStyle);
        } else {
            albumTab = addTab("相册", 1, albumSelectedStyle);
            videoTab = addTab("摄像", 3, photoSelectedStyle);
        }
	}

	/**
	 * The id doubles as the step value matched by setTab.
	 */
	private QBImageTextView addTab(String name, int id, StyledLayout.Style style)
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ResourceUtils.dip2px(50), ViewGroup.LayoutParams.WRAP_CONTENT);
		QBImageTextView item = new QBImageTextView(getContext(), 4);
		item.setSpacing(ResourceUtils.dip2px(3));
		item.textView.setTextSizePx(ResourceUtils.dip2px(14));
		item.textView.setTextColor(Color.WHITE);
		item.textView.setText(name);
		item.setId(id);
		item.textView.setLayoutParams(lp);
		item.textView.setGravity(Gravity.CENTER);
		item.textView.setShadowParams(1.5f, 0, 2, Color.rgb(24, 24, 24));
        item.textView.setShadowEnabled(true);

        // Reuses the image view's existing params to shrink the indicator to 12x3dp.
        lp = (LinearLayout.LayoutParams)item.imageView.getLayoutParams();
        item.imageView.setImageIds(R.drawable.tab_indicator, R.color.tab_indicator_color);
        lp.width = ResourceUtils.dip2px(12);
        lp.height = ResourceUtils.dip2px(3);

		tabs.add(item);
		// Tabs go into the inner container rather than this layout, and getView returns that
		// container.
		container.addView(item, style);
		return item;
	}

	@Override
	public void setTab(int step) {
		for (QBImageTextView tab : tabs) {
			if (step == tab.getId()) {
				tab.imageView.setVisibility(View.VISIBLE);
                tab.textView.getPaint().setFakeBoldText(true);
			} else {
				tab.imageView.setVisibility(View.INVISIBLE);
                tab.textView.getPaint().setFakeBoldText(false);
			}
		}
	}

	@Override
	public void setClickListener(OnClickListener listener) {
		clickListener = listener;
		// albumTab is created in every constructor branch, so only the other tabs need null
		// checks.
		albumTab.setOnClickListener(listener);
		if (photoTab != null) photoTab.setOnClickListener(listener);
		if (videoTab != null) videoTab.setOnClickListener(listener);
	}

	@Override
	public View getView() {
		return container;
	}
}
