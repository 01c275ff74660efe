/*
 * Shows or hides a centred hint label according to the hintState byte of a SearchInfo, and only
 * changes the view when that byte differs from the one applied last.
 */
package com.tencent.mtt.browser.bra.searchbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class HintTextView extends QBTextView
{
	/**
	 * Last applied hintState, starting at 0, so a first bind whose hintState is 0 changes nothing.
	 */
	byte state;

	public HintTextView(Context context)
	{
		super(context);

		setId(13);
		setGravity(Gravity.CENTER);
		setTextColorIds(AppResources.ColorRes2.searchTextColor, AppResources.ColorRes2.searchTextPressedColor);
		setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.hintTextSize));
	}

	void bind(SearchInfo searchInfo)
	{
		// Skipping unchanged states stops text and visibility from being set again on every bind.
		if (searchInfo.hintState != this.state) {
			switch (searchInfo.hintState) {
				case 1:
					setVisibility(View.GONE);
					break;
				case 2:

					setVisibility(View.VISIBLE);
					setText(ResourceUtils.getString(AppResources.StringRes.primaryActionLabel));

					break;
				case 3:
					setVisibility(View.VISIBLE);
					setText(ResourceUtils.getString(AppResources.StringRes.secondaryActionLabel));
					break;
				case 4:
					setVisibility(View.VISIBLE);
					setText(ResourceUtils.getString(AppResources.StringRes.tertiaryActionLabel));
			}

			// Recorded even for values outside 1 to 4, which leave visibility and text as they
			// were.
			this.state = searchInfo.hintState;
		}
	}
}
