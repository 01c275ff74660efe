/*
 * Centred text label whose setState shows one of three action labels for states 2 to 4 and hides
 * the label for state 1; other values change nothing.
 */
package com.tencent.mtt.browser.bra.searchbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class StateTextView extends QBTextView {
	/**
	 * Compared in setState; only values that differ from it reach the switch.
	 */
	private byte state = -1;

	public StateTextView(Context context) {
		super(context);
		setId(4);
		setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.stateTextSize));
		setBackgroundIdsWithAlpha(AppResources.DrawableRes2.stateBackground, AppResources.ColorRes2.stateBackgroundTint, 0, AppResources.ColorRes2.stateBackgroundPressedTint, 0, 128);
		// Normal and pressed text share one colour, with the same trailing 128 as the background
		// call.
		setTextColorIdsWithAlpha(AppResources.ColorRes2.stateTextColor, AppResources.ColorRes2.stateTextColor, 0, 128);
		setGravity(Gravity.CENTER);
	}

	public void setState(byte newState) {
		if (this.state != newState) {
			switch (newState) {
				default:
					break;
				case 1:
					setVisibility(View.GONE);
					break;
				case 3:
					// Visibility is set only when needed, then the label for the state is applied.
					if (getVisibility() != View.VISIBLE)
						setVisibility(View.VISIBLE);
					setText(ResourceUtils.getString(AppResources.StringRes.secondaryActionLabel));
					break;
				case 2:
					if (getVisibility() != View.VISIBLE)
						setVisibility(View.VISIBLE);
					setText(ResourceUtils.getString(AppResources.StringRes.primaryActionLabel));
					break;
				case 4:
					if (getVisibility() != View.VISIBLE)
						setVisibility(View.VISIBLE);
					setText(ResourceUtils.getString(AppResources.StringRes.tertiaryActionLabel));
			}
		}
	}
}
