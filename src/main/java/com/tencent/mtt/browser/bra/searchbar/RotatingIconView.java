/*
 * Maps a state byte to the visibility, image, description and enabled flag of an icon, and replays
 * a short rotate-and-fade animation for states 2 to 5. The state just applied is stored both in a
 * field and as a Byte view tag, so other code can read it from the view.
 */
package com.tencent.mtt.browser.bra.searchbar;

import android.content.Context;
import android.view.View;

import app.regions.SettingResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewAnimator;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.quadevo.facechanger.AppResources;

public class RotatingIconView extends QBImageView {
	/**
	 * Starts at -1 so that the first setState call is applied whatever its value.
	 */
	private byte state = -1;

	public RotatingIconView(Context context) {
		super(context);
		setId(3);
	}

	// Rotates the icon back from -75 degrees while fading it in
	private void startAnimation() {
		// The start pose is set before animating, so every state change replays the same motion:
		// from -75 degrees and half alpha to 0 degrees and full alpha over 300 ms.
		setRotation(-75);
		setAlpha(0.5F);

		ViewAnimator.animate(this).rotation(0F).alpha(1F).setDuration(300L).start();
	}

	void setState(byte newState) {
		if (newState != this.state) {
			switch (newState) {
				// Unlisted states, like 1 and 7, hide the icon.
				default:
					setVisibility(View.GONE);
					break;
				case 7:
				case 1:
					setVisibility(View.GONE);
					break;
				case 2:
					if (getVisibility() != View.VISIBLE) {
						setVisibility(View.VISIBLE);
					}

					setVisibility(View.VISIBLE);
					setImageIdsWithAlpha(37037551, AppResources.ColorRes2.iconNormalTint, 0, AppResources.ColorRes2.iconPressedTint, 0, 127);
					setContentDescription(ResourceUtils.getString(AppResources.StringRes.statusIconDescription));
					startAnimation();
					setEnabled(true);
					break;
				case 3:
					if (getVisibility() != View.VISIBLE) {
						setVisibility(View.VISIBLE);
					}

					// State 3 uses the same image as state 4; the two differ in that state 4
					// disables the view.
					setImageIdsWithAlpha(37037550, AppResources.ColorRes2.iconNormalTint, 0, AppResources.ColorRes2.iconPressedTint, 0, 127);
					setContentDescription(ResourceUtils.getString(AppResources.StringRes.statusIconDescription));
					startAnimation();
					setEnabled(true);
					break;
				case 4:
					if (getVisibility() != View.VISIBLE) {
						setVisibility(View.VISIBLE);
					}

					setVisibility(View.VISIBLE);

					setImageIdsWithAlpha(37037550, AppResources.ColorRes2.iconNormalTint, 0, AppResources.ColorRes2.iconPressedTint, 0, 127);
					setContentDescription(ResourceUtils.getString(AppResources.StringRes.statusIconDescription));
					startAnimation();
					// Shown but not clickable.
					setEnabled(false);
					break;
				case 5:
					if (getVisibility() != View.VISIBLE) {
						setVisibility(View.VISIBLE);
					}

					setVisibility(View.VISIBLE);
					setContentDescription(ResourceUtils.getString(AppResources.StringRes.statusIconAltDescription));
					// Passes 255 as the last argument, where the other states pass 127.
					setImageIdsWithAlpha(37037553, AppResources.ColorRes2.iconNormalTint, 0, AppResources.ColorRes2.iconPressedTint, 0, 255);
					startAnimation();
					setEnabled(true);
					break;
				case 8:
					if (getVisibility() != View.VISIBLE) {
						setVisibility(View.VISIBLE);
					}

					// State 8 swaps the image without running the animation.
					setImageIdsWithAlpha(SettingResIds.settingIcon67, AppResources.ColorRes2.iconNormalTint, 0, AppResources.ColorRes2.iconPressedTint, 0, 127);
					setContentDescription(ResourceUtils.getString(AppResources.StringRes.actionIconDescription));
					setEnabled(true);
			}

			this.state = newState;
			// Tagged after the switch so the tag matches the state just applied.
			setTag(Byte.valueOf(this.state));
		}
	}
}
