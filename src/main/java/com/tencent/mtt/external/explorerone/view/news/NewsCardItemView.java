/*
 * Builds one row of a news card: a vertical text column on the left and a fixed-size rounded image
 * on the right. The text column holds a title of up to two lines above an info line with source
 * and time. initViews creates and nests every child once from the constructors; the setters then
 * fill in title, image, source, time and link. Source and time stay hidden until their setters
 * run, and the link is only stored so a click handler can read it back through getLink. After the
 * children are drawn, dispatchDraw paints a horizontal divider with a paint shared by all rows.
 */
package com.tencent.mtt.external.explorerone.view.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class NewsCardItemView extends QBLinearLayout {
    QBTextView titleView;
    QBTextView sourceView;
    QBTextView timeView;
    QBLinearLayout infoLayout;
    UrlImageView imageView;


    /**
     * Target address for this row, stored by setLink and read back by click listeners through
     * getLink; null until setLink is called.
     */
    String link;
    public NewsCardItemView(Context context) {
        super(context);
        initViews();
    }

    public NewsCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called from both constructors, so every instance gets the same child tree whatever XML
     * attributes it has. The order of the addView calls fixes the layout order: the text column is
     * added first and the image last, so the image sits at the right end of the row.
     */
    private void initViews() {

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setPadding(0, 0, 0, 0);

        // 图片的描述
        QBLinearLayout describeLayout = new QBLinearLayout(getContext());
        // MATCH_PARENT width with weight 1 makes the text column take whatever width is left after
        // the fixed-size image.
        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descLayoutParams.weight = 1;
        descLayoutParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsItemTopMargin);
        descLayoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsItemTextRightMargin);
        describeLayout.setOrientation(VERTICAL);
        describeLayout.setLayoutParams(descLayoutParams);
        // Set after setLayoutParams, but on the same params object, so it still takes effect at
        // the next layout pass.
        descLayoutParams.gravity =  Gravity.TOP | Gravity.LEFT;
        addView(describeLayout);
        describeLayout.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new QBTextView(getContext());
        titleView.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsTitleTextSize));
        titleView.setTextColorIds(AppResources.ColorRes2.cardTextColorNormal, AppResources.ColorRes2.cardTextColorPressed);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Placeholder text that is shown only until setTitle replaces it.
        titleView.setText("今天的新闻是什么");
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(titleParams);
        describeLayout.addView(titleView);


        infoLayout = new QBLinearLayout(getContext());
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoLayoutParams.weight = 1;
        infoLayoutParams.setMargins(0, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsItemSpacing), 0, 0);
        infoLayout.setOrientation(HORIZONTAL);
        infoLayout.setLayoutParams(infoLayoutParams);
        describeLayout.addView(infoLayout);
        infoLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        sourceView = new QBTextView(getContext());
        sourceView.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsInfoTextSize));
        sourceView.setTextColorIds(AppResources.ColorRes2.cardTextColorNormal, AppResources.ColorRes2.cardTextColorPressed);
        sourceView.setSingleLine(true);
        sourceView.setEllipsize(TextUtils.TruncateAt.END);
        sourceView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        sourceView.setIncludeFontPadding(false);
        sourceView.setAlpha(0.6f);
        LinearLayout.LayoutParams sourceParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sourceParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsSourceRightMargin);
        sourceView.setLayoutParams(sourceParams);
        // Hidden by default so an item without a source takes no space in the info line; setSource
        // makes it visible.
        sourceView.setVisibility(GONE);
        infoLayout.addView(sourceView);

        timeView = new QBTextView(getContext());
        timeView.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsInfoTextSize));
        timeView.setTextColorIds(AppResources.ColorRes2.cardTextColorNormal, AppResources.ColorRes2.cardTextColorPressed);
        timeView.setSingleLine(true);
        timeView.setEllipsize(TextUtils.TruncateAt.END);
        timeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        timeView.setAlpha(0.6f);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.setMargins(0,0, 0 , 0);
        timeView.setLayoutParams(timeParams);
        infoLayout.addView(timeView);
        // Stays GONE unless setTime is called; the single-item search row built by NewsListView
        // never calls it, so that row shows only the source.
        timeView.setVisibility(GONE);

        imageView = new UrlImageView(getContext(), true);
        imageView.setRoundCorner(true);
        imageView.setCornerRadius(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsImageRadius));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ExplorerUtils.setupImageView(imageView);
        imageView.setFadeEnabled(false);
        // Uses the same dimension for width and height, so the image is square; the top and bottom
        // margins keep it off the row edges.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsImageSize),ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsImageSize));
        imageParams.topMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.newsItemSpacing);
        imageParams.bottomMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.newsItemSpacing);
        imageView.setLayoutParams(imageParams);

        addView(imageView);

    }


    public String getLink() {
        return link;
    }

    public void setPosition(int position) {

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * An empty or null URL hides the image unless isShowImage is true, in which case the second
     * branch sets the URL and shows the view regardless. For example, ("", false) leaves it GONE,
     * while ("", true) ends VISIBLE with an empty URL, and ("a", false) and ("a", true) both end
     * VISIBLE.
     */
    public void setImage(String iconUrl,boolean isShowImage) {
        if (TextUtils.isEmpty(iconUrl)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setUrl(iconUrl);
            imageView.setVisibility(VISIBLE);
        }
        if (isShowImage){
            imageView.setUrl(iconUrl);
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Makes the label visible even for a null or empty source, so the label and its right margin
     * still take space in the info line.
     */
    public void setSource(String source) {
        sourceView.setVisibility(VISIBLE);
        sourceView.setText(source);
    }

    public void setTime(String time) {
        timeView.setVisibility(VISIBLE);
        timeView.setText(time);
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Shared by every row: it is created once when the class loads and given a fixed opaque ARGB
     * color in the static block.
     */
    static Paint dividerPaint = new Paint();
    static {
        dividerPaint.setColor(0xffe6e4ea);
    }


    /**
     * Draws after super.dispatchDraw so the line lies over the children. The y position is the
     * last pixel row plus the newsItemTextRightMargin dimension; for example, height 100 and a
     * dimension of 12 give y = 111, with the line running from x 0 to the view width.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawLine(0, getHeight()-1 + ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsItemTextRightMargin), getWidth(), getHeight()-1 + ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsItemTextRightMargin), dividerPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
