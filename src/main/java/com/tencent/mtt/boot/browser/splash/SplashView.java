/*
 * Builds a splash page with a fitted background image, a slogan over a short rotating tip line,
 * login buttons, a skip link and, on a new install's first boot, an agreement row with a checkbox
 * and two document links. The constructor calls loadSplash, which runs initViews to assemble the
 * whole view tree. onClick routes each tap by comparing the clicked view with the stored fields:
 * it opens a sliding SoftwareLicenseView, starts a login through IAccountService, dismisses the
 * splash through SplashManager, or toggles the buttons' enabled state. Login clicks register this
 * page as a LoginCallback, so onLoginSuccess can unregister it and dismiss the splash; recycle
 * also unregisters it.
 */
package com.tencent.mtt.boot.browser.splash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.SplashConfigUtil;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.base.utils.PackageUtils;
import com.tencent.mtt.boot.facade.IBootService;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.beacon.BeaconManager;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.SearchSettings;
import com.tencent.mtt.uifw2.base.ui.widget.QBCheckBox;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import java.util.ArrayList;

public class SplashView extends SplashBasePage implements OnClickListener, LoginCallback {
	private QBImageView backgroundView;

	/**
	 * wechatLoginView stays null when the package check in initViews fails, which is why onClick
	 * null-checks it.
	 */
	private QBTextView qqLoginView, wechatLoginView, licenseLinkView, privacyLinkView, sloganView, tipView;

	private QBLinearLayout loginButtonLayout, thanksLayout, agreementLayout;

	private QBCheckBox checkBox;

	/**
	 * Non-null only while a document overlay is attached; the close branch of onClick removes it
	 * and resets it to null.
	 */
	private SoftwareLicenseView licenseView;
	
	private Drawable background;
	
	/**
	 * Read once when the view is created; shortSide and longSide give a portrait-shaped target for
	 * the background whatever the current orientation, e.g. a 1920x1080 screen yields 1080 by
	 * 1920.
	 */
	final int screenWidth = AppConfig.getScreenWidth();
	final int screenHeight = AppConfig.getScreenHeight();
	final int shortSide = Math.min(screenWidth, screenHeight);
	final int longSide = Math.max(screenWidth, screenHeight);
	
	private Resources resources;
	
	private long startTime = System.currentTimeMillis();
	
	
	/**
	 * Bound to the main looper, so tipRunnable's text changes run on the UI thread that owns
	 * tipView.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Counts tip changes: initViews raises it to 1 after setting the first tip, and each run of
	 * tipRunnable raises it again.
	 */
	private int tipIndex = 0;
	Runnable tipRunnable = null;

	private boolean loaded = false;
	public SplashView(Context context) {
		super(context);
		// Must be assigned before loadSplash, because initViews decodes the background bitmap from
		// it.
		resources = context.getResources();

		setBackgroundColor(Color.WHITE);

		setFocusable(true);
		// Builds the views during construction; a failure is reported only through loadSplash's
		// return value, which the constructor does not read.
		loadSplash();
	}

	/**
	 * Returns a bitmap of w by h, where h may first lose the navigation bar height; returns null
	 * for a null bitmap or any non-positive size, and returns the input itself when the sizes
	 * already match or the new bitmap cannot be allocated.
	 */
	public static Bitmap fitBitmap(int w, int h, Bitmap bitmap, boolean bgCrop, int userType) {
		// return null for wrong parameters
		if (bitmap == null || w <= 0 || h <= 0) {
			return null;
		} else {
			int iw = bitmap.getWidth();
			int ih = bitmap.getHeight();
			
			if(iw <= 0 || ih <= 0)
				return null;
			
			// The bar height is subtracted only outside full-screen mode, only when bgCrop is set,
			// and only when userType is not a full-screen type; e.g. h 1920 with a 126 px bar
			// becomes 1794.
			if( !SearchSettings.getInstance().isFullScreenMode()) {
				// height fine tune
				int navbarHeight = 0;
				if( bgCrop ) {
					if( !SplashImageUtil.isFullScreenType( userType ) ) {
						navbarHeight = getNavBarHeight();
					}
				}
				h -= navbarHeight;
			}
				
			// no scaling needed when the screen size equals the image size
			if (w == iw && h == ih) {
				return bitmap;
			}


			float screenRatio = (float) w / h;
			float imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
			
			float scale;
			int scaledW, scaledH;
			
			// With bgCrop the whole image fits inside the target; e.g. 1000x1000 into 1080x1920
			// gives ratios 0.5625 < 1.0, so scaledW 1080, scale 1.08, scaledH 1080.
			if( bgCrop ) {
				// fit the whole bitmap inside the screen, the borders are filled below
				if( screenRatio < imageRatio ) {
					scaledW = w;
					scale = (float) scaledW / bitmap.getWidth();
					scaledH = scaledW * bitmap.getHeight() / bitmap.getWidth();
				}
				else {
					scaledH = h;
					scale = (float) scaledH / bitmap.getHeight();
					scaledW = (int) ((float) bitmap.getWidth() * scaledH / bitmap.getHeight());
				}
			}
			else {
				// cover the whole screen
				if( screenRatio > imageRatio ) {
					scaledW = w;
					scale = (float) scaledW / bitmap.getWidth();
					scaledH = scaledW * bitmap.getHeight() / bitmap.getWidth();
				}
				else {
					scaledH = h;
					scale = (float) scaledH / bitmap.getHeight();
					scaledW = (int) ((float) bitmap.getWidth() * scaledH / bitmap.getHeight());
				}				
			}
			
			// Centers the scaled image; the fit example gives paddingX 0 and paddingY 420, while
			// the cover example gives paddingX -420, so the image overflows both sides equally and
			// the canvas clips it.
			int paddingX = (w - scaledW) / 2;
			int paddingY = ( h - scaledH ) / 2;
			
			Bitmap newBitmap;
			
			try {
				// Uses the source's config; an allocation Error such as running out of memory
				// falls back to the unscaled source, so the caller still gets an image.
				newBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());
			}
			catch( Error e ) { // fail no memory
				return bitmap;
			}

			try {
				Canvas canvas = new Canvas(newBitmap);
				// Turns on bitmap filtering and dithering for every draw below, so the stretched
				// strips and the scaled image come out smooth.
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG));
				
				Rect srcRect = new Rect();
				Rect dstRect = new Rect();
				Paint paint = new Paint();

				// copy bitmap to proper position
				srcRect.set(0, 0, iw, ih);
				dstRect.set(paddingX, paddingY, paddingX + scaledW, paddingY + scaledH);
				canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

				// Each margin is filled by stretching a one-pixel row or column of the source
				// edge, and each corner by stretching one corner pixel, so margins continue the
				// edge colors; in the fit example the top row becomes a 1080x420 band, and the
				// left and right targets are zero wide and draw nothing.
				if( bgCrop && ( paddingX != 0 || paddingY != 0 ) )
				{
					// draw the border
					
					// left
					srcRect.set(0, 0, 1, ih); dstRect.set(0, paddingY, paddingX, paddingY + scaledH);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
					// right
					srcRect.set(iw - 1, 0, iw, ih); dstRect.set(paddingX + scaledW, paddingY, w, paddingY + scaledH);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
					// top
					srcRect.set(0, 0, iw, 1); dstRect.set(paddingX, 0, paddingX + scaledW, paddingY);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
					// bottom
					srcRect.set(0, ih - 1, iw, ih); dstRect.set(paddingX, paddingY + scaledH, paddingX + scaledW, h);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
					
					// top left
					srcRect.set(0, 0, 1, 1); dstRect.set(0, 0, paddingX, paddingY);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

					// top right
					srcRect.set(iw - 1, 0, iw, 1); dstRect.set(paddingX + scaledW, 0, w, paddingY);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

					// bottom left
					srcRect.set(0, ih - 1, 1, ih); dstRect.set(0, paddingY + scaledH, paddingX, h);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

					// bottom right
					srcRect.set(iw - 1, ih - 1, iw, ih);
					dstRect.set(paddingX + scaledW, paddingY + scaledH, w, h);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
					
					// When paddingY is negative, the bottom 15% of the source is redrawn across
					// the full width at the bottom; e.g. ih 1000 gives 150 source rows and, at
					// scale 1.08, a 162 px band, with edge columns stretched into the side
					// margins.
					if( paddingY < 0 ) 
					{
						// bottom
						int iTattooHeight = (int)( ih * 0.15 );
						int dstTattooHeight = (int)( iTattooHeight * scale );
						srcRect.set(0, ih - iTattooHeight, iw, ih);
						dstRect.set(0, h - dstTattooHeight, w, h);
						canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
						// bottom left
						srcRect.set(0, ih - iTattooHeight, 1, ih);
						Rect cornerRect = new Rect(0, h - dstTattooHeight, paddingX, h);
						canvas.drawBitmap(bitmap, srcRect, cornerRect, paint);
						// bottom right
						srcRect.set(iw - 1, ih - iTattooHeight, iw, ih);
						cornerRect.set(w - paddingX, h - dstTattooHeight, w, h);
						canvas.drawBitmap(bitmap, srcRect, cornerRect, paint);
					}
				}
			}
			catch( Error e ) {
				return newBitmap;
			}

			return newBitmap;
		}
	}

	/**
	 * Adds a full-size license page on top of this splash, with this view as its close listener,
	 * so the close button reaches the id check at the end of onClick.
	 */
	private void showLicense(String title, String url) {
		licenseView = new SoftwareLicenseView(getContext(), title, url);
		LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		licenseView.setLayoutParams(lp);
		licenseView.setOnCloseClickListener(this);
		licenseView.setBackgroundColor(Color.WHITE);
		licenseView.load();
		this.addView(licenseView);

		// Starts one full own height below its place and slides up to rest over 300 ms.
		TranslateAnimation animtion = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animtion.setDuration(300);
		licenseView.startAnimation(animtion);
	}

	/**
	 * Returns 0 whenever the controller's current splash is full-screen, otherwise the height
	 * stored in the search settings.
	 */
	public static int getNavBarHeight() {
		if (SplashConfigUtil.isFullScreenSplash(SplashManager.getInstance().getController().getCurrentSplash())) {
			return 0;
		} else {
			return SearchSettings.getInstance().getNavigationBarHeight();
		}
	}

	/**
	 * Assembles the tree bottom-up into one FrameLayout: background, a top-centered slogan column,
	 * and a bottom-centered column of login buttons, skip link and optional agreement row; the
	 * container is attached to this view only at the end.
	 */
	private void initViews() {
		SettingConfig.getInstance();
		Context context = this.getContext();

		FrameLayout container = new FrameLayout(getContext());

		// background image
		backgroundView = new QBImageView(context);
		Bitmap srcBitmap = BitmapFactory.decodeResource(resources, DrawableRes2.splash_background);
		// bgCrop true with TYPE_LOGIN lets fitBitmap subtract the bar height and fill the margins
		// from the image edges.
		Bitmap dstBitmap = fitBitmap(shortSide, longSide, srcBitmap, true, SplashImageUtil.TYPE_LOGIN);
		backgroundView.setImageBitmap(dstBitmap);
		container.addView(backgroundView);
		
		// logo
		QBLinearLayout sloganLayout = new QBLinearLayout(context);
		sloganLayout.setOrientation(QBLinearLayout.VERTICAL);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		sloganLayout.setGravity(Gravity.CENTER);
		lp2.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_69);
		sloganLayout.setLayoutParams(lp2);
		container.addView(sloganLayout);
		
		// slogan
		sloganView = new QBTextView(context);
		sloganView.setText("我就在这里");
		sloganView.setGravity(Gravity.CENTER);
		sloganView.setTextColorId(ColorRes2.splash_text);
		sloganView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_36));
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		sloganView.setLayoutParams(lp3);
		sloganView.setPadding(0, 0, 0, 0);
		sloganLayout.addView(sloganView);
		
		// tips, switched once per second
		tipView = new QBTextView(context);
		tipView.setText("看热点");
		// Marks the first tip as shown, so the first run of tipRunnable picks the second text.
		tipIndex++;
		
		// Runs at about 1, 2 and 3 seconds: index 1 and index 2 each set the next text and repost,
		// while index 3 sets the last text and does not repost, which ends the cycle.
		tipRunnable = new Runnable() {
			@Override
			public void run() {
				if( tipIndex ==1 ) {
					tipView.setText("聊话题");
					tipView.invalidate();
					handler.postDelayed(tipRunnable, 1000);
				} else if (tipIndex == 2) {
					tipView.setText("玩直播");
					tipView.invalidate();
					handler.postDelayed(tipRunnable, 1000);
				} else {
					tipView.setText("看世界");
					tipView.invalidate();
				}
			
				tipIndex++;
			}
		};
		handler.postDelayed(tipRunnable, 1000);
		
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextColorId(ColorRes2.splash_text);
		tipView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_41));
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp4.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		lp4.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_14);
		tipView.setLayoutParams(lp4);
		tipView.setPadding(0, 0, 0, 0);
		sloganLayout.addView(tipView);
		
		// Whether package info is found for the named package decides between two side-by-side
		// login buttons and one wider single button.
		boolean hasWechat = PackageUtils.getInstalledPackageInfo("com.tencent.mm", ContextHolder.getAppContext()) != null;
		QBLinearLayout bottomLayout = new QBLinearLayout(context);
		bottomLayout.setOrientation(QBLinearLayout.VERTICAL);
		FrameLayout.LayoutParams lp6 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp6.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		lp6.bottomMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_21);
		bottomLayout.setLayoutParams(lp6);
		container.addView(bottomLayout);
		
		loginButtonLayout = new QBLinearLayout(context);
		LinearLayout.LayoutParams lp4_1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResourceUtils.getDimensionPixelSize(DimenRes.login_button_height));
		lp4_1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		lp4_1.bottomMargin = 0;
		loginButtonLayout.setLayoutParams(lp4_1);
		bottomLayout.addView(loginButtonLayout);
		

		// Two buttons share the row at login_button_width each, with a left margin before
		// wechatLoginView; the else branch uses login_button_single_width for qqLoginView alone.
		if( hasWechat ) {
			qqLoginView = new QBTextView(context);
			qqLoginView.setText("QQ登录");
			qqLoginView.setGravity(Gravity.CENTER);
			qqLoginView.setTextColorIds(ColorRes2.qq_login_text, ColorRes2.qq_login_text_pressed, ColorRes2.qq_login_text_pressed, 204);
			qqLoginView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_153));
			LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(DimenRes.login_button_width),
					ResourceUtils.getDimensionPixelSize(DimenRes.login_button_height));
			qqLoginView.setLayoutParams(lp7);
			qqLoginView.setBackgroundIds(DrawableRes2.qq_login_button, 0, DrawableRes2.qq_login_button, 0, DrawableRes2.qq_login_button, 255);
			qqLoginView.setOnClickListener(this);
			loginButtonLayout.addView(qqLoginView, lp7);
			
			wechatLoginView = new QBTextView(context);
			wechatLoginView.setText("微信登录");
			wechatLoginView.setGravity(Gravity.CENTER);
			wechatLoginView.setTextColorIds(ColorRes2.wechat_login_text, ColorRes2.wechat_login_text_pressed, ColorRes2.wechat_login_text_pressed, 204);
			wechatLoginView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_153));
			LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(DimenRes.login_button_width),
					ResourceUtils.getDimensionPixelSize(DimenRes.login_button_height));
			lp5.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_18);
			wechatLoginView.setLayoutParams(lp5);
			wechatLoginView.setOnClickListener(this);
			loginButtonLayout.addView(wechatLoginView);
			
			wechatLoginView.setBackgroundIds(DrawableRes2.wechat_login_button, 0, DrawableRes2.wechat_login_button, 0, DrawableRes2.wechat_login_button, 255);
		}
		else {
			qqLoginView = new QBTextView(context);
			qqLoginView.setText("QQ登录");
			qqLoginView.setGravity(Gravity.CENTER);
			qqLoginView.setTextColorIds(ColorRes2.qq_login_text, ColorRes2.qq_login_text_pressed, ColorRes2.qq_login_text_pressed, 204);
			qqLoginView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_153));
			LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(DimenRes.login_button_single_width),
					ResourceUtils.getDimensionPixelSize(DimenRes.login_button_height));
			qqLoginView.setLayoutParams(lp7);
			qqLoginView.setBackgroundIds(DrawableRes2.qq_login_button, 0, DrawableRes2.qq_login_button, 0, DrawableRes2.qq_login_button, 255);

			qqLoginView.setOnClickListener(this);
			loginButtonLayout.addView(qqLoginView);
		}

		// The whole row, text and icon, is the click target, matched by identity in onClick to
		// dismiss the splash.
		thanksLayout = new QBLinearLayout(context);
		LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp8.gravity = Gravity.CENTER;
		lp8.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_18);
		thanksLayout.setLayoutParams(lp8);
		thanksLayout.setGravity(Gravity.CENTER_VERTICAL);
		QBTextView thanksText = new QBTextView(this.getContext());
		thanksText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		thanksText.setTextColor(ResourceUtils.getColor(ColorRes2.skip_text));
		thanksText.setPadding(0, 0, 0, 0);
		thanksText.setText("不了,谢谢 ");
		thanksText.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_16));
		thanksLayout.addView(thanksText);
		
		QBImageView thanksIcon = new QBImageView(this.getContext());
		LinearLayout.LayoutParams lp7_2 =  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp7_2.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_07);
		thanksIcon.setLayoutParams(lp7_2);
		thanksIcon.setImageIds(DrawableRes2.skip_icon, 0, DrawableRes2.skip_icon, 0, DrawableRes2.skip_icon, 255);
		thanksLayout.addView(thanksIcon);
		
		thanksLayout.setOnClickListener(this);
		bottomLayout.addView(thanksLayout);

		agreementLayout = new QBLinearLayout(context);
		LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp9.gravity = Gravity.CENTER;
		lp9.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_agreement_top);
		agreementLayout.setLayoutParams(lp9);
		agreementLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		QBRelativeLayout checkLayout = new QBRelativeLayout(this.getContext());
		checkLayout.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(DimenRes.checkbox_area_width), LayoutParams.WRAP_CONTENT));
		
		checkBox  = new QBCheckBox(context); 
		RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_24), ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_24));
		lp10.addRule(RelativeLayout.CENTER_VERTICAL);
		checkBox.setButtonSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_24), ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_24));
		checkBox.setLayoutParams(lp10);
		checkBox.setPadding(0,ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_13), ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_13), ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_13));
		// Starts checked so the buttons start enabled; onClick swaps the drawable to match the
		// state on each tap.
		checkBox.setChecked(true);
		checkBox.setButtonDrawable(DrawableRes2.checkbox_checked);
		checkBox.setOnClickListener(this);
		
		checkLayout.addView(checkBox);
		agreementLayout.addView(checkLayout);
		
		QBTextView agreedText = new QBTextView(this.getContext());
		agreedText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		agreedText.setTextColor( ResourceUtils.getColor(ToolbarResIds.toolbarIcon68) );
		agreedText.setPadding(0, 0, 0, 0);
		agreedText.setText("已同意 ");
		agreedText.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_17e));
		agreementLayout.addView(agreedText);
		
		licenseLinkView = new QBTextView(context);
		licenseLinkView.setText("视频换脸软件许可协议");
		licenseLinkView.setTextColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon68));
		licenseLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		licenseLinkView.setLayoutParams(lp11);
		licenseLinkView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_17e));

		licenseLinkView.setClickable(true);
		licenseLinkView.setOnClickListener(this);
		agreementLayout.addView(licenseLinkView);
		
		
		QBTextView andText = new QBTextView(context);
		andText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		andText.setText(" 及 ");
		andText.setTextColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon68));
		andText.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_17e));
		
		agreementLayout.addView(andText);
		
		privacyLinkView = new QBTextView(context);
		LinearLayout.LayoutParams lp12 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		privacyLinkView.setLayoutParams(lp12);
		privacyLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		privacyLinkView.setText("隐私政策");
		privacyLinkView.setTextColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon68));
		privacyLinkView.setOnClickListener(this);
		privacyLinkView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menu_icon_17e));
		
		agreementLayout.addView(privacyLinkView);
		
		// the agreement row is only shown on the first boot of a new install
		if (QBContext.getInstance().getService(IBootService.class).isFirstBoot() && QBContext.getInstance().getService(IBootService.class).isNewInstall()) {
			bottomLayout.addView(agreementLayout);
		}
		
		addView(container);
	}

	/**
	 * Detaches the drawable's callback and always returns null; callers assign the result back to
	 * clear their reference.
	 */
	Drawable releaseDrawable(Drawable drawable) {
		if (drawable != null) {
			drawable.setCallback(null);
			drawable = null;
		}
		return drawable;
	}

	/**
	 * Enables beacon reporting, clears the background field, builds the views and records the
	 * start time; any Exception from these steps yields false instead of propagating.
	 */
	@Override
	public boolean loadSplash() {
		boolean splashLoaded = true;
		try {
			BeaconManager.getInstance().setEnabled(true);
			
			background = null;
			
			initViews();

			startTime = System.currentTimeMillis();
		} catch (Exception e) {
			splashLoaded = false;
		}		
		
		return splashLoaded;
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		// Discards whatever the caller already collected, so the list holds only focusables found
		// under this page.
		views.clear();
		// find all focusable views
		super.addFocusables(views, direction, focusableMode);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	protected void recycle() {
		super.recycle();

		try {
			QBContext.getInstance().getService(IAccountService.class).removeLoginCallback(this);
			setBackgroundDrawable(null);
			backgroundView.setBackgroundDrawable(null);
			background = releaseDrawable(background);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPageShow() {
		super.onPageShow();
		StatManager.getInstance().statAction("CAHL16");
	}

	@Override
	public void onClick(View v) {
		if (v == licenseLinkView) {
			showLicense("软件许可协议", "file:///android_asset/license.html");
		} else if (v == privacyLinkView) {
			showLicense("隐私政策", "file:///android_asset/privacy.html");
		} else if (v == wechatLoginView) {
			Bundle bundle = new Bundle();
			bundle.putInt("key_from_where", 12);
			bundle.putBoolean("LOGIN_CUSTOM_NEED_ANIM", true);
			bundle.putString("LOGIN_CUSTOM_NEED_TOAST_CONTENT", ResourceUtils.getString(StringRes.login_toast_succ_login));
			// The callback is registered before the login starts, so a success reaches
			// onLoginSuccess.
			QBContext.getInstance().getService(IAccountService.class).addLoginCallback(this);
			QBContext.getInstance().getService(IAccountService.class).loginByWechat( bundle );
			StatManager.getInstance().statAction("CAHL11");
		} else if (v == qqLoginView) {
			Bundle bundle = new Bundle();
			bundle.putInt("key_from_where", 12);
			bundle.putBoolean("LOGIN_CUSTOM_NEED_ANIM", true);
			bundle.putString("LOGIN_CUSTOM_NEED_TOAST_CONTENT", ResourceUtils.getString(StringRes.login_toast_succ_login));
			QBContext.getInstance().getService(IAccountService.class).addLoginCallback(this);
			QBContext.getInstance().getService(IAccountService.class).loginByQQ( bundle );
			StatManager.getInstance().statAction("CAHL10");
		} else if( v == thanksLayout ) {
			SplashManager.getInstance().getController().dismissSplash();
			StatManager.getInstance().statAction("CAHL12");
		} else if( v == checkBox ) {
			// Mirrors the box's state onto the button row, the skip link and both buttons, with
			// null checks because wechatLoginView may never have been created.
			if(checkBox.isChecked()){
				loginButtonLayout.setEnabled(true);
				thanksLayout.setEnabled(true);
				if(qqLoginView != null)
					qqLoginView.setEnabled(true);
				if( wechatLoginView != null )
					wechatLoginView.setEnabled(true);
				checkBox.setButtonDrawable(DrawableRes2.checkbox_checked);
			}else{
				loginButtonLayout.setEnabled(false);	
				thanksLayout.setEnabled(false);
				if(qqLoginView != null)
					qqLoginView.setEnabled(false);
				if( wechatLoginView != null )
					wechatLoginView.setEnabled(false);
				checkBox.setButtonDrawable(DrawableRes2.checkbox_unchecked);
			}			
		}

		// close button of the license view
		if (v.getId() == SoftwareLicenseView.CLOSE_BUTTON_ID) {
			if (licenseView != null) {
				removeView(licenseView);
				licenseView = null;
			}
		}
	}

	@Override
	public void onLoginSuccess() {
		QBContext.getInstance().getService(IAccountService.class).removeLoginCallback(this);
		SplashManager.getInstance().getController().dismissSplash();
	}
}
