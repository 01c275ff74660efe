/*
 * Full-screen preview of the template video with a close button, a title and a select button. The
 * preview sits at index 0 under the buttons; any click releases it, and refresh rebuilds it. Close
 * goes back through the controller, while select may start a download, opens the next page and
 * logs stats.
 */
package com.tencent.mtt.video.editor.facepreview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.video.editor.app.community.preview.ImagePreviewView;
import com.tencent.mtt.video.editor.app.page.EditPage;
import com.tencent.mtt.video.editor.facemerge.EditorController;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;

public class PreviewPanelView extends FrameLayout implements View.OnClickListener {
    private ImagePreviewView imagePreview;
    private QBImageView closeButton;
    private QBTextView titleView;
    private QBTextView selectButton;
    private Context context;
    private EditorController config;
    private BrowserPage page;

    /**
     * The preview is added before the buttons, and at index 0, so the buttons are drawn over it.
     */
    public PreviewPanelView(Context context, EditorController config) {
        super(context);
        this.context = context;
        this.config = config;
        setBackgroundColor(Color.BLACK);
        initPreview();
        initButtons();
    }

    private void initButtons() {
        closeButton = new QBImageView(getContext());
        // Ids 1 and 2 are what onClick switches on; the title has no listener.
        closeButton.setId(1);
        closeButton.setImageIds(DrawableRes2.closeIcon, 0, 0, ColorRes2.iconMask);
        closeButton.setOnClickListener(this);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ResourceUtils.dip2px(48),
                ResourceUtils.dip2px(48));
        clp.gravity = Gravity.LEFT | Gravity.TOP;
        clp.leftMargin = ResourceUtils.dip2px(4);
        clp.topMargin = ResourceUtils.dip2px(6);
        addView(closeButton, clp);

        titleView = new QBTextView(getContext());
        titleView.setTextColorId(ColorRes2.titleText);
        titleView.setTextSizePx(ResourceUtils.dip2px(20));
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("预览模板");

        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        tlp.topMargin = ResourceUtils.dip2px(16);
        addView(titleView, tlp);

        selectButton = new QBTextView(getContext());
        selectButton.setId(2);
        selectButton.setText("选择图片");
        selectButton.setTextColor(0xffffffff);
        selectButton.setOnClickListener(this);
        selectButton.setBackgroundIds(DrawableRes2.selectButtonBg, 0);
        selectButton.setTextSizePx(ResourceUtils.dip2px(14));
        selectButton.setGravity(Gravity.CENTER);
        selectButton.setPadding(ResourceUtils.dip2px(10), ResourceUtils.dip2px(4), ResourceUtils.dip2px(10),
                ResourceUtils.dip2px(4));
        FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        slp.gravity = Gravity.TOP | Gravity.RIGHT;
        slp.topMargin = ResourceUtils.dip2px(16);
        slp.rightMargin = ResourceUtils.dip2px(16);
        addView(selectButton, slp);
    }

    private void initPreview() {
        // The preview plays the controller's remote video URL and starts at once.
        imagePreview = new ImagePreviewView(context, config.getVideoInfo().remoteVideoUrl, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imagePreview, 0, lp);
        imagePreview.start();
    }

    public void refresh() {
        // The preview is released and made anew under the buttons. page is set only after a select
        // click.
        releasePreview();
        initPreview();
        // page is only set by a select click; when it is an EditPage, it is given itself through
        // setPage after the preview is rebuilt.
        if (page instanceof EditPage) {
            ((EditPage) page).setPage(page);
        }
    }

    /**
     * Synchronized, and the null check makes a second call a no-op, so release can come from both
     * refresh and onClick.
     */
    public synchronized void releasePreview() {
        if (imagePreview != null) {
            removeView(imagePreview);
            imagePreview.release();
            imagePreview = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Selecting a remote video starts its download before the preview is released and the next
        // page opens.
        if (id == 2 && config.isRemoteVideo()) {
            config.startDownload(config.getVideoInfo().remoteVideoUrl);
        }
        // The preview is released on every click, before the page changes.
        releasePreview();
        switch (id) {
            case 1:
                config.goBack();
                break;
            case 2:
                // The current page is kept so a later refresh can pass it to setPage.
                page = config.getCurrentPage();
                config.openPage(context, 0, null);
                StatManager.getInstance().statEvent("AWSP119");
                if (config.videoInfo != null) {
                    // A second event carries the video id as a suffix, so video id "42" logs
                    // "AWSP119_42".
                    StatManager.getInstance().statEvent("AWSP119_" + config.videoInfo.videoId);
                }
                break;
            default:
                break;
        }
    }

}
