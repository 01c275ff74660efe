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

/**
 * The button adds itself to the end of the given layout during construction. Clicks go to the
 * extension and are always reported to stats.
 */
public class ShortcutButton extends QBImageView
		implements View.OnClickListener
{
	public ShortcutButton(Context paramContext, LinearLayout paramLinearLayout)
	{
		super(paramContext);

		setImageIds(SettingResIds.settingIcon42, AppResources.ColorRes2.iconNormalTint, 0, AppResources.ColorRes2.tipPressedTint);

		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.shortcutWidth)
				, ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.shortcutHeight));

		localLayoutParams.leftMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.shortcutMargin);
		localLayoutParams.rightMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mediumSize);
		localLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		// Weight 0 keeps the fixed size instead of sharing leftover space.
		localLayoutParams.weight = 0.0F;
		paramLinearLayout.addView(this, paramLinearLayout.getChildCount(), localLayoutParams);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View paramView)
	{
		WindowComponentExtension ext =
				AppManifest.getInstance().queryExtension(WindowComponentExtension.class,
				null);
		if (ext != null)
			ext.onShortcutClick();
		StatManager.getInstance().reportAction("AATQB200");
	}
}
