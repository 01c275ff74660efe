/*
 * Builds the large prize share card, sized against a 980 by 672 design through scaleWidth and
 * scaleHeight. A background image lies under a vertical content column: title, cropped camera
 * photo with a small award icon, description, tag, body text, two info columns between divider
 * lines, and a footer with a QR ring and logo. The constructor computes dimensions and creates the
 * background and content containers, then initViews fills the column in display order. bindData
 * fills everything from an AwardResult. When that result's background bitmap isn't ready, the view
 * registers as its image callback, and onImageLoaded later applies the bitmap and unregisters.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.base.utils.CanvasUtils;
import com.tencent.mtt.external.ar.facade.ImageLoadCallback;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.result.AwardResult;
import com.tencent.mtt.external.explorerone.camera.result.ScanResult;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.quadevo.facechanger.R;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * SharePanelView子类-大图分享卡
 * 显示奖品结果分享卡
 *
 * 所有尺寸都按设计图实际像素换算
 */

public class ShareCardLargeView extends SharePanelView implements ImageLoadCallback
{
    /**
     * Left and right padding of the content column, scaled from 110 design units by scaleHeight.
     */
    private int horizontalPadding;
    /**
     * Side length of the QR progress ring, scaled from 90 design units by scaleWidth.
     */
    private int ringSize;

    private QBImageView photoView;
    private QBLinearLayout photoFrame;
    private ProgressRingView progressRing;
    private QBTextView titleView;
    private QBTextView descriptionView;
    private QBTextView tagView;
    private QBTextView bodyView;
    private QBLinearLayout leftColumn;
    private QBLinearLayout rightColumn;
    private QBFrameLayout photoContainer;

    private float designWidth = 980f;  //设计图宽度
    private float designHeight = 672f; //设计图高度

    /**
     * These three are created in the constructor before initViews, which depends on all of them
     * being non-null.
     */
    QBFrameLayout rootLayout = null;
    QBLinearLayout contentLayout = null;
    QBImageView backgroundImage = null;
    /**
     * Award icon overlapping the photo frame's bottom-right corner; bindData gives it
     * awardResult.awardUrl.
     */
    private UrlImageView loadingView;

    public ShareCardLargeView(Context context, int width, int height, SharePanelListener listener)
    {
        super(context, width, height, listener);

        setChildrenDrawingCacheEnabled(true);
        // initDimensions must run before initViews, which reads horizontalPadding and ringSize.
        initDimensions();
        rootLayout = new QBFrameLayout(getContext());
        addView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backgroundImage = new QBImageView(getContext());
        FrameLayout.LayoutParams lp =  new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // FIT_XY stretches the background bitmap over the whole card, whatever its aspect ratio.
        backgroundImage.setScaleType(ScaleType.FIT_XY);
        rootLayout.addView(backgroundImage, lp);
        contentLayout = new QBLinearLayout(getContext());
        contentLayout.setOrientation(QBLinearLayout.VERTICAL);
        rootLayout.addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews();
    }

    private void initDimensions()
    {
        horizontalPadding = scaleHeight(110f);
        ringSize = scaleWidth(90f);
    }

    private void initViews()
    {
        contentLayout.setOrientation(QBLinearLayout.VERTICAL);
        // The white colour sits behind any bitmap, so it is what shows when no background image is
        // set.
        backgroundImage.setBackgroundColor(Color.WHITE);
        contentLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        titleView = new QBTextView(getContext());
        titleView.setTextSizePx(scaleWidth(28f));
        titleView.setIncludeFontPadding(false);
        titleView.setTextColor(ResourceUtils.getColor(R.color.share_title_text));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TruncateAt.END);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleWidth(36f));
        lp.topMargin = scaleWidth(72f);
        lp.bottomMargin = scaleWidth(12f);
        contentLayout.addView(titleView, lp);

        // The 210-unit container is larger than the 168-unit frame pinned top-centre inside it.
        // This leaves room at the bottom-right for the 84-unit award icon to overlap the frame's
        // corner.
        photoContainer = new QBFrameLayout(getContext());
        lp = new LinearLayout.LayoutParams(scaleWidth(210), scaleWidth(210));
        lp.bottomMargin = scaleWidth(14f);
        contentLayout.addView(photoContainer, lp);

        photoFrame = new QBLinearLayout(getContext());
        photoFrame.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.camera_card_mask));
        QBFrameLayout.LayoutParams frameParams = new QBFrameLayout.LayoutParams(scaleWidth(168), scaleWidth(168));
        photoFrame.setGravity(Gravity.CENTER);
        frameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        photoContainer.addView(photoFrame, frameParams );

        photoView = new QBImageView(getContext());
        ExplorerUtils.setupImageView(photoView);
        photoView.setScaleType(ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(scaleWidth(160),
                scaleWidth(160));
        // A 4-unit margin on each side of the 160-unit photo fills the 168-unit frame exactly, so
        // the mask drawable shows around the photo as a border.
        int dimen = scaleWidth(4f);
        photoParams.setMargins(dimen, dimen, dimen, dimen);
        photoFrame.addView(photoView, photoParams);

        loadingView = new UrlImageView(getContext(), true);
        loadingView.setShowPlaceholder(true);
        loadingView.setBackgroundColor(ResourceUtils.getColor(R.color.share_award_icon_bg));
        QBFrameLayout.LayoutParams loadingParams = new QBFrameLayout.LayoutParams(scaleWidth(84), scaleWidth(84));
        loadingParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        photoContainer.addView(loadingView, loadingParams);

        descriptionView = new QBTextView(getContext());
        descriptionView.setTextSizePx(scaleWidth(28f));
        descriptionView.setIncludeFontPadding(false);
        descriptionView.setTextColor(ResourceUtils.getColor(R.color.share_title_text));
        descriptionView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        descriptionView.setMaxLines(2);
        descriptionView.setEllipsize(TruncateAt.END);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleWidth(72f));
        contentLayout.addView(descriptionView, lp);

        tagView = new QBTextView(getContext());
        tagView.setTextSizePx(scaleWidth(22f));
        tagView.setIncludeFontPadding(false);
        tagView.setTextColor(ResourceUtils.getColor(R.color.share_body_text));
        tagView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tagView.setMaxLines(1);
        tagView.setEllipsize(TruncateAt.END);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleWidth(32f));
        lp.bottomMargin = scaleWidth(32f);
        contentLayout.addView(tagView, lp);

        bodyView = new QBTextView(getContext());
        bodyView.setTextSizePx(scaleWidth(22f));
        bodyView.setLineSpacing(scaleWidth(9f), 1.0f);
        bodyView.setIncludeFontPadding(false);
        bodyView.setTextColor(ResourceUtils.getColor(R.color.share_body_text));
        bodyView.setGravity(Gravity.LEFT);
        bodyView.setMaxLines(3);
        bodyView.setEllipsize(TruncateAt.END);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleWidth(120f));
        lp.bottomMargin = scaleWidth(24f);
        contentLayout.addView(bodyView, lp);

        // onDraw is replaced so the info_line drawable is stretched over the view's full bounds,
        // and the image view's own drawing is not called.
        QBImageView infoLineTop = new QBImageView(getContext()) {
            @Override
            protected void onDraw(android.graphics.Canvas canvas)
            {
                CanvasUtils.drawDrawable(canvas, new Rect(0, 0, getWidth(), getHeight()), com.tencent.mtt.base.resource.ResourceUtils.getDrawable(R.drawable.info_line));
            }
        };
        lp = new QBLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, com.tencent.mtt.base.resource.ResourceUtils.getDimensionPixelSize(R.dimen.share_divider_height));
        contentLayout.addView(infoLineTop, lp);

        QBLinearLayout infoColumnLayout = new QBLinearLayout(getContext());
        infoColumnLayout.setOrientation(QBLinearLayout.HORIZONTAL);
        // The row is 108 design units high. bindData packs each column with up to 100 units of
        // measured text, and the 8-unit gaps between entries sit outside that budget.
        lp = new QBLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleWidth(108f));
        lp.topMargin = lp.bottomMargin = scaleWidth(24f);
        contentLayout.addView(infoColumnLayout, lp);

        //add left column
        leftColumn = new QBLinearLayout(getContext());
        leftColumn.setOrientation(QBLinearLayout.VERTICAL);
        // The column width is scaleHeight(215), the same value bindData passes as the width when
        // it measures entries.
        QBLinearLayout.LayoutParams lp2 = new QBLinearLayout.LayoutParams(scaleHeight(215), LayoutParams.MATCH_PARENT);
        infoColumnLayout.addView(leftColumn, lp2);
        // The margin is set after addView; it still applies because the view keeps this same
        // params object.
        lp2.rightMargin = scaleHeight(16f);
        leftColumn.setGravity(Gravity.LEFT);


        //add right column
        rightColumn = new QBLinearLayout(getContext());
        rightColumn.setOrientation(QBLinearLayout.VERTICAL);
        lp2 = new QBLinearLayout.LayoutParams(scaleHeight(215), LayoutParams.MATCH_PARENT);
        infoColumnLayout.addView(rightColumn, lp2);
        rightColumn.setGravity(Gravity.LEFT);

        QBImageView infoLineBottom = new QBImageView(getContext()) {
            @Override
            protected void onDraw(android.graphics.Canvas canvas)
            {
                CanvasUtils.drawDrawable(canvas, new Rect(0, 0, getWidth(), getHeight()), com.tencent.mtt.base.resource.ResourceUtils.getDrawable(R.drawable.info_line));
            }
        };
        QBLinearLayout.LayoutParams lpdimen = new QBLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, com.tencent.mtt.base.resource.ResourceUtils.getDimensionPixelSize(R.dimen.share_divider_height));
        lpdimen.bottomMargin = scaleWidth(24f);
        contentLayout.addView(infoLineBottom, lpdimen);

        QBLinearLayout footerLayout = new QBLinearLayout(getContext());
        footerLayout.setOrientation(QBLinearLayout.VERTICAL);
        footerLayout.setGravity(Gravity.CENTER);
        lp = new QBLinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(footerLayout, lp);

        progressRing = new ProgressRingView(getContext());
        progressRing.setSize(ringSize);
        QBLinearLayout.LayoutParams ringParams = new QBLinearLayout.LayoutParams(ringSize, ringSize);
        footerLayout.addView(progressRing, ringParams);
        ringParams.bottomMargin = scaleWidth(16f);
        QBImageView logoaddress = new QBImageView(getContext()) ;
        logoaddress.setScaleType(ScaleType.FIT_XY);
        logoaddress.setImageDrawable(com.tencent.mtt.base.resource.ResourceUtils.getDrawable(R.drawable.logoaddress));
        footerLayout.addView(logoaddress, new QBLinearLayout.LayoutParams(scaleWidth(192f), scaleWidth(24f)));
    }

    @Override
    public int getViewType()
    {
        // Matches result type 12, the only type bindData accepts.
        return 12;
    }

    /**
     * Rounds to the nearest pixel. For example, with viewHeight 336, scaleHeight(110) is 110 * 336
     * / 672 + 0.5 = 55.5, truncated to 55.
     */
    public int scaleHeight(float size)
    {
        return (int)(size * viewHeight / designHeight + 0.5);
    }

    @Override
    public void bindData(CardData2 cardData)
    {
        // Only data type 9 with result type 12 is bound; other data leaves the card unchanged.
        if (cardData != null && cardData.getDataType() == 9)
        {
            this.cardData = (ScanResult) cardData;

            if (this.cardData.getType() == 12)
            {
                AwardResult awardResult = (AwardResult) this.cardData;

                // An empty bgUrl skips background handling, so whatever image the view already
                // shows stays.
                if(!TextUtils.isEmpty(awardResult.bgUrl))
                {
                    // If the bitmap is not ready, this view registers as imageCallback so
                    // onImageLoaded can apply it later. Below API level 16 the image is never
                    // set, and the white background colour shows instead.
                    if(awardResult.bgBitmap == null || awardResult.bgBitmap.isRecycled())
                    {
                        awardResult.imageCallback = this;
                    }
                    else
                    {
                        if(AppConfig.getSdkVersion() >= 16)
                            backgroundImage.setImageBitmap(awardResult.bgBitmap);
                    }
                }

                // An empty award URL leaves the icon's previous URL in place.
                if(!TextUtils.isEmpty(awardResult.awardUrl))
                {
                    loadingView.setUrl(awardResult.awardUrl);
                }
                Bitmap bmp = CameraController.getInstance().getCurrentBitmap();
                if(bmp != null && !bmp.isRecycled())
                {
                    // Passes the bitmap's width for both target sizes, asking for a width-by-width
                    // crop for the square photo view.
                    Bitmap b = ViewUtils.cropBitmap(bmp, bmp.getWidth(), bmp.getWidth());
                    photoView.setImageBitmap(b);
                }
                else
                {
                    photoView.setImageBitmap(null);
                }
                titleView.setText(awardResult.shareTitle);
                descriptionView.setText(awardResult.title5);
                tagView.setText(awardResult.subTitle5);
                bodyView.setText(awardResult.famousText);

                // 2 column show
                leftColumn.removeAllViews();
                // leftColumn was emptied just above, so repeated binds don't stack entries on old
                // ones.
                int leftColumnHeight = 0;
                // Height budget per column, 100 design units. Entries are measured at 20-unit text
                // with 8-unit line spacing and the 215-unit column width.
                int heightTotal = scaleWidth(100f);
                int textWidth = scaleHeight(215);

                for(int i = 0; i < awardResult.leftTexts.size(); i++)
                {
                    QBTextView textView = new QBTextView(getContext());
                    textView.setIncludeFontPadding(false);
                    textView.setTextColor(ResourceUtils.getColor(R.color.share_title_text));
                    textView.setGravity(Gravity.LEFT);
                    textView.setEllipsize(TruncateAt.END);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textView.setTextSizePx(scaleWidth(20f));
                    textView.setIncludeFontPadding(false);
                    textView.setLineSpacing(scaleWidth(8f), 1.0f);
                    textView.setTextColor(ResourceUtils.getColor(R.color.share_body_text));
                    int height = ViewUtils.measureTextHeight(awardResult.leftTexts.get(i), Integer.MAX_VALUE, scaleWidth(20), textWidth, scaleWidth(8));
                    // Entries that would overflow the budget are skipped, but the loop keeps
                    // going, so a later, shorter entry can still fit. With a 100 px budget and
                    // heights 60, 50 and 30, the first is added (60), the second skipped (110 >
                    // 100) and the third added (90).
                    if(leftColumnHeight + height <= heightTotal)
                    {
                        // The gap depends on the list index, so an entry placed after a skipped
                        // first entry still gets a top margin.
                        if(i != 0)
                        {
                            lp.topMargin = scaleWidth(8f);
                        }
                        leftColumnHeight += height;
                        leftColumn.addView(textView, lp);
                        textView.setText(awardResult.leftTexts.get(i));
                    }
                }

                // 2 column show
                rightColumn.removeAllViews();
                int rightColumnHeight = 0;
                // Same packing as the left column, with its own running height but the shared
                // budget and width.
                for(int i = 0; i < awardResult.rightTexts.size(); i++)
                {
                    QBTextView textView = new QBTextView(getContext());
                    textView.setTextSizePx(scaleWidth(20f));
                    textView.setIncludeFontPadding(false);
                    textView.setTextColor(ResourceUtils.getColor(R.color.share_title_text));
                    textView.setGravity(Gravity.LEFT);
                    textView.setEllipsize(TruncateAt.END);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textView.setIncludeFontPadding(false);
                    textView.setLineSpacing(scaleWidth(8f), 1.0f);
                    textView.setTextColor(ResourceUtils.getColor(R.color.share_body_text));
                    int height = ViewUtils.measureTextHeight(awardResult.rightTexts.get(i), Integer.MAX_VALUE, scaleWidth(20), textWidth, scaleWidth(8));
                    if(rightColumnHeight + height <= heightTotal)
                    {
                        if(i != 0)
                        {
                            lp.topMargin = scaleWidth(8f);
                        }
                        rightColumnHeight += height;
                        rightColumn.addView(textView, lp);
                        textView.setText(awardResult.rightTexts.get(i));
                    }
                }
                progressRing.setUrl(awardResult.qrcodeUrl);
            }
        }
    }

    /**
     * This ignores succ and bitmap and reads awardResult.bgBitmap directly, so it shows an image
     * only if that field is set and not recycled. It is registered only from bindData's type-12
     * branch, but the view may since have been bound to other data, so cardData is checked.
     */
    @Override
    public void onImageLoaded(boolean succ, Bitmap bitmap, String url)
    {
        // When the current data is not an AwardResult, nothing is applied and no callback field is
        // cleared.
        AwardResult awardResult = this.cardData instanceof AwardResult ? (AwardResult) this.cardData : null;
        if(awardResult != null && awardResult.bgBitmap != null && !awardResult.bgBitmap.isRecycled()) {
            if(AppConfig.getSdkVersion() >= 16)
                backgroundImage.setImageBitmap(awardResult.bgBitmap);
        }
        // Unregisters even when no bitmap was applied, so the result no longer holds this view as
        // its callback.
        if(awardResult != null)
            awardResult.imageCallback = null;
    }

    /**
     * Rounds to the nearest pixel. For example, with viewWidth 490, scaleWidth(28) is 28 * 490 /
     * 980 + 0.5 = 14.5, truncated to 14.
     */
    public int scaleWidth(float size)
    {
        return (int)(size * viewWidth / designWidth + 0.5);
    }
}
