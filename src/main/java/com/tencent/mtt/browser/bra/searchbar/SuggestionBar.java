/*
 * Horizontal bar of two icons, created the first time state 6 is applied; other states hide the
 * bar. loadImage fetches a picture through the image cache on an IO thread. A successful result is
 * posted to the main looper and shown in the first icon only if its URL is still the latest one
 * requested. A click listener set on the bar is stored and applied to both icons whenever they
 * exist.
 */
package com.tencent.mtt.browser.bra.searchbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.regions.SettingResIds;
import com.tencent.common.imagecache.ImageCacheManager;
import com.tencent.common.imagecache.QImageManagerBase;
import com.tencent.common.manifest.AppManifest;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.WindowComponentExtension;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources;

public class SuggestionBar extends QBLinearLayout {
	private QBImageView firstIcon;
	private QBImageView secondIcon;
	private Context context;
	private View.OnClickListener clickListener;
	private byte state = -1;
	/**
	 * iconPadding and padding come from the same dimension, and iconWidth adds both to the icon
	 * size: a 24 px icon with 8 px padding gives 40 px.
	 */
	private static final int iconPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.barItemMargin);
	private static final int padding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.barItemMargin);
	private static final int leftPadding = padding;
	private static final int iconWidth = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.suggestIconSize) + iconPadding + padding;
	/**
	 * Volatile because it is written on the IO thread and read on the main thread to discard stale
	 * results.
	 */
	private volatile String lastUrl = null;
	private Bitmap currentBitmap = null;

	public SuggestionBar(Context context) {
		super(context);
		// Kept so the icons can be built later, after construction.
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	private void createIcons() {
		this.firstIcon = new QBImageView(this.context);
		this.firstIcon.setFocusable(true);
		this.firstIcon.setContentDescription(ResourceUtils.getString(AppResources.StringRes.suggestIconDescription));
		this.firstIcon.setId(11);
		WindowComponentExtension extension = AppManifest.getInstance().queryExtension(WindowComponentExtension.class, null);
		if (extension != null)
			extension.initSuggestionIcon(this, this.firstIcon);
		// The extension configures the first icon before its padding and layout are applied.
		this.firstIcon.setPadding(leftPadding, iconPadding, iconPadding, iconPadding);
		LinearLayout.LayoutParams layoutParams = new LayoutParams(iconWidth, LayoutParams.MATCH_PARENT);
		addView(this.firstIcon, layoutParams);
		// A listener set before the icons existed is applied here, because setOnClickListener
		// could only store it.
		if (this.clickListener != null) {
			this.firstIcon.setOnClickListener(this.clickListener);
		}
		this.secondIcon = new QBImageView(getContext());
		this.secondIcon.setFocusable(true);
		this.secondIcon.setContentDescription(ResourceUtils.getString(AppResources.StringRes.actionIconDescription));
		this.secondIcon.setId(12);
		this.secondIcon.setImageIdsWithAlpha(SettingResIds.settingIcon67, AppResources.ColorRes2.iconNormalTint, 0, AppResources.ColorRes2.iconPressedTint, 0, 255);
		this.secondIcon.setPadding(iconPadding, iconPadding, padding, iconPadding);
		LinearLayout.LayoutParams secondIconParams = new LayoutParams(iconWidth, LayoutParams.MATCH_PARENT);
		addView(this.secondIcon, secondIconParams);
		if (this.clickListener != null) {
			this.secondIcon.setOnClickListener(this.clickListener);
		}
	}

	void setState(byte newState) {
		if (newState != this.state) {
			switch (newState) {
				default:
					setVisibility(View.GONE);
					break;
				case 6:
					// The icons are built once; later state 6 calls only show the bar.
					if ((this.secondIcon == null) || (this.firstIcon == null)) {
						createIcons();
					}
					setVisibility(View.VISIBLE);
					break;
				case 7:
					setVisibility(View.GONE);
			}

			this.state = newState;
		}
	}

	public void loadImage(final String url, final boolean trunURL) {
		BrowserExecutorSupplier.postForIoTasks(new BrowserExecutorSupplier.BackgroundRunable() {
			@Override
			public void doRun() {
				// TextUtils.isEmpty also covers null, so a null or empty url does nothing, and
				// lastUrl is not updated either.
				if ((url != null) && (!TextUtils.isEmpty(url))) {
					ImageCacheManager.getInstance().fetchPicture(url, ContextHolder.getAppContext(), new QImageManagerBase.RequestPicListener() {
						@Override
						public void onRequestFail(Throwable error, String requestUrl) {
						}

						@Override
						public void onRequestSuccess(final Bitmap bitmap, String requestUrl) {
							// Results for a URL other than the one this call requested are
							// dropped.
							if ((bitmap != null) && (url != null) && (url.equals(requestUrl))) {
								// The previous bitmap belongs to the image cache, so it is only
								// replaced and never recycled here.
								// The callback may arrive off the main thread, and views must be
								// updated on the main looper.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										// Ignore results that belong to an older request
										if (!url.equals(SuggestionBar.this.lastUrl)) {
											return;
										}
										SuggestionBar.this.currentBitmap = bitmap;
										// The icons exist only after state 6 has created them.
										if (SuggestionBar.this.firstIcon == null) {
											return;
										}
										SuggestionBar.this.firstIcon.setImageBitmap(SuggestionBar.this.currentBitmap);
										SuggestionBar.this.firstIcon.invalidate();
									}
								});
							}
						}
					});


					// When trunURL is set, the earlier picture request is released in the cache,
					// but only if its URL was non-empty and different.
					if ((trunURL) && (SuggestionBar.this.lastUrl != null) && (!TextUtils.isEmpty(SuggestionBar.this.lastUrl)) && (!TextUtils.equals(url, SuggestionBar.this.lastUrl))) {
						ImageCacheManager.getInstance().onReleaseRequestPicture(SuggestionBar.this.lastUrl, ContextHolder.getAppContext());


					}
					// Set right after the fetch is issued, so it names the newest request for the
					// stale-result check.
					SuggestionBar.this.lastUrl = url;
				}
			}
		});
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		this.clickListener = l;
		if (this.secondIcon != null) {
			this.secondIcon.setOnClickListener(this.clickListener);
		}
		if (this.firstIcon != null) {
			this.firstIcon.setOnClickListener(this.clickListener);
		}
		// The bar also gets the listener itself, so taps outside the icons reach it as well.
		super.setOnClickListener(l);
	}
}
