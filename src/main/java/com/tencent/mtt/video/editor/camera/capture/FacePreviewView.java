/*
 * Camera preview screen for face capture, built in code as stacked layers inside a FrameLayout:
 * the live preview texture, a decorative overlay, a bottom strip with the capture button, corner
 * buttons, a hidden full-screen result image with retry and confirm buttons, and an inflated
 * bottom bar. It switches between an edit state (live preview) and a result state (captured photo)
 * by toggling visibility, and routes taps by view id to the CameraController2 passed in. When the
 * preview surface becomes available it hands the texture to the controller so capture can begin.
 */
package com.tencent.mtt.video.editor.camera.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.utils.GdiMeasureImpl;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.qbgl.view.IPreviewTextureListener;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.video.editor.app.camera.CameraButton;
import com.tencent.mtt.video.editor.preview.PreviewTextureView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.IdRes;
import com.quadevo.facechanger.AppResources.LayoutRes;
import com.quadevo.facechanger.AppResources.StringRes;
import app.regions.MenuResIds;

public class FacePreviewView extends FrameLayout implements View.OnClickListener, IPreviewTextureListener {
	private CameraController2 controller;
	private PreviewTextureView previewView;
	private QBImageView shootButton;
	private QBImageView closeButton;
	private CameraButton cameraButton;
	private ImageView resultImage;
	/**
	 * Title and subtitle come from the inflated bottom bar; tapping the title opens album picking.
	 */
	TextView titleText;
	IconTextView rightButton;
	IconTextView leftButton;
	private QBFrameLayout overlayLayout;
	TextView subtitleText;
	LinearLayout bottomBar;

	public FacePreviewView(Context context, CameraController2 controller) {
		super(context);
		this.controller = controller;
		initViews();
	}

	/**
	 * Views are added in drawing order, so later children draw above earlier ones: the preview
	 * sits at the bottom and the bottom bar, added last, sits on top.
	 */
	private void initViews() {
		setBackgroundColor(Color.BLACK);
		// Texture view, for preview
		previewView = new PreviewTextureView(this.getContext(), false);
		previewView.setTextureViewListener(this);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		this.addView(previewView, fl);

		// Image view, for show preview overlay
		QBImageView overlay = new QBImageView(getContext());
		fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		overlay.setImageResId(DrawableRes2.previewOverlay);
		overlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.addView(overlay, fl);

		overlayLayout = new QBFrameLayout(getContext());
		// Bottom strip 176dp tall that holds the capture button; it is hidden together with the
		// bottom bar in the result state.
		fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(176));
		fl.gravity = Gravity.BOTTOM;
		this.addView(overlayLayout, fl);

		int screenWidth = GdiMeasureImpl.getScreenWidth(getContext());

		// Capture button
		cameraButton = new CameraButton(getContext());
		// Ids set in this method are the keys onClick switches on: 1 close, 3 capture button, 4
		// top-left button, 5 retry, 6 confirm.
		cameraButton.setId(3);
		cameraButton.setOnClickListener(this);
		int offset = ResourceUtils.dip2px(80);
		fl = new FrameLayout.LayoutParams(offset, offset);
		fl.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// Square 80dp button centred horizontally, 48dp below the top of the strip, which leaves
		// 48dp beneath it inside the 176dp strip.
		fl.topMargin = ResourceUtils.dip2px(48);
		overlayLayout.addView(cameraButton, fl);

		// The same margin insets both the close button at top right and the top-left button, so
		// they sit equally far from their corners.
		int margin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
		// Close button
		closeButton = new QBImageView(getContext());
		closeButton.setId(1);
		closeButton.setImageResIds(DrawableRes2.closeIcon, 0, 0, ColorRes2.accentColor);
		fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		fl.gravity = Gravity.TOP | Gravity.RIGHT;
		fl.setMargins(0, margin, margin, 0);
		this.addView(closeButton, fl);

		// Photo result
		resultImage = new ImageView(getContext());
		fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		this.addView(resultImage, fl);
		// The result image covers the whole view above the preview but stays hidden until
		// showResultState.
		resultImage.setVisibility(View.GONE);

		// Retry/Edit button
		offset = (screenWidth - ResourceUtils.dip2px(34)) / 2;
		leftButton = new IconTextView(getContext());
		leftButton.setId(5);
		leftButton.setText(StringRes.retryLabel);
		leftButton.setTextColor(ResourceUtils.getColor(ColorRes2.secondaryTextColor));
		leftButton.setTextSizePx(ResourceUtils.dip2px(16));
		leftButton.setBackgroundColor(ResourceUtils.getColor(ColorRes2.lightColor));
		fl = new FrameLayout.LayoutParams(offset, ResourceUtils.dip2px(40));
		fl.gravity = Gravity.BOTTOM | Gravity.LEFT;
		fl.bottomMargin = ResourceUtils.dip2px(64);
		fl.leftMargin = ResourceUtils.dip2px(12);
		this.addView(leftButton, fl);
		leftButton.setVisibility(View.GONE);

		// Use/Done button
		rightButton = new IconTextView(getContext());
		rightButton.setId(6);
		rightButton.setText(StringRes.confirmLabel);
		rightButton.setTextColor(ResourceUtils.getColor(ColorRes2.lightColor));
		rightButton.setTextSizePx(ResourceUtils.dip2px(16));
		rightButton.setBackgroundColor(ResourceUtils.getColor(ColorRes2.accentColor));
		fl = new FrameLayout.LayoutParams(offset, ResourceUtils.dip2px(40));
		fl.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		fl.bottomMargin = ResourceUtils.dip2px(64);
		fl.rightMargin = ResourceUtils.dip2px(12);
		this.addView(rightButton, fl);
		rightButton.setVisibility(View.GONE);

		shootButton = new QBImageView(getContext());
		shootButton.setId(4);
		shootButton.setImageResIds(DrawableRes2.shootIcon,
				0, 0, ColorRes2.accentColor);
		shootButton.setOnClickListener(this);
		fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		fl.gravity = Gravity.TOP | Gravity.LEFT;
		fl.setMargins(margin, margin, 0, 0);
		this.addView(shootButton, fl);

		// Inflated with a null parent, so its layout params are set explicitly before it is added;
		// the height comes from a dimension resource.
		bottomBar = (LinearLayout) LayoutInflater.from(getContext()).inflate(
						LayoutRes.bottomBarLayout, null);
		fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon49));
		fl.gravity = Gravity.BOTTOM;
		bottomBar.setLayoutParams(fl);
		titleText = (TextView) bottomBar.findViewById(IdRes.titleText);
		titleText.setTextColor(ResourceUtils.getColor(ColorRes2.lightColor));
		subtitleText = (TextView) bottomBar.findViewById(IdRes.subtitleText);
		subtitleText.setTextColor(ResourceUtils.getColor(ColorRes2.accentColor));
		this.addView(bottomBar);

		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
		this.shootButton.setOnClickListener(this);
		this.titleText.setOnClickListener(this);
	}

	public void onEnter() {

	}

	public void onLeave() {

	}

	public View getView() {
		return this;
	}

	@Override
	public void onClick(View view) {
		// The title is checked before the switch because its id comes from the layout resource,
		// not from the small constants set in initViews.
		int id = view.getId();
		if (id == titleText.getId()) {
			controller.pickFromAlbum();
			return;
		}
		switch (id) {
			case 1 :
				controller.closeEditor();
				break;
			case 2 :
				controller.switchCamera();
				StatManager.getInstance().reportEvent("AWSP045");
				break;
			case 3 :
				controller.reportEntry();
				break;
			case 4 :
				controller.toggleFlash();
				break;
			case 5 :
				// 重试
				StatManager.getInstance().reportEvent("AWSP122");
				// The plain event is always reported; a second event with the video id appended,
				// e.g. AWSP122_abc for video id abc, is added only when session and video info
				// exist.
				if (controller != null && controller.session != null && controller.session.videoInfo != null)
				{
					StatManager.getInstance().reportEvent("AWSP122_" + controller.session.videoInfo.videoId);
				}

				// Retry drops the captured photo view and returns to the live preview, then leaves
				// full screen.
				showEditState();
				controller.setFullscreen(false);
				break;
			case 6 :
				// 使用
				StatManager.getInstance().reportEvent("AWSP121");
				if (controller != null && controller.session != null && controller.session.videoInfo != null)
				{
					StatManager.getInstance().reportEvent("AWSP121_" + controller.session.videoInfo.videoId);
				}
				// Confirm hands over to the controller before the final event is reported.
				controller.confirmPhoto();
				StatManager.getInstance().reportEvent("AWSP040");
				break;
		}
	}

	/**
	 * Does nothing for a null bitmap; otherwise it switches to the result state and pauses the
	 * preview before showing the bitmap, so the still photo replaces the live feed.
	 */
	public void showResultImage(String path, Bitmap bitmap) {
		if (bitmap != null) {
			showResultState();
			controller.pausePreview();
			resultImage.setImageBitmap(bitmap);
		}
	}

	public void showToast(String msg) {
		MttToaster.show(msg, Toast.LENGTH_SHORT);
	}

	public void onRetry(int type) {
	}

	/**
	 * Only shows the two top corner buttons; it hides nothing.
	 */
	public void showCaptureButtons() {
		shootButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Exact inverse of showResultState over the same views plus the host toolbar; both need
	 * controller.getAppPage() to return a page with a toolbar view.
	 */
	public void showEditState() {
		resultImage.setVisibility(View.GONE);

		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);

		overlayLayout.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		previewView.setVisibility(View.VISIBLE);

		controller.getAppPage().getToolbarView().setVisibility(View.VISIBLE);
	}

	private void showResultState() {
		resultImage.setVisibility(View.VISIBLE);

		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);

		overlayLayout.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);

		//hide preview view
		previewView.setVisibility(View.GONE);

		controller.getAppPage().getToolbarView().setVisibility(View.GONE);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Passes the preview view's current size rather than the width and height given to this
		// callback.
		controller.onTextureReady(surface, previewView.getWidth(), previewView.getHeight());
	}

	@Override
	public void onSurfaceTextureSizeChanged(int width, int height) {
		
	}
}
