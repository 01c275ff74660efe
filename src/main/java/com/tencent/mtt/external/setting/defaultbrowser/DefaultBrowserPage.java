/*
 * Builds the settings page that helps the user make this browser the default one or clear a
 * default that is already set. The constructor picks one of three layouts. A guide entry with a
 * set-default button appears when no default browser is stored. An "already default" view appears
 * when the stored package is this app. A hint row with a clear button appears when another browser
 * is the default. Buttons carry ids that onClick switches on: id 0 launches the system resolver,
 * and ids 2 and 3 open the default browser's app details. The static flag
 * DefaultBrowserState.isSettingDefaultBrowser is shared with other code; it is set when the
 * resolver is launched and cleared when the host activity resumes, through a listener that is
 * registered only between onResume and onPause.
 */
package com.tencent.mtt.external.setting.defaultbrowser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.stat.facade.IUserActionStatServer;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.BrowserSettings;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.setting.facade.IRotateScreenManagerService;
import com.tencent.mtt.external.setting.facade.SettingPageBase;
import com.tencent.mtt.external.setting.inhost.DefaultBrowserState;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

public class DefaultBrowserPage extends SettingPageBase implements
		View.OnClickListener, FunctionWindowManager.ActivityStateListener {
	/**
	 * Records which layout was built: addEntry stores its argument and addSetDefaultView stores 1;
	 * it stays -1 on the hint-row path.
	 */
	private int mode = -1;

	/**
	 * Row holding the image and text; addEntry and addSetDefaultView each replace it with a fresh
	 * row from addRow.
	 */
	private QBLinearLayout buttonContainer;
	/**
	 * Title and summary views of the guide entry, assigned only by addEntry.
	 */
	private QBTextView titleView;
	private QBTextView summaryView;

	public DefaultBrowserPage(Context context, Bundle bundle) {
		super(context);
		// Cleared first so a newly built page never starts out in the "setting default browser"
		// state left by an earlier visit.
		DefaultBrowserState.isSettingDefaultBrowser = false;
		// With no bundle, or a bundle without the key, the value stays 0 and the default branch
		// builds the view from the stored settings.
		int showSecondView = 0;
		if (bundle != null) {
			showSecondView = bundle.getInt("showSecondView");
		}

		switch (showSecondView) {
		case 100: {
			// Only the value 100 skips the settings lookup and goes straight to the "another
			// browser is default" hint row.
			addHintRow(ResourceUtils.getString(StringRes.hintOtherDefaultBrowser), 2);
			break;
		}
		default:
			initView();
			break;
		}
	}

	/**
	 * Opens the system details screen for the given package. From SDK 9 on, it uses the standard
	 * details action with a package: URI. Below that, it targets the settings app's
	 * InstalledAppDetails activity, whose extra key differs between SDK 8 and older. An
	 * ActivityNotFoundException from startActivity reaches the caller.
	 */
	public static void openAppDetails(Context context, String appName) {
		Intent intent = new Intent();
		int sdkVersion = AppConfig.getSdkVersion();

		if (sdkVersion >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", appName, null));
		} else {
			String value = (sdkVersion == 8) ? "pkg"
					: "com.android.settings.ApplicationPkgName";
			intent.setAction("android.intent.action.VIEW");
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(value, appName);
		}

		// NEW_TASK lets the settings screen start in its own task, and NO_HISTORY keeps it out of
		// the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_HISTORY);
		Activity activity = FunctionWindowManager.getInstance().getCurrentActivity();

		// With no current activity, nothing is launched and no error is raised.
		if (activity != null) {
			activity.startActivity(intent);
		}

	}

	/**
	 * Builds the guide entry: a row with image, title and optional summary, followed by a
	 * full-width button. The button's id is the mode, which is how onClick routes the click. In
	 * the shown code it is reached only with mode 0 from initView.
	 */
	private void addEntry(Bitmap bitmap, final String entryTitle,
			final String entrySummary, final int mode) {
		this.mode = mode;

		buttonContainer = addRow(0);
		buttonContainer.setBackgroundNormalPressIntIds(0,
				ToolbarResIds.pressedBackground, 0, 0);

		BitmapDrawable entryDrawable = null;
		// A null bitmap falls back to the bundled default image. Each branch sets the target
		// density so getIntrinsicHeight/Width, which the margins below depend on, are scaled to
		// the screen density.
		if (bitmap == null) {
			entryDrawable = new BitmapDrawable(
					ResourceUtils.getBitmap(DrawableRes2.defaultBrowserImage));

			entryDrawable.setTargetDensity(ResourceUtils.getDensityDpi());
		} else {
			if (SettingConfig.getInstance().needImageMask) {
				entryDrawable = new BitmapDrawable(BitmapUtils.applyMask(bitmap,
						ResourceUtils.getColor(ColorRes2.imageMaskColor)));

				entryDrawable.setTargetDensity(ResourceUtils.getDensityDpi());
			} else {
				entryDrawable = new BitmapDrawable(bitmap);

				entryDrawable.setTargetDensity(ResourceUtils.getDensityDpi());
			}
		}

		// The button draws 1 px divider lines along its top and bottom edges after its normal
		// content, in the toolbar divider colour.
		QBTextView tips = new QBTextView(getContext()) {
			protected void dispatchDraw(Canvas canvas) {
				super.dispatchDraw(canvas);

				// divider lines along the bottom and top edges
				RectF rect = new RectF();
				Paint paint = new Paint();
				paint.setColor(ResourceUtils
						.getColor(ToolbarResIds.dividerColor));

				rect.set(0, getHeight() - 1, getWidth(), getHeight());
				canvas.drawRect(rect, paint);

				rect.set(0, 0, getWidth(), 1);
				canvas.drawRect(rect, paint);
			}
		};

		QBImageView imageView = null;
		LinearLayout.LayoutParams imParams = null;
		if (entryDrawable != null) {
			imageView = new QBImageView(getContext());

			imageView.setImageDrawable(entryDrawable);
			ViewHelper.setAlpha(imageView,
					SettingConfig.getInstance()
							.isNightMode() ? 0.5F : 1.0F);

			// The image row fills the width and is exactly as tall as the density-adjusted
			// drawable.
			int intrinsicHeight = entryDrawable.getIntrinsicHeight();
			imParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, intrinsicHeight);
		}

		LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams layoutParamsSummary = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		titleView = new QBTextView(getContext());
		titleView.setTextColor(ResourceUtils
				.getColor(ToolbarResIds.textPrimary));
		titleView.setTextSizePx(ResourceUtils
				.getDimensionPixelOffset(MenuResIds.textSizeNormal));
		titleView.setText(entryTitle);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		summaryView = new QBTextView(getContext());
		summaryView.setTextColor(ResourceUtils
				.getColor(ToolbarResIds.textPrimary));
		summaryView.setTextSizePx(ResourceUtils
				.getDimensionPixelOffset(MenuResIds.textSizeNormal));
		summaryView.setText(entrySummary);
		summaryView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		// In mode 0 the bottom margin pads the entry out to guideItemHeight. For example, an item
		// height of 300, a title top margin of 20, an image of 200 and an image margin of 16 give
		// 300 - 20 - 200 - 16 = 64 px. That margin goes on the summary if there is one, otherwise
		// on the title, so it always sits under the last visible text.
		if (mode == 0) {
			int nBottomMargin = 0;
			if (imParams != null) {
				imParams.topMargin = ResourceUtils
						.getDimensionPixelOffset(DimenRes.guideImageMargin);
				imParams.bottomMargin = ResourceUtils
						.getDimensionPixelOffset(DimenRes.guideImageMargin);

				nBottomMargin = ResourceUtils
						.getDimensionPixelOffset(DimenRes.guideItemHeight)
						- ResourceUtils
								.getDimensionPixelOffset(DimenRes.guideTitleMarginTop)
						- entryDrawable
								.getIntrinsicHeight()
						- ResourceUtils
								.getDimensionPixelOffset(DimenRes.guideImageMargin);

				layoutParamsTitle.topMargin = ResourceUtils
						.getDimensionPixelOffset(DimenRes.guideTitleMarginTop);
			}
			if (entrySummary == null) {
				layoutParamsTitle.bottomMargin = nBottomMargin;
			} else {
				layoutParamsSummary.bottomMargin = nBottomMargin;
			}
			tips.setText(ResourceUtils.getString(StringRes.buttonSetDefault));
		} else {
			// Outside mode 0 the image gets the larger top margin, and the button text depends on
			// whether another browser (mode 2) or this one is the default.
			if (imParams != null) {
				imParams.topMargin = ResourceUtils
						.getDimensionPixelOffset(DimenRes.guideImageMarginTop);
				imParams.bottomMargin = ResourceUtils
						.getDimensionPixelOffset(DimenRes.guideImageMargin);
				int nBottomMargin = ResourceUtils
						.getDimensionPixelOffset(DimenRes.guideItemHeight)
						- ResourceUtils
								.getDimensionPixelOffset(DimenRes.guideTextMarginTop)
						- entryDrawable
								.getIntrinsicHeight()
						- ResourceUtils
								.getDimensionPixelOffset(DimenRes.guideImageMarginTop);

			}

			if (mode == 2)
				tips.setText(ResourceUtils.getString(StringRes.buttonClearOtherDefault));
			else
				tips.setText(ResourceUtils.getString(StringRes.buttonClearDefault));

			// Without a summary the title carries the bottom spacing itself.
			if (entrySummary == null) {
				layoutParamsTitle.bottomMargin = ResourceUtils
						.getDimensionPixelOffset(DimenRes.guideImageMargin);
			}
		}

		// The image is added before the text container, so it comes first in the row.
		if (imageView != null) {
			imageView.setLayoutParams(imParams);
			buttonContainer.addView(imageView);
		}

		QBLinearLayout textContainer = new QBLinearLayout(getContext());
		textContainer.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams txLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		txLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// Outside mode 0 the side margins are each one eighth of the image width. For example, a
		// 320 px image gives 40 px per side.
		if (mode != 0) {
			txLayoutParams.rightMargin = entryDrawable.getIntrinsicWidth() / 8;
			txLayoutParams.leftMargin = entryDrawable.getIntrinsicWidth() / 8;

		}
		buttonContainer.addView(textContainer, txLayoutParams);

		// The summary view is built in every mode but attached only in mode 0.
		titleView.setLayoutParams(layoutParamsTitle);
		textContainer.addView(titleView);

		summaryView.setLayoutParams(layoutParamsSummary);
		if (mode == 0)
			textContainer.addView(summaryView);

		addView(buttonContainer);

		// Using the mode as the view id lets onClick dispatch without extra state: 0 launches the
		// resolver and 2 opens app details; any other id matches no case and does nothing.
		tips.setId(mode);
		tips.setOnClickListener(this);
		tips.setGravity(Gravity.CENTER);
		tips.setTextColorNormalIds(ToolbarResIds.buttonTextColor);
		tips.setBackgroundNormalPressIds(0, ToolbarResIds.pressedBackground, 0, 0);
		tips.setFocusable(true);

		FrameLayout.LayoutParams saveLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				ResourceUtils.getDimensionPixelSize(DimenRes.buttonHeight));
		// Top and bottom margins come from the base page so this button lines up with the other
		// setting items.
		saveLayoutParams.topMargin = itemTopMargin;
		saveLayoutParams.bottomMargin = itemBottomMargin;
		tips.setLayoutParams(saveLayoutParams);

		addView(tips);
	}

	/**
	 * Shows a clear-default button followed by a hint text. The button's id is 3, which onClick
	 * routes to openDefaultAppDetails so the user can clear the other browser's default there.
	 */
	private void addHintRow(final String hint, final int mode) {
		com.tencent.mtt.browser.setting.view.SettingButton buttonLayout = new com.tencent.mtt.browser.setting.view.SettingButton(
				getContext(), 103, itemStyle);
		buttonLayout.setId(3);
		buttonLayout.setText(ResourceUtils.getString(StringRes.buttonClearDefault));
		buttonLayout.setOnClickListener(this);

		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				ResourceUtils.getDimensionPixelSize(DimenRes.buttonHeight));
		buttonLayoutParams.topMargin = itemTopMargin;

		addView(buttonLayout, buttonLayoutParams);

		QBTextView pageHint = createHintTextView();
		pageHint.setText(hint);

		addView(pageHint);
	}

	/**
	 * Chooses the layout from the stored default browser package. An empty value shows the guide.
	 * A case-insensitive match with this app's package shows the "already default" view. Any other
	 * package shows the hint row.
	 */
	private void initView() {
		String defaultBrowser = BrowserSettings.getInstance()
				.getDefaultBrowserPackage();

		if (!TextUtils.isEmpty(defaultBrowser)) {
			if (defaultBrowser.equalsIgnoreCase(getContext().getPackageName())) {
				addSetDefaultView();
			} else {
				addHintRow(ResourceUtils.getString(StringRes.hintOtherDefaultBrowser), 2);
			}
		} else {
			// The guide image and text depend on the platform: vendor ROMs get their own image,
			// then SDK levels above JELLY_BEAN (16), i.e. 17 and up, get the V17 variant, and
			// older levels get the plain one.
			if(AppConfig.isVendorRom()){
				addEntry(ResourceUtils.getBitmap(DrawableRes2.guideImageCustomRom),
						ResourceUtils.getString(StringRes.guideTitle), ResourceUtils
								.getString(StringRes.guideSummary), 0);
			}else{
				if (AppConfig.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN) {
					addEntry(ResourceUtils.getBitmap(DrawableRes2.guideImageV17),
							ResourceUtils.getString(StringRes.guideTitleV17), ResourceUtils
							.getString(StringRes.guideSummaryV17), 0);
				} else {
					addEntry(ResourceUtils.getBitmap(DrawableRes2.guideImage),
							ResourceUtils.getString(StringRes.guideTitle), ResourceUtils
							.getString(StringRes.guideSummary), 0);
				}
			}

		}
	}

	/**
	 * Shows the image, an "already default" tip and a clear button with id 3. Unlike addEntry, the
	 * drawable comes straight from resources with no mask or density adjustment.
	 */
	private void addSetDefaultView() {
		mode = 1;

		Drawable entryDrawable = ResourceUtils
				.getDrawable(DrawableRes2.defaultBrowserImage);

		buttonContainer = addRow(0);
		buttonContainer.setBackgroundNormalPressIntIds(0,
				ToolbarResIds.pressedBackground, 0, 0);

		if (entryDrawable != null) {
			QBImageView imageView = new QBImageView(getContext());
			imageView.setImageDrawable(entryDrawable);
			ViewHelper.setAlpha(imageView, SettingConfig
					.getInstance().isNightMode() ? 0.5F : 1.0F);

			LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					entryDrawable.getIntrinsicHeight());
			imageLayoutParams.topMargin = ResourceUtils
					.getDimensionPixelSize(DimenRes.defaultImageMarginTop);
			imageView.setLayoutParams(imageLayoutParams);
			buttonContainer.addView(imageView);
		}

		QBTextView tips = new QBTextView(getContext());
		tips.setTextColorNormalIds(ToolbarResIds.textPrimary);
		tips.setTextSizePx(ResourceUtils
				.getDimensionPixelSize(MenuResIds.textSizeNormal));
		tips.setText(ResourceUtils.getString(StringRes.tipAlreadyDefault));
		tips.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.topMargin = ResourceUtils
				.getDimensionPixelOffset(MenuResIds.marginSmall);
		textLayoutParams.bottomMargin = ResourceUtils
				.getDimensionPixelOffset(DimenRes.defaultTipMarginBottom);
		buttonContainer.addView(tips, textLayoutParams);

		addView(buttonContainer);

		com.tencent.mtt.browser.setting.view.SettingButton buttonLayout = new com.tencent.mtt.browser.setting.view.SettingButton(
				getContext(), 103, itemStyle);
		buttonLayout.setId(3);
		buttonLayout.setText(ResourceUtils.getString(StringRes.buttonClearDefault));
		buttonLayout.setOnClickListener(this);

		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				ResourceUtils.getDimensionPixelSize(DimenRes.buttonHeight));
		buttonLayoutParams.topMargin = itemTopMargin;
		buttonLayoutParams.bottomMargin = itemBottomMargin;

		addView(buttonLayout, buttonLayoutParams);
	}

	/**
	 * Reads the default package again at click time, so it reflects the current setting; an empty
	 * value does nothing.
	 */
	private void openDefaultAppDetails() {
		String defaultBrowserPackageName = BrowserSettings.getInstance()
				.getDefaultBrowserPackage();
		if (!TextUtils.isEmpty(defaultBrowserPackageName)) {
			Activity context = FunctionWindowManager.getInstance()
					.getCurrentActivity();
			PackageManager packageManager = context.getPackageManager();
			// getApplicationInfo throws NameNotFoundException when the package is not installed,
			// which skips the details launch; that exception and a failed launch are both caught,
			// so the click ends quietly.
			try {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(defaultBrowserPackageName, 0);
				if (applicationInfo != null) {
					packageManager
							.getApplicationLabel(applicationInfo);
				}
				openAppDetails(context, defaultBrowserPackageName);
			} catch (PackageManager.NameNotFoundException e) {
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * Sends a browsable VIEW intent for a web URL straight to the platform's resolver activity
	 * (the Tencent resolver on QROM), so the system shows the app chooser for web links. The URL
	 * resource is picked by the useAlternateUrl setting.
	 */
	private void openDefaultBrowserSettings() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		if (BrowserSettings.getInstance().useAlternateUrl()) {
			intent.setData(Uri.parse(ResourceUtils
					.getString(StringRes.defaultBrowserUrl)));
		} else {
			intent.setData(Uri.parse(ResourceUtils
					.getString(StringRes.defaultBrowserUrlAlt)));
		}

		if (AppConfig.isQrom()) {
			intent.setComponent(new ComponentName("android",
					"com.tencent.qrom.app.TencentResolverActivity"));
		} else {
			intent.setComponent(new ComponentName("android",
					"com.android.internal.app.ResolverActivity"));
		}

		// Passes the set_default_browser extra to the resolver along with the intent.
		intent.putExtra("set_default_browser", true);
		// It launches from the main activity rather than the current one; any Throwable, such as a
		// missing resolver component, is caught and leaves the page unchanged.
		try {
			Activity activity = FunctionWindowManager.getInstance().getMainActivity();
			activity.startActivity(intent);
		} catch (Throwable e) {
		}
	}

	/**
	 * Each onPause removes the listener that onResume added, so activity-state callbacks reach the
	 * page only while it is resumed.
	 */
	@Override
	public void onPause() {
		super.onPause();

		FunctionWindowManager.getInstance().removeActivityStateListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		FunctionWindowManager.getInstance().addActivityStateListener(this);
	}

	/**
	 * When the host activity resumes, for example after the user returns from the resolver, the
	 * setting-in-progress flag is cleared.
	 */
	@Override
	public void onActivityState(QbActivityBase activity,
			FunctionWindowManager.ActivityState state) {
		if (state == FunctionWindowManager.ActivityState.onResume) {
			DefaultBrowserState.isSettingDefaultBrowser = false;
		}
	}

	/**
	 * Debounces with the inherited lastClickTime. For example, clicks at 1000 and 1200 ms are 200
	 * ms apart, so the second is ignored, while a click at 1350 ms is 350 ms after the first and
	 * is handled. Ignored clicks don't update the timestamp, so the gap is always measured from
	 * the last handled click.
	 */
	public void onClick(View v) {
		long curClickTime = System.currentTimeMillis();
		// ignore repeated clicks within 300 ms
		if (curClickTime - lastClickTime > 300) {
			lastClickTime = curClickTime;
			switch (v.getId()) {
			// Records the action, then sets the flag before asking the rotation service to change
			// orientation and launching the resolver; the flag then stays true until
			// onActivityState sees the next resume.
			case 0: {
				QBContext.getInstance().getService(IUserActionStatServer.class).statUserAction(372);
				DefaultBrowserState.isSettingDefaultBrowser = true;
				if (DefaultBrowserState.isSettingDefaultBrowser == true) {
					IRotateScreenManagerService i_setting = QBContext
							.getInstance()
							.getService(IRotateScreenManagerService.class);
					if (i_setting != null) {
						i_setting.changeScreenOrientation(null, 5, 2);
					}
				}
				openDefaultBrowserSettings();
				StatManager.getInstance().statAction("AWNM4");
				break;
			}
			// Ids 2 (guide button in mode 2) and 3 (clear buttons) share one action: opening the
			// current default browser's app details.
			case 2:
			case 3:
				openDefaultAppDetails();
				break;
			}
		}
	}
}
