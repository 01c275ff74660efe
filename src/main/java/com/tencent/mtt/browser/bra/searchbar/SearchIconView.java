/*
 * Shows the search icon for a SearchInfo. The WindowComponentExtension first recomputes the stored
 * state; when info.iconState differs from the result, the image is cleared and reloaded through
 * the extension, and the icon is dimmed in night mode for the inactive states. The applied state
 * is kept in a field and as a Byte tag.
 */
package com.tencent.mtt.browser.bra.searchbar;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.common.manifest.AppManifest;
import com.tencent.mtt.WindowComponentExtension;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.quadevo.facechanger.AppResources;

public class SearchIconView extends QBImageView {
	String queryText;
	byte state = -1;
	String iconKey;

	public SearchIconView(Context context)
	{
		super(context);
		setId(2);

		int padding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchIconPadding);
		setPadding(padding, padding, padding, padding);
	}

	// Dims the icon in night mode for the inactive states
	private void updateAlpha()
	{
		// In night mode alpha is 0.4 for states 8 and 9, and for state 7 only when the query text
		// is empty; otherwise it is 1. Because && binds tighter than ||, the empty-query check
		// applies to state 7 alone.
		ViewHelper.setAlpha(this,
				((SettingConfig.getInstance().isNightMode()) && (state == 8 || state == 9 || state == 7 && TextUtils.isEmpty(queryText)))
						?
						0.4f
						:
						1F
		);
	}

	void bind(SearchInfo info)
	{
		if (info != null)
		{
			queryText = info.queryText;
			WindowComponentExtension extension = AppManifest.getInstance().queryExtension(WindowComponentExtension.class, null);

			if (extension != null)
				state = extension.getSearchIconState(state, queryText, iconKey, info);

			// Compares against the state returned by the extension, so the extension decides
			// whether a reload happens.
			if ((info != null) && (info.iconState != state))
			{
				if (getScaleType() != ImageView.ScaleType.CENTER)
					setScaleType(ImageView.ScaleType.CENTER);

				// Clearing first keeps the old image from showing while the extension loads the
				// new one.
				setImageBitmap(null);

				if (extension != null)
				{
					// The returned key is stored and passed back on the next load.
					iconKey = extension.loadSearchIcon(this, info.iconState, queryText, iconKey);
				}

				updateAlpha();
				state = info.iconState;
				setTag(Byte.valueOf(state));
			}
		}
	}

	@Override
	public void switchSkin()
	{
		super.switchSkin();

		// Reapplied after a skin change, because night mode affects the alpha.
		updateAlpha();
	}
}
