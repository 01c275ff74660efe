/*
 * Builds the small share card for a product scan: a white vertical panel holding a photo area with
 * a centred white-text overlay, then a QR progress ring and a logo image. The constructor sets the
 * size fields before it builds the view tree, because child sizes use padding and avatarSize
 * alongside the getRatioHeight and getRatioWidth helpers. bindData fills the tree from a
 * ProductResult and the current camera bitmap. applyCompactLayout switches the overlay between a
 * large-type and a small-type style, depending on how wide the title measures. The compact flag
 * records which style is applied, so the switch only does work when the style changes.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.result.ProductResult;
import com.tencent.mtt.external.explorerone.camera.result.ScanResult;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.quadevo.facechanger.R;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * SharePanelView子类-小图分享卡
 * 显示商品结果分享卡
 */

public class ShareCardCompactView extends SharePanelView
{
    /**
     * Outer left, top and right padding of the card; the bottom padding is left at zero.
     */
    private int padding;
    private int avatarSize;

    private QBLinearLayout textContainer;
    private QBTextView titleView;
    private QBTextView subtitleView;
    private ProgressRingView progressRing;
    private QBImageView backgroundImage;
    /**
     * Style currently applied to the overlay. It starts false, so the applyCompactLayout(true)
     * call in initViews sees a change and applies the large style once.
     */
    private boolean compact = false;
    /**
     * Shared by the overlay's dispatchDraw for both divider lines; its colour and stroke width are
     * set again on every draw.
     */
    private Paint linePaint = new Paint();
    private ShareFontManager fontManager = ShareFontManager.getInstance();

    public ShareCardCompactView(Context context, int width, int height, SharePanelListener listener)
    {
        super(context, width, height, listener);

        // Must run first, because initViews reads padding and avatarSize.
        initDimensions();
        initViews();
    }

    private void initDimensions()
    {
        padding = getRatioHeight(0.014f);
        avatarSize = getRatioHeight(0.09f);
    }

    private void initViews()
    {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(padding, padding, padding, 0);

        // The frame stacks the background photo under the text overlay, and its height is a fixed
        // ratio rather than wrap content.
        QBFrameLayout frameLayout = new QBFrameLayout(getContext());
        addView(frameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, getRatioHeight(0.806f)));
        backgroundImage = new QBImageView(getContext());
        backgroundImage.setScaleType(ScaleType.CENTER_CROP);
        QBFrameLayout.LayoutParams lp = new QBFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameLayout.addView(backgroundImage, lp);
        // dimen is the gap above the subtitle, and the overlay's second divider line also uses it.
        int dimen = ResourceUtils.getDimensionPixelSize(R.dimen.share_subtitle_margin);
        textContainer = new QBLinearLayout(getContext()){
            @Override
            public void dispatchDraw(Canvas canvas) {
                // Lines are drawn after the children, so they sit on top of the text. The stroke
                // width equals the top offset, so the first line is centred one stroke-width below
                // the top edge. The second line sits under the title, pushed down by half the
                // subtitle gap so it falls between title and subtitle.
                super.dispatchDraw(canvas);
                linePaint.setColor(Color.WHITE);
                int top = getRatioHeight(0.00355F);
                linePaint.setStrokeWidth(top);
                canvas.drawLine(0, top, getMeasuredWidth(), top, linePaint);
                canvas.drawLine(0, titleView.getHeight() - top + dimen / 2, getMeasuredWidth(), titleView.getHeight() - top + dimen / 2, linePaint);
            }
        };
        textContainer.setOrientation(QBLinearLayout. VERTICAL);
        textContainer.setGravity(Gravity.CENTER);
        QBFrameLayout.LayoutParams lp2 = new QBFrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp2.leftMargin = getRatioWidth(0.065F);
        lp2.rightMargin = getRatioWidth(0.065F);
        frameLayout.addView(textContainer, lp2);

        titleView = new QBTextView(getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        applyOverlayStyle(titleView);

        fontManager.applyFont(titleView,"camera_font_kai.ttf");
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textContainer.addView(titleView, lp3);

        subtitleView = new QBTextView(getContext());
        subtitleView.setTextColor(Color.WHITE);

        fontManager.applyFont(subtitleView,"camera_font_kai.ttf");
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setTextSizePx(getRatioHeight(0.028f));
        applyOverlayStyle(subtitleView);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getRatioHeight(0.043F));
        lp4.topMargin = dimen;
        textContainer.addView(subtitleView, lp4);
        // Called only after titleView is in textContainer, because applyCompactLayout edits the
        // title's layout params and skips that step when they are null.
        applyCompactLayout(true);

        progressRing = new ProgressRingView(getContext());
        progressRing.setSize(avatarSize);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        lp5.topMargin = getRatioHeight(0.022F);
        addView(progressRing, lp5);

        QBImageView logoaddress = new QBImageView(getContext()) ;
        logoaddress.setScaleType(ScaleType.FIT_XY);
        logoaddress.setImageDrawable(com.tencent.mtt.base.resource.ResourceUtils.getDrawable(R.drawable.camera_logo_address));
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(getRatioWidth(0.106F), getRatioHeight(0.04F));
        lp6.topMargin = getRatioHeight(0.004F);
        addView(logoaddress, lp6);
    }

    @Override
    public int getViewType()
    {
        return 2;
    }

    @Override
    public void bindData(CardData2 cardData)
    {
        // Only data type 9 with result type 2, the value getViewType returns, is shown; anything
        // else leaves the views as they were.
        if (cardData != null && cardData.getDataType() == 9)
        {
            this.cardData = (ScanResult) cardData;

            if (this.cardData.getType() == 2)
            {
                ProductResult product = (ProductResult) this.cardData;
                Bitmap bmp = CameraController.getInstance().getCurrentBitmap();
                // A missing or recycled camera frame clears the image, so a previous card's photo
                // doesn't stay behind.
                if(bmp != null && !bmp.isRecycled())
                {
                    backgroundImage.setImageBitmap(bmp);
                }
                else
                {
                    backgroundImage.setImageBitmap(null);
                }
                // INVISIBLE rather than GONE keeps the overlay's space inside the frame. If only
                // one of the two texts is empty, the overlay stays visible with that view blank.
                if(TextUtils.isEmpty(product.title6) && TextUtils.isEmpty(product.subTitle6))
                {
                    ViewUtils.setVisibility(textContainer, View.INVISIBLE);
                }
                else{
                    ViewUtils.setVisibility(textContainer, View.VISIBLE);

                    titleView.setText(product.title6);
                    subtitleView.setText(product.subTitle6);
                    // The title is compared against six widths of one reference character, both
                    // measured at the large title size. For example, with a 40 px reference width,
                    // a title up to 240 px keeps the large style and a wider one switches to the
                    // small style.
                    int w = ViewUtils.measureTextWidth("正", getRatioHeight(0.0782f), titleView.getTypeface());

                    applyCompactLayout(ViewUtils.measureTextWidth(product.title6, getRatioHeight(0.0782f), titleView.getTypeface()) <= w * 6);
                }
                progressRing.setUrl(product.qrcodeUrl);
            }
        }
    }

    private void applyCompactLayout(boolean compact)
    {
        //true:不超过六个字宽，大字号
        //false:超过六个字宽，小字号
        if(compact != this.compact)
        {
            // title text size
             int titleTextSize = compact ? getRatioHeight(0.0782f) : getRatioHeight(0.0356f);
            // subTitle text size
            int subTitleTextSize = compact ? getRatioHeight(0.0284f) : getRatioHeight(0.0213f);
               // text height
             int textHeight = compact ? getRatioHeight(0.108F) : getRatioHeight(0.086F);
            // text margin bottom
             int textMarginBottom = compact ? getRatioHeight(0.001F) : getRatioHeight(0.018F);
            // padding top
             int paddingTop = compact ? getRatioHeight(0.008F) : getRatioHeight(0.014F);
            // padding bottom
             int paddingBottom = compact ? getRatioHeight(0.016F) : getRatioHeight(0.014F);
             int paddingHorizontal = getRatioWidth(0.048f);


            titleView.setTextSizePx(titleTextSize);
            subtitleView.setTextSizePx(subTitleTextSize);

            // The title was added with LinearLayout params, which are margin params, so height and
            // bottom margin are set directly on that object.
            ViewGroup.LayoutParams lp = titleView.getLayoutParams();
            if(lp != null && lp instanceof ViewGroup.MarginLayoutParams)
            {
                lp.height = textHeight;
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = textMarginBottom;
            }
            textContainer.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);
            this.compact = compact;
        }
    }
}
