/*
 * Builds the full-screen camera UI and switches it between a live-capture state and a photo-result
 * state. Children are stacked in a FrameLayout: the texture preview, a background image, a bottom
 * control panel holding the shutter, floating switch and close buttons, a hidden photo preview
 * with retake and confirm buttons, and an inflated bottom bar. showCapture and showPhotoResult
 * toggle complementary sets of these views, including the controller's image-select view. Clicks
 * are dispatched by view id to the CameraFragmentController. Texture availability and preview
 * touches are forwarded to the controller too.
 */
package com.tencent.mtt.video.editor.camera.capture;

import static com.tencent.mtt.base.resource.ResourceUtils.dip2px;
import static com.tencent.mtt.base.resource.ResourceUtils.getColor;
import static com.tencent.mtt.base.resource.ResourceUtils.getDimensionPixelSize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.regions.MenuResIds;

import com.tencent.common.utils.GdiMeasureImpl;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.qbgl.view.IPreviewTextureListener;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.video.editor.app.camera.CameraButton;
import com.tencent.mtt.video.editor.util.PerfTimer;
import com.tencent.mtt.video.editor.preview.PreviewTextureView;
import com.tencent.mtt.video.editor.preview.PreviewTouchListener;
import com.quadevo.facechanger.AppResources;

public class CameraPreviewView extends FrameLayout implements View.OnClickListener,
        IPreviewTextureListener, PreviewTouchListener
{
    private PreviewTextureView previewTexture;
    private CameraButton shutterButton;
    private QBImageView switchButton;
    private QBImageView closeButton;
    private ImageView photoPreview;
    private IconTextView retakeButton;
    private IconTextView confirmButton;
    private QBFrameLayout controlPanel;
    private CameraFragmentController controller;
    LinearLayout bottomBar;
    TextView albumText,cancelText;
	/**
	 * The whole view tree is built immediately, so controller must be usable from here on.
	 */
	public CameraPreviewView(Context context, CameraFragmentController controller)
    {
        super(context);
        this.controller = controller;
        initViews();
    }
    
    /**
     * In a FrameLayout, children added later draw on top, so the order of addView calls fixes the
     * stacking. The preview is at the bottom and the bottom bar is topmost.
     */
    private void initViews()
    {
        setBackgroundColor(0xFF000000);
        previewTexture = new PreviewTextureView(getContext(), true);
        previewTexture.setTextureViewListener(this);
        previewTexture.setOnPreviewTouchListener(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(previewTexture, lp);
        
        //大背景
        QBImageView backgroundView = new QBImageView(getContext());
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        backgroundView.setImageDrawableId(AppResources.DrawableRes2.cameraBackground);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView,lp);
        
        //控制背景
        int scrWidth = GdiMeasureImpl.getScreenWidth(getContext());
        controlPanel = new QBFrameLayout(getContext());
        // The panel is 176dp tall and pinned to the bottom. Hiding it removes the shutter button
        // along with it.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(176));
        lp.gravity = Gravity.BOTTOM;
        addView(controlPanel, lp);
        
        //拍照按钮
        shutterButton = new CameraButton(getContext());
        // These numeric ids (1, 3, 4, 5, 6) are the keys onClick switches on.
        shutterButton.setId(3);
        shutterButton.setOnClickListener(this);
        int btnWidth = dip2px(80);
        lp = new LayoutParams(btnWidth, btnWidth);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp.topMargin = dip2px(48);
        controlPanel.addView(shutterButton, lp);
    
        // One dimension value serves as both the top and the side margin of the switch and close
        // buttons, keeping them the same distance from their corners.
        int topMargin = getDimensionPixelSize(MenuResIds.menuIcon21);
        //切换镜头按钮
        switchButton = new QBImageView(getContext());
        switchButton.setId(4);
        switchButton.setImageWithColor(AppResources.DrawableRes2.switchIcon, 0, 0, AppResources.ColorRes2.themeColor);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.setMargins(0, topMargin, topMargin, 0);
        // Added to the root rather than the control panel, so it stays visible in the result
        // state.
        addView(switchButton, lp);

        photoPreview = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(photoPreview, layoutParams);
        photoPreview.setVisibility(View.GONE);
        
        // Two equal buttons fill the screen width minus 34dp: 12dp at each outer edge plus a 10dp
        // gap between them. For a 1080px screen at density 3: (1080 - 102) / 2 = 489px each.
        int retakeBtnWidth = (scrWidth - dip2px(34)) / 2;
        //重拍按钮
        retakeButton = new IconTextView(getContext());
        retakeButton.setId(5);
        retakeButton.setText(AppResources.StringRes.retake);
        retakeButton.setTextColor(getColor(AppResources.ColorRes2.retakeTextColor));
        retakeButton.setTextSizePx(dip2px(16));
        retakeButton.setBackgroundColor(getColor(AppResources.ColorRes2.secondaryColor));
        lp = new LayoutParams(retakeBtnWidth, dip2px(40));
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // Both result buttons sit 64dp above the bottom, above the bottom bar.
        lp.bottomMargin = dip2px(64);
        lp.leftMargin = dip2px(12);
        addView(retakeButton,lp);
        retakeButton.setVisibility(View.GONE);

        //确认按钮
        confirmButton = new IconTextView(getContext());
        confirmButton.setId(6);
        confirmButton.setText(AppResources.StringRes.confirm);
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setTextSizePx(dip2px(16));
        confirmButton.setBackgroundColor(getColor(AppResources.ColorRes2.themeColor));
        lp = new LayoutParams(retakeBtnWidth, dip2px(40));
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.bottomMargin = dip2px(64);
        lp.rightMargin = dip2px(12);
        addView(confirmButton,lp);
        confirmButton.setVisibility(View.GONE);
        
        //关闭按钮
        closeButton = new QBImageView(getContext());
        closeButton.setId(1);
        closeButton.setImageWithColor(AppResources.DrawableRes2.closeIcon, 0, 0, AppResources.ColorRes2.themeColor);
        closeButton.setOnClickListener(this);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.setMargins(topMargin, topMargin, 0, 0);
        addView(closeButton, lp);

        // Inflated with no parent, so its layout params are set explicitly before addView.
        bottomBar = (LinearLayout)LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes.cameraBottomBar,null);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                getDimensionPixelSize(MenuResIds.menuIcon49));
        lp.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(lp);

        // Only albumText gets a click listener. cancelText is only recoloured.
        albumText =  (TextView)bottomBar.findViewById(AppResources.IdRes.albumText);
        albumText.setTextColor(getColor(AppResources.ColorRes2.secondaryColor));
        cancelText =  (TextView)bottomBar.findViewById(AppResources.IdRes.cancelText);
        cancelText.setTextColor(getColor(AppResources.ColorRes2.themeColor));
        addView(bottomBar);
        
        retakeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        albumText.setOnClickListener(this);
    }
    
    /**
     * The inverse of showCapture. It also hides the controller's image-select view, so
     * getImageSelectView must return a view by this point.
     */
    private void showPhotoResult()
    {
        photoPreview.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        controlPanel.setVisibility(View.GONE);
        previewTexture.setVisibility(GONE);
        controller.getImageSelectView().getView().setVisibility(GONE);
    }
    
    public void onPreviewReset()
    {}
    
    @Override
    public void onPreviewTouch(float x, float y) {
        if (controller != null) {
            controller.adjustPreviewSize(x, y);
            StatManager.getInstance().recordAction("AWSP090");
        }
    }

	public void onCameraChanged(int cameraId) {
	}

	public void showToast(String txt) {
		MttToaster.show(txt, Toast.LENGTH_SHORT);
	}
	
	/**
	 * A null bitmap leaves the UI unchanged. Otherwise the view switches to the result state,
	 * pauses the preview and shows the image.
	 */
	public void onPhotoReady(String path, Bitmap photo) {
        if (photo != null)
        {
            showPhotoResult();
            controller.pausePreview();
            photoPreview.setImageBitmap(photo);
        }
	}

	public void onResumed() {
	}

	public View getView() {
		return this;
	}

	/**
	 * Releases the texture view and drops the photo view reference.
	 */
	public void release() {
		if (previewTexture != null)
			previewTexture.release();
		if (photoPreview != null)
			photoPreview = null;
	}

	/**
	 * Makes the close and switch buttons visible again.
	 */
	public void showControls() {
        closeButton.setVisibility(View.VISIBLE);
		switchButton.setVisibility(View.VISIBLE);
	}

	public void showCapture() {
		photoPreview.setVisibility(View.GONE);
		retakeButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        controlPanel.setVisibility(View.VISIBLE);
        previewTexture.setVisibility(View.VISIBLE);
        controller.getImageSelectView().getView().setVisibility(VISIBLE);
	}

    /**
     * albumText is matched first by its own id, ahead of the numeric cases. Case 5 (retake)
     * restores the capture state before asking the controller to restart. Case 6 (confirm) records
     * the stats and opens the preview through the controller.
     */
    public void onClick(View v) {
        if(v.getId() == albumText.getId())
        {
            controller.pickImage();
        }else{
            switch (v.getId()) {
                case 1:
                    controller.finishActivity();
                    break;
                case 2:
                    controller.switchTab();
                    StatManager.getInstance().recordAction("AWSP045");
                    break;
                case 3:
                    controller.reportStat();
                    break;
                case 4:
                    controller.switchCamera();
                    break;
                case 5:
                    StatManager.getInstance().recordAction("AWSP122");
                    if(controller!=null&&controller.host!=null&&controller.host.videoInfo!=null)
                        StatManager.getInstance().recordAction("AWSP122_"+controller.host.videoInfo.videoId);
                    showCapture();
                    controller.setFullscreen(false);
                    break;
                case 6:
                    StatManager.getInstance().recordAction("AWSP121");
                    if(controller!=null&&controller.host!=null&&controller.host.videoInfo!=null)
                        StatManager.getInstance().recordAction("AWSP121_"+controller.host.videoInfo.videoId);
                    PerfTimer.mark("点击Confirm");
                    controller.openPreview();
                    StatManager.getInstance().recordAction("AWSP040");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes the view's current width and height rather than the callback's own arguments.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height)
    {
        controller.onSurfaceAvailable(texture, previewTexture.getWidth(), previewTexture.getHeight());
    }

    /**
     * Size changes are not forwarded, so the controller keeps the size from first availability.
     */
    public void onSurfaceTextureSizeChanged(int width, int height)
    {

    }
}
