/*
 * Builds a vertical ad card from a cover image, a title of up to two lines, and a row with the
 * advertiser text on the left and a button on the right. bindData stores the PictureSetImageInfo
 * that openAd, reportExposure and onLayout read later. The button stays invisible until the bound
 * data carries a non-empty downloadUrl. openAd opens either the download URL or the link URL, and
 * reportExposure reports each ad object at most once through its exposureReported flag.
 */
package com.tencent.mtt.external.reader.image.imageset.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.reader.image.ImageReporter;
import com.tencent.mtt.external.reader.image.imageset.util.ImageSetUtils;
import com.tencent.mtt.external.reader.image.imageset.model.PictureSetImageInfo;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;
import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

public class AdCardView extends QBLinearLayout {
    private UrlImageView coverImage;
    private QBTextView titleView;
    private QBTextView adTextView;
    private QBTextView downloadButton = null;

    /**
     * This holds the caller's own info object, not a copy made here, so the exposureReported flag
     * set by reportExposure stays on that object if it is bound again.
     */
    private PictureSetImageInfo adData;

    public AdCardView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        coverImage = new UrlImageView(context);
        // The cover starts at a fixed scaled height of 516. Once data with a positive imageWidth
        // is bound, onLayout replaces that height with one based on the image's aspect ratio.
        addView(coverImage, ViewGroup.LayoutParams.MATCH_PARENT, ImageSetUtils.scaleSize(516f));

        titleView = new QBTextView(context);
        titleView.setTextColorNormalId(AppResources.ColorRes2.textPrimary);
        titleView.setTextSize(0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon14));
        titleView.setLineSpacing(0, 1.2f);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon03);
        addView(titleView, titleParams);

        adTextView = new QBTextView(context);
        adTextView.setTextColorNormalId(AppResources.ColorRes2.textSecondary);
        adTextView.setTextSize(0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon12));
        // The ad icon goes on the left of the text, and the padding set on the next line separates
        // the two.
        adTextView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(AppResources.DrawableRes2.adIcon), null, null, null);
        adTextView.setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05));
        adTextView.setMaxLines(1);
        adTextView.setGravity(Gravity.CENTER_VERTICAL);
        adTextView.setEllipsize(TextUtils.TruncateAt.END);

        QBRelativeLayout adLayout = new QBRelativeLayout(context);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_VERTICAL);
        adLayout.addView(adTextView, adParams);

        downloadButton = new QBTextView(context);
        downloadButton.setBackgroundDrawableIds(AppResources.DrawableRes2.buttonBackground, 0,
                AppResources.DrawableRes2.buttonBackgroundPressed,
                ToolbarResIds.toolbarIcon72, 0, 179);
        downloadButton.setTextColorIds(AppResources.ColorRes2.textPrimary, AppResources.ColorRes2.barBackground, 0, 255, 0);
        downloadButton.setText("下载");
        downloadButton.setBackgroundRadius(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon150));
        downloadButton.setGravity(Gravity.CENTER);
        // The click passes true, so openAd picks downloadUrl rather than linkUrl.
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openAd(true);
            }
        });

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ImageSetUtils.scaleSize(108f), ImageSetUtils.scaleSize(60f));
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adLayout.addView(downloadButton, buttonParams);
        // INVISIBLE, unlike GONE, keeps the button's 108x60 scaled slot in the layout, so the row
        // height does not change when bindData reveals it.
        downloadButton.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams adLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLayoutParams.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon09);
        addView(adLayout, adLayoutParams);
    }

    /**
     * This reads the laid-out height, so it is 0 before the first layout and reflects the
     * aspect-ratio height only after the posted resize in onLayout has run.
     */
    public int getImageHeight() {
        return coverImage.getHeight();
    }

    /**
     * Null input clears adData, so later openAd and reportExposure calls do nothing, but the texts
     * and image from the previous bind stay on screen.
     */
    public void bindData(PictureSetImageInfo adInfo) {
        adData = adInfo;
        if (adData != null) {
            coverImage.setUrl(adData.imageUrl);
            titleView.setText(adData.title);
            adTextView.setText("广告 " + adData.advertiser);

            if (adData != null && !TextUtils.isEmpty(adData.downloadUrl)) {
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The stat action is counted on every call, even when nothing opens. The result is true only
     * when a non-empty URL is opened: downloadPressed true picks downloadUrl and false picks
     * linkUrl, while null adData or an empty chosen URL returns false.
     */
    public boolean openAd(boolean downloadPressed) {
        StatManager.getInstance().statAction("PICTJ_19");
        if (adData != null) {
            String url = downloadPressed ? adData.downloadUrl : adData.linkUrl;
            if (!TextUtils.isEmpty(url)) {
                new UrlRequest(url)
                    .setWindowType(1)
                    .setFromWhere((byte) 44)
                    .open();
                return true;
            }
        }
        return false;
    }

    public void reportExposure() {
        // The flag is set before the report, so the same info object is reported at most once
        // however many times the card is shown.
        if (adData != null && !adData.exposureReported) {
            adData.exposureReported = true;
            ImageReporter.getInstance().reportAdExposure(adData.reportInfo);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gating on changed means the resize is computed only when the card's bounds change, not
        // on every layout pass.
        if (changed && adData != null && adData.imageWidth > 0) {
            // Scales the image's own height to the card width. Example: a measured width of 1080
            // and a 600x400 image give 1080 / 600 * 400 = 720. An imageWidth of 0 would give
            // Infinity, so such an image keeps its starting height.
            final int imageHeight = Math.round(getMeasuredWidth() / (adData.imageWidth * 1.0f) * adData.imageHeight);
            // Posting moves setLayoutParams out of the running layout pass, so the requestLayout
            // it causes starts a fresh pass instead of landing inside this one.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    LayoutParams params = (LayoutParams) coverImage.getLayoutParams();
                    if (params != null) {
                        params.height = imageHeight;
                        coverImage.setLayoutParams(params);
                    }
                }
            });
        }
    }
}
