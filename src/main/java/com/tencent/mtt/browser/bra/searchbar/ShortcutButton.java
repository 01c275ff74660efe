/*
 * Creates a fixed-size icon button that appends itself to the end of a given LinearLayout. On
 * click it asks the WindowComponentExtension to handle the shortcut and reports a stat action.
 */
package com.tencent.mtt.browser.bra.searchbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.regions.SettingResIds;
import com.tencent.common.manifest.AppManifest;
import com.tencent.mtt.WindowComponentExtension;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.quadevo.facechanger.AppResources;

public class ShortcutButton extends QBImageView
		implements View.OnClickListener
{
	public ShortcutButton(Context context, LinearLayout parent)
	{
		super(context);

		setImageIds(SettingResIds.settingIcon42, AppResources.ColorRes2.iconNormalTint, 0, AppResources.ColorRes2.tipPressedTint);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.shortcutWidth)
				, ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.shortcutHeight));

		// Margins mirror the tip bar's: shortcutMargin on the side facing it and mediumSize on the
		// outer side.
		layoutParams.leftMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.shortcutMargin);
		layoutParams.rightMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mediumSize);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.weight = 0.0F;
		// getChildCount() as the index appends the button after the existing children.
		parent.addView(this, parent.getChildCount(), layoutParams);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		WindowComponentExtension ext =
				AppManifest.getInstance().queryExtension(WindowComponentExtension.class,
				null);
		if (ext != null)
			ext.onShortcutClick();
		// Reported even when no extension is registered.
		StatManager.getInstance().reportAction("AATQB200");
	}
}
