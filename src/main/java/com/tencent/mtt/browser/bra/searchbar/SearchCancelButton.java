/*
 * Builds a rounded cancel button with icon and text for a horizontal LinearLayout, starting
 * hidden. bindData passes the button and SearchInfo to the WindowComponentExtension and keeps the
 * entry tag it returns. A click tells the extension to cancel and reports a "v_search" cancel
 * event carrying that tag. switchSkin rebuilds the background so its colour follows the active
 * skin.
 */
package com.tencent.mtt.browser.bra.searchbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.common.manifest.AppManifest;
import com.tencent.mtt.WindowComponentExtension;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.quadevo.facechanger.AppResources;

import java.util.HashMap;

public class SearchCancelButton extends QBImageTextView
		implements View.OnClickListener
{
	/**
	 * Returned by the extension on each bindData and passed back on the next one, so it carries
	 * over between binds; it stays null until a bind finds the extension.
	 */
	private String entryTag;

	public SearchCancelButton(Context context)
	{
		super(context, 2);
		setSpacing(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cancelButtonPadding));
		// Horizontal padding equals the icon-text spacing; there is no vertical padding.
		setPadding(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cancelButtonPadding), 0,
				ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cancelButtonPadding), 0);
		// Width wraps the content; height is a fixed dimension, centred vertically in the
		// LinearLayout parent.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cancelButtonHeight));
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.rightMargin =
				ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.barItemMargin);
		setLayoutParams(layoutParams);
		setTextColorId(AppResources.ColorRes2.searchTextColor);
		setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mediumSize));
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(
				ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cancelCornerRadius));
		background.setColor(
				ResourceUtils.getColor(AppResources.ColorRes2.cancelButtonBackground));
		// The stroke uses the fill colour, so the 1-pixel border blends into the background.
		background.setStroke(1,
				ResourceUtils.getColor(AppResources.ColorRes2.cancelButtonBackground));
		setBackgroundDrawable(background);
		setImageIdsWithAlpha(AppResources.DrawableRes2.cancelIcon, AppResources.ColorRes2.iconNormalTint, 0, AppResources.ColorRes2.cancelIconPressedTint, 0, 127);
		setOnClickListener(this);
		// Stays hidden until other code makes it visible; this class never shows it.
		setVisibility(View.GONE);
	}

	public void bindData(SearchInfo searchInfo)
	{
		WindowComponentExtension extension =
				AppManifest.getInstance().queryExtension(WindowComponentExtension.class,
				null);
		if (extension != null)
			this.entryTag =
					extension.bindCancelButton(this, searchInfo, this.entryTag);
	}

	@Override
	public void onClick(View view)
	{
		WindowComponentExtension extension =
				AppManifest.getInstance().queryExtension(WindowComponentExtension.class,
				null);
		if (extension != null)
			extension.onSearchCancel();
		HashMap params = new HashMap();
		params.put("action", "cancel");
		// Concatenating with "" turns a null tag into the text "null" instead of failing.
		params.put("entry", this.entryTag + "");
		params.put("u_type", "3");
		params.put("source", "1");
		StatManager.getInstance().reportEvent("v_search", params, null);
	}

	@Override
	public void switchSkin()
	{
		super.switchSkin();
		// A new drawable is built because its colour is read from resources only at build time;
		// the constructor's drawable keeps the old skin's colour.
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(
				ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cancelCornerRadius));
		background.setColor(
				ResourceUtils.getColor(AppResources.ColorRes2.cancelButtonBackground));
		background.setStroke(1,
				ResourceUtils.getColor(AppResources.ColorRes2.cancelButtonBackground));
		setBackgroundDrawable(background);
	}
}
