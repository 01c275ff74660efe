/*
 * Lays out a horizontal, rounded, translucent bar with a title followed by share icons, each
 * preceded by a spacer view. Which icons appear depends on what the share service reports it can
 * reach, and a tap passes a fixed platform code to the ShareListener; clearListener() stops
 * further callbacks.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.share.facade.IShare;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

public class StoryShareBar extends QBLinearLayout {

	public static abstract interface ShareListener {
		public abstract void onShare(int platform);
	}

	private QBTextView titleView;

	private QBImageView firstShareButton;
	private QBImageView secondShareButton;
	private QBImageView thirdShareButton;
	private QBImageView fourthShareButton;
	private boolean pending;

	private ShareListener listener;

	public StoryShareBar(Context context, ShareListener listener) {
		super(context);
		pending = false;
		this.listener = listener;
		setupViews();
	}

	public void setupViews() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon09),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon09));

		float radius = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon09);
		// Eight values, an x and a y radius for each of the four corners, all equal so every
		// corner is rounded the same.
		float[] radii = new float[] { radius, radius, radius, radius, radius,
				radius, radius, radius };
		RoundRectShape rr = new RoundRectShape(radii, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		// Translucent black fill drawn behind the bar's contents.
		drawable.getPaint().setColor(0x66000000);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		this.setBackgroundDrawable(drawable);

		// Looked up once; the checks below run only while building, so the buttons reflect the
		// service's answer at construction time.
		IShare shareService = QBContext.getInstance().getService(IShare.class);

		FrameLayout.LayoutParams spacerParams = new FrameLayout.LayoutParams(
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25));

		// Spacers and icons share the same square size.
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25));

		// The title is as tall as an icon and vertically centered so it lines up with the row.
		titleView = new QBTextView(this.getContext());
		titleView.setText(StringRes.shareTitle);
		titleView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon15));
		titleView.setTextColorId(ToolbarResIds.toolbarIcon05);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25));
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		addView(titleView, titleParams);

		// The first icon appears only when canShareTo(4) is true and reports code 8, so the code
		// checked and the code sent differ.
		if (shareService.canShareTo(4)) {
			addView(new View(getContext()), spacerParams);
			firstShareButton = new QBImageView(getContext());
			firstShareButton.setImageIds(DrawableRes2.shareIconFirst, 0, 0,
					ColorRes2.iconTint, 0, 45);
			addView(firstShareButton, iconParams);
			
			firstShareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onShare(8);
				}
			});
		}

		// One check, canShareTo(1), gates both the second and third icons, which report codes 2
		// and 64.
		if (shareService.canShareTo(1)) {
			addView(new View(getContext()), spacerParams);
			secondShareButton = new QBImageView(getContext());
			secondShareButton.setImageIds(DrawableRes2.shareIconSecond, 0, 0,
					ColorRes2.iconTint, 0, 45);
			addView(secondShareButton, iconParams);
			
			secondShareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (listener != null)
						listener.onShare(2);
				}
			});
			addView(new View(getContext()), spacerParams);

			thirdShareButton = new QBImageView(getContext());
			thirdShareButton.setImageIds(DrawableRes2.shareIconThird, 0, 0,
					ColorRes2.iconTint, 0, 45);
			addView(thirdShareButton, iconParams);
			
			thirdShareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onShare(64);
				}
			});
		}

		// The fourth icon is added unconditionally and reports code 512, so the bar always holds
		// at least the title and this icon.
		addView(new View(getContext()), spacerParams);

		fourthShareButton = new QBImageView(getContext());
		fourthShareButton.setImageIds(DrawableRes2.shareIconFourth, 0, 0,
				ColorRes2.iconTint, 0, 45);
		addView(fourthShareButton, iconParams);

		fourthShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onShare(512);
			}
		});
	}

	/**
	 * Afterwards taps still run the click handlers, but each sees a null listener and does
	 * nothing.
	 */
	public void clearListener() {
		this.listener = null;
	}
}
