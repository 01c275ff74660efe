/*
 * Shows a full-screen splash page with a supplied bitmap as its background, a bottom-centred
 * view-now button and a top-right close button. On the first boot of a new install only, it also
 * shows a row with a pre-ticked agreement checkbox and two underlined links. startSplash must run
 * before any click can arrive, since it builds every child view through buildLayout and
 * addAgreementViews, and it returns false if anything throws. onClick is the single listener for
 * all of these views. The two buttons dismiss the splash and notify any SplashActionHandler among
 * the listeners, the links slide a document view over the page, and unticking the checkbox
 * disables the button and hides the close button.
 */
package com.tencent.mtt.boot.browser.splash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.boot.browser.splash.facade.SplashActionHandler;
import com.tencent.mtt.boot.browser.splash.facade.SplashListener;
import com.tencent.mtt.boot.facade.IBootService;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.beacon.BeaconManager;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBCheckBox;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;
import app.regions.MenuResIds;

import java.util.ArrayList;

/**
 * 开机启动页
 */
public class PrivacyPolicyView extends SplashBasePage implements
		View.OnClickListener {

	/**
	 * Bitmap passed to the constructor; buildLayout wraps it in a BitmapDrawable as the background
	 * of backgroundLayer.
	 */
	Bitmap backgroundBitmap;

	private Paint strokePaint;
	/**
	 * Static, so it is read once when the class loads and keeps the screen height of that moment
	 * for every instance.
	 */
	private static float scaleHeight = AppConfig.getScreenHeight();
	private Drawable closeIconDrawable;
	private Resources resources;

	QBFrameLayout rootLayout;

	QBFrameLayout backgroundLayer;

	/**
	 * Set to null by startSplash; release passes it to recycleDrawable, which detaches its
	 * callback and clears the field.
	 */
	private Drawable cachedBackground;
	final int screenWidth = AppConfig.getScreenWidth();
	final int screenHeight = AppConfig.getScreenHeight();
	/**
	 * These give the screen extents whatever the orientation: for a 1920x1080 report, shortSide is
	 * 1080 and longSide is 1920.
	 */
	final int shortSide = Math.min(screenWidth, screenHeight);
	final int longSide = Math.max(screenWidth, screenHeight);

	private QBTextView viewNowButton;
	private QBLinearLayout agreementLayout;
	private QBTextView licenseLink;
	private QBCheckBox agreeCheckBox;
	private QBTextView privacyLink;
	/**
	 * Document view now sliding over the page; it is null when none is shown and is reset after
	 * the close click removes it.
	 */
	private SoftwareLicenseView licenseView;

	/**
	 * Set at construction and set again once startSplash has built the layout.
	 */
	private long startTime = System.currentTimeMillis();

	/**
	 * Time of the last accepted document-close click. Starting at 0 lets the first close click
	 * pass the 500 ms check.
	 */
	private long lastClickTime = 0;

	private QBImageView closeButton = null;
	private int splashType;
	/**
	 * May be null. onClick checks for null before iterating and only notifies entries that are
	 * SplashActionHandler instances.
	 */
	ArrayList<SplashListener> listeners = null;

	private boolean dismissed = false;
	
	/**
	 * Only stores its arguments and sets a white, focusable background; no child views exist until
	 * startSplash runs.
	 */
	public PrivacyPolicyView(Context context, int splashType,
			ArrayList<SplashListener> listeners, Bitmap bitmap) {
		super(context);
		this.listeners = listeners;
		this.splashType = splashType;
		backgroundBitmap = bitmap;
		resources = context.getResources();
		this.setBackgroundColor(0xffffffff);
		this.setFocusable(true);
    }

	/**
	 * Builds the bottom controls inside rootLayout. The view-now button is 190 dp wide and sits 89
	 * dp above the bottom edge. The row holds, in order, the checkbox in its own fixed-width slot,
	 * a plain prefix text, the underlined licence link, a joining text and the underlined privacy
	 * link. Each clickable child uses this class as its listener.
	 */
	private void addAgreementViews(Context context, FrameLayout rootLayout){
		
        viewNowButton = new QBTextView(context);
        viewNowButton.setText("立即查看");
        viewNowButton.setGravity(Gravity.CENTER);

        viewNowButton.setTextColorIds(AppResources.ColorRes2.viewNowTextColor, AppResources.ColorRes2.viewNowTextPressedColor, AppResources.ColorRes2.viewNowTextPressedColor, 204);
        viewNowButton.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.buttonSize));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResourceUtils.dip2px(190), ResourceUtils.getDimensionPixelSize(MenuResIds.viewNowButtonHeight));
        viewNowButton.setLayoutParams(layoutParams);
        // Gravity and margin are set after setLayoutParams, which still takes effect because the
        // same params object is changed before any layout pass.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        layoutParams.bottomMargin = ResourceUtils.dip2px(89);

        viewNowButton.setBackgroundIds(AppResources.DrawableRes2.viewNowButtonBg,0,
        		AppResources.DrawableRes2.viewNowButtonPressedBg,0,AppResources.DrawableRes2.viewNowButtonPressedBg,255);
        
        rootLayout.addView(viewNowButton);
        viewNowButton.setOnClickListener(this);
        
        agreementLayout = new QBLinearLayout(context);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.agreementHeight));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        layoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.agreementBottomMargin);
        agreementLayout.setLayoutParams(layoutParams);
        agreementLayout.setGravity(Gravity.CENTER_VERTICAL);
        
        
        // Wrapping the checkbox in a RelativeLayout of the row's height lets it be centred
        // vertically in its slot.
        QBRelativeLayout checkLayout = new QBRelativeLayout(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.checkBoxContainerWidth), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.agreementHeight));
        checkLayout.setLayoutParams(linearLayoutParams);
        
        agreeCheckBox = new QBCheckBox(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.buttonSize), 
        		ResourceUtils.getDimensionPixelSize(MenuResIds.buttonSize));
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        agreeCheckBox.setButtonSize(ResourceUtils.getDimensionPixelSize(MenuResIds.buttonSize),ResourceUtils.getDimensionPixelSize(MenuResIds.buttonSize));
        agreeCheckBox.setLayoutParams(relativeLayoutParams);
        agreeCheckBox.setPadding(0, ResourceUtils.getDimensionPixelSize(MenuResIds.checkBoxPadding), ResourceUtils.getDimensionPixelSize(MenuResIds.checkBoxPadding), ResourceUtils.getDimensionPixelSize(MenuResIds.checkBoxPadding));
        // Starts ticked, so the view-now button starts enabled. When the row is not attached the
        // box cannot be unticked and the button stays enabled.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setButtonDrawable(AppResources.DrawableRes2.checkBoxChecked);
        agreeCheckBox.setOnClickListener(this);
        
        checkLayout.addView(agreeCheckBox);
        agreementLayout.addView(checkLayout);
        
        QBTextView agreedTextView = new QBTextView(getContext());
        linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreedTextView.setLayoutParams(linearLayoutParams);
        agreedTextView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.agreementTextColor));
        agreedTextView.setPadding(0,0,0,0);
        agreedTextView.setText("已同意 ");
        agreedTextView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.agreementTextSize));
        agreementLayout.addView(agreedTextView);

        licenseLink = new QBTextView(context);
        licenseLink.setText("视频换脸软件许可协议");
        licenseLink.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.agreementTextColor));
        licenseLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        licenseLink.setLayoutParams(linearLayoutParams);
        licenseLink.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.agreementTextSize));
        licenseLink.setClickable(true);
        licenseLink.setOnClickListener(this);
        agreementLayout.addView(licenseLink);
        
        QBTextView andTextView = new QBTextView(context);
        linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        andTextView.setLayoutParams(linearLayoutParams);
        andTextView.setText(" 及 ");
        andTextView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.agreementTextColor));
        andTextView.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.agreementTextSize));
        agreementLayout .addView(andTextView);
        
        privacyLink = new QBTextView(context);
        linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        privacyLink.setLayoutParams(linearLayoutParams);
        privacyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        privacyLink.setText("隐私政策");
        privacyLink.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.agreementTextColor));
        privacyLink.setOnClickListener(this);
        privacyLink.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.agreementTextSize));
        agreementLayout.addView(privacyLink);
        
        // The row is always built but attached only when the boot service reports both a first
        // boot and a new install.
        if(QBContext.getInstance().getService(IBootService.class).isFirstBoot() && QBContext.getInstance().getService(IBootService.class).isNewInstall()){
			rootLayout.addView(agreementLayout);
		}
	}

	/**
	 * Creates a new full-size SoftwareLicenseView for the title and URL and starts loading it. It
	 * is added as the last child of this view, so it is drawn over rootLayout and the close
	 * button. Its close listener is this class, which removes it in onClick.
	 */
	private void showDocument(String title,String url){
		licenseView = new SoftwareLicenseView(getContext(),title,url);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		licenseView.setLayoutParams(params);
		licenseView.setOnCloseClickListener(this);
		licenseView.setBackgroundColor(0xffffffff);
		licenseView.loadContent();
		this.addView(licenseView);
		
		// Y moves from 1.0 of the view's own height to 0, so the full-size document slides up from
		// below into place over 300 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,0.0f);
		translateAnimation.setDuration(300);
		licenseView.startAnimation(translateAnimation);
	}

    /**
     * Called from startSplash. Views stack in the order they are added. rootLayout, holding the
     * background and agreement controls, comes first. The close button is added straight to this
     * view so it sits above them.
     */
    private void buildLayout() {

		SettingConfig.load();

		Context context = getContext();

        rootLayout = new QBFrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
        		FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(rootLayout, layoutParams);


		backgroundLayer = new QBFrameLayout(getContext());
		backgroundLayer.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);

		rootLayout.addView(backgroundLayer,layoutParams);
		
		addAgreementViews(getContext(),rootLayout);
		
		closeButton = new QBImageView(context);
		closeButton.setImageIds(AppResources.DrawableRes2.splashCloseIcon,0);
		closeButton.setOnClickListener(this);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT|Gravity.TOP;
		params.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.closeButtonTopMargin);
		params.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.closeButtonRightMargin);
		this.addView(closeButton, params);
	}

	/**
	 * Anti-aliased 3 px stroke paint, created in startSplash before the layout is built.
	 */
	private void initPaint() {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3);
		strokePaint.setColor(0xff97e5ff);
	}

	/**
	 * Clears the drawable's callback so it no longer points back at a view, then returns null so
	 * the caller can clear its field in the same assignment, as release does.
	 */
	Drawable recycleDrawable(Drawable drawable) {

		if (drawable != null) {
			drawable.setCallback(null);
		}
		return null;
	}

	@Override
	public boolean startSplash() {
		// Any exception while loading resources or building views is caught, and the method
		// reports failure by returning false.
		try {
			BeaconManager.getInstance().setEnabled(true);

			closeIconDrawable = resources.getDrawable(AppResources.DrawableRes2.splashCloseIcon);

			cachedBackground = null;

			initPaint();
			buildLayout();
			startTime = System.currentTimeMillis();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction,
			int focusableMode) {
		// Clearing first discards any focusables the caller had already gathered, so the list ends
		// up holding only views from this page.
		views.clear();
		super.addFocusables(views, direction, focusableMode);
	}

	@Override
	public boolean isDismissable() {
		return true;
	}

	@Override
	protected void release() {
		super.release();
		// Errors while clearing the drawables are swallowed, so release still returns normally
		// after super.release.
		try {
			this.setBackgroundDrawable(null);
			cachedBackground = recycleDrawable(cachedBackground);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
        // This test stands apart from the else-if chain below. A close-button click handled here
        // still falls through that chain and reaches the id check at the end.
        if(v == closeButton){
			StatManager.getInstance().reportEvent("AHNG2078");
            SplashManager.getInstance().getSplashController().dismissSplash();
			if (listeners != null) {
				for (SplashListener listener : listeners) {
					if (listener instanceof SplashActionHandler) {
						((SplashActionHandler) listener).onSplashClosed();
					}
				}
			}
		}
        
        // While the checkbox is unticked this button is disabled and gets no clicks, so this
        // branch only runs while the box is ticked.
        if(v == viewNowButton){
			StatManager.getInstance().reportEvent("AHNG2079");
            SplashManager.getInstance().getSplashController().dismissSplash();
			if (listeners != null) {
				for (SplashListener listener : listeners) {
					if (listener instanceof SplashActionHandler) {
						((SplashActionHandler) listener).onSplashClicked();
					}
				}
			}
        }else if(v == licenseLink){
        	showDocument("软件许可协议","file:///android_asset/license.html");
        }else if(v == privacyLink){
        	showDocument("隐私政策","file:///android_asset/privacy.html");
        }else if(v == agreeCheckBox){
        	// Keeps the other views in step with isChecked. Ticked enables the view-now button,
        	// shows the checked image and shows the close button. Unticked disables the button,
        	// shows the unchecked image and hides the close button.
        	if(agreeCheckBox.isChecked()){
        		viewNowButton.setEnabled(true);
        		agreeCheckBox.setButtonDrawable(AppResources.DrawableRes2.checkBoxChecked);
        		if(closeButton!=null){
        			closeButton.setVisibility(View.VISIBLE);
        		}
        	}else{
        		viewNowButton.setEnabled(false);
        		agreeCheckBox.setButtonDrawable(AppResources.DrawableRes2.checkBoxUnchecked);
        		if(closeButton!=null){
        			closeButton.setVisibility(View.GONE);
        		}
        	}
        }
        
        
       // Handles the close click from the document view. Clicks less than 500 ms after the last
       // accepted one are ignored. For example, with lastClickTime at 10000, a click at 10300
       // returns early and one at 10600 removes the view.
       if (v.getId() == SOFTWARE_LICENSE_BTN_ID) {
			if((System.currentTimeMillis() - lastClickTime) < 500){
				return;
			}
			
		 	if(licenseView != null) {
				removeView(licenseView);
				licenseView = null;
			}
			// Updated only for accepted clicks, so a fast burst is timed from its first accepted
			// click.
			lastClickTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * View id that onClick compares against to recognise the document view's close click.
	 */
	private static final int SOFTWARE_LICENSE_BTN_ID = 4353;
}
