/*
 * Builds and fills one list card: a horizontal row holding an icon or a text badge, a column of
 * optional rows (title, subtitle, tag list, price, star rating with detail, rating footer) and a
 * right-side action button, with a one-pixel divider underneath. The constructor creates every
 * child view once. bindItem then fills them from a CardItem: it first calls applyLayoutMode to
 * choose which icon and header parts show, then walks the item's sections so that each section
 * type fills and shows its own row. Rows with no matching section end up hidden, and the margins
 * between rows are recomputed from which rows are visible. Clicks on the card, its extra widget,
 * its tag area and its action button all reach onClick, which reports them to the CardListener set
 * through setItemListener.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.external.explore.ui.views.divider.DividerView;
import com.tencent.mtt.external.explorerone.camera.base.RoundCornerImage;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.BadgeIconView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardHost;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.model.CardItem;
import com.tencent.mtt.external.explorerone.camera.util.ClickTracker;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

public class CardView extends QBLinearLayout implements View.OnClickListener, CardHost {
    /**
     * Public pixel sizes read from dimension resources once, when the class is initialized, so
     * later resource changes are not picked up. iconSizeForMode and widthForMode hand these out as
     * tag-row margins and label widths for each tag alignment.
     */
    public static final int primaryWidth = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_tiny);
    public static final int defaultWidth = ResourceUtils.getDimensionPixelSize(R.dimen.card_padding);
    public static final int narrowWidth = ResourceUtils.getDimensionPixelSize(R.dimen.card_label_width);
    /**
     * Half a dp minus the card padding. Whenever the padding is larger than half a dp this is
     * negative, and labelWidthForMode then turns it into WRAP_CONTENT unless it happens to equal
     * -1 or -2. Example: a 1 px half-dp minus 48 px of padding gives -47, which becomes
     * WRAP_CONTENT.
     */
    public static final int minWidth = ViewUtils.dpToPx(0.5f) - ResourceUtils.getDimensionPixelSize(R.dimen.card_padding);


    /**
     * Private pixel sizes for the icon slot and row spacing. applyLayoutMode picks among the three
     * icon sizes, and bindItem uses the spacings when it sets row margins. Like the public sizes,
     * they are fixed at class initialization.
     */
    private final static int iconSize = ResourceUtils.getDimensionPixelSize(R.dimen.card_icon_size);
    private final static int iconSizeSmall = ResourceUtils.getDimensionPixelSize(R.dimen.card_icon_size_small);
    private final static int extraSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_extra);
    private final static int iconSizeTiny = ResourceUtils.getDimensionPixelSize(R.dimen.card_icon_size_tiny);
    private final static int smallSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_small);
    private final static int largeSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_large);
    /**
     * Gap under the title row whenever a subtitle, price or star row is shown for the bound item.
     */
    private final static int bottomGap = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_normal);

    /**
     * Small image in front of the tag label. bindItem shows it only when the bound tag section has
     * a non-empty iconUrl.
     */
    private UrlImageView checkView;
    private QBTextView labelView;
    /**
     * rootRow lays out the icon container, the title column and the action button from left to
     * right. titleRow holds the title and the extra widget, and layout modes 5, 6 and 7 hide it.
     */
    QBLinearLayout rootRow, titleRow;
    private QBLinearLayout tagContainer, contentRowLayout, priceRowLayout, bottomRowLayout, footerRowLayout, subRowLayout;
    private QBTextView titleView, priceView, originalPriceView, descriptionView, detailView, actionButton, subtitleView, badgeView;
    private UrlImageView iconView;
    QBImageTextView extraWidget, actionWidget;
    private BadgeIconView scoreView;
    private BadgeIconView ratingView;
    /**
     * Kept so that bindItem can change margins, widths and gravity on views that are already
     * attached without creating new params. Each view holds the same object it was added with, so
     * a change made here shows on that view's next layout.
     */
    LinearLayout.LayoutParams tagParams, labelParams, titleParams, contentParams, checkParams, iconParams, subRowParams;
    QBLinearLayout iconContainer;
    /**
     * Full-width, one-pixel line under the card, shown only when the bound item's dividerMode is
     * non-zero.
     */
    DividerView dividerView = null;

    private Paint paint = new Paint();
    /**
     * Item last bound. bindItem compares by reference, so binding the same object again changes
     * nothing, even if its fields were edited in the meantime.
     */
    private CardItem currentItem;
    /**
     * Layout mode last applied by applyLayoutMode, starting at CardItem.DEFAULT_MODE. A first item
     * whose mode equals that value leaves the layout the constructor built untouched.
     */
    private int currentMode = CardItem.DEFAULT_MODE;
    /**
     * When null, onClick neither tracks nor reports clicks.
     */
    private CardListener itemListener;

    /**
     * The whole view tree is built here, so every view field bindItem touches is already non-null
     * before the first bind.
     */
    public CardView(Context ctx) {
        super(ctx);
        initViews();
    }

    /**
     * Top and bottom margin of the tag row for a tag alignment: primaryWidth for LAYOUT_SMALL, 0
     * for LAYOUT_WRAP and defaultWidth for any other value.
     */
    public static int iconSizeForMode(int mode) {
        return mode == CardItem.TagSection.LAYOUT_SMALL ? primaryWidth : (mode == CardItem.TagSection.LAYOUT_WRAP ? 0 : defaultWidth);
    }

    /**
     * The card itself is vertical: rootRow takes the height, and the divider sits below it. Every
     * optional row is created here up front, and bindItem later only shows, hides and fills them,
     * so the child order set here is the visual order for every item.
     */
    private void initViews() {
        final Context ctx = getContext();

        // Padding is horizontal only; vertical spacing comes from the margins of the rows inside
        // the title column.
        setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.card_padding),0,ResourceUtils.getDimensionPixelSize(R.dimen.card_padding),0);
        setOrientation(VERTICAL);

        //// 整体视图
        rootRow = new QBLinearLayout(ctx);
        rootRow.setOrientation(LinearLayout.HORIZONTAL);
        rootRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1.0f);
                rootRow.setLayoutParams(contentLayoutParams);
        addView(rootRow);

        iconContainer =new QBLinearLayout(ctx);
        iconContainer.setOrientation(LinearLayout.HORIZONTAL);
        iconContainer.setGravity(Gravity.CENTER_VERTICAL);
        iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // bindItem resets this margin to the same value for each new item, because a rating
        // section sets it to 0 to pull the badge close to the title column.
        iconParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_normal);
        iconContainer.setLayoutParams(iconParams);
        rootRow.addView(iconContainer);
        //// 1. - 图标
        iconView = new RoundCornerImage(ctx);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconLayoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_normal);
        iconContainer.addView(iconView, iconLayoutParams);

        // The badge shares the icon container with the icon. Layout mode 6 and any rating section
        // show it in place of the icon and fill it with the rating text.
        badgeView = new QBTextView(ctx);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_badge_size));
        badgeView.setTextColorRes(R.color.card_text_primary);
        LinearLayout.LayoutParams badgeLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResourceUtils.getDimensionPixelSize(R.dimen.card_badge_height));
        badgeLp.gravity = Gravity.CENTER;
        badgeView.setVisibility(GONE);
        badgeLp.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_small);
        iconContainer.addView(badgeView, badgeLp);
        //// 行. - 标题
        QBLinearLayout titleRoot = new QBLinearLayout(ctx);
        titleRoot.setOrientation(LinearLayout.VERTICAL);
        titleRoot.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        // MATCH_PARENT with weight 1 lets the title column take whatever rootRow width is left
        // after the icon container and the action button.
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        rootRow.addView(titleRoot, rootLayoutParams);

        titleRow = new QBLinearLayout(ctx);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        titleRoot.addView(titleRow, titleParams);
        //// 1. - 标题
        titleView = new QBTextView(ctx);
        titleView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_title));
        titleView.setTextColor(ResourceUtils.getColor(R.color.card_text_primary));
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.setEllipsize(TruncateAt.END);
        titleView.setMaxLines(2);
        // Weight 1 gives the title the row width left after extraWidget, so a long title is
        // ellipsized at two lines instead of pushing the extra widget off the row.
        LinearLayout.LayoutParams titleLayoutParams =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        titleRow.addView(titleView, titleLayoutParams);
        //// 1. - 额外信息
        extraWidget = new QBImageTextView(ctx, 2);
        extraWidget.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_small));
        extraWidget.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        extraWidget.setTextColorRes(R.color.card_text_secondary);
        extraWidget.setImageSize(24, 64);
        // Clicks on the extra widget go to onClick and are reported as action 2, the same as a
        // click on the card body.
        extraWidget.setOnClickListener(this);
        extraWidget.setImageDrawable(ResourceUtils.getDrawable(R.drawable.card_arrow));
        extraWidget.setSpacing(ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_small));
        LinearLayout.LayoutParams extraLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleRow.addView(extraWidget, extraLayoutParams);
        //// 行. - 副标题文本
        subRowLayout = new QBLinearLayout(ctx);
        subRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        subRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        // bindItem rewrites this bottom margin for each new item from which rows below the
        // subtitle are visible.
        subRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subRowParams.bottomMargin = smallSpacing;
        titleRoot.addView(subRowLayout, subRowParams);
        //// 1. - 副标题文本
        subtitleView = new QBTextView(ctx);
        subtitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        subtitleView.setMaxLines(2);
        subtitleView.setEllipsize(TruncateAt.END);
        subtitleView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_small));
        subtitleView.setTextColor(ResourceUtils.getColor(R.color.card_text_secondary));
        LinearLayout.LayoutParams subtitleLayoutParams =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subRowLayout.addView(subtitleView,subtitleLayoutParams);
        //// 行. - 附加区域样式
        contentRowLayout = new QBLinearLayout(ctx);
        contentRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // bindItem sets this row's top and bottom margins from the tag alignment through
        // iconSizeForMode.
        contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleRoot.addView(contentRowLayout, contentParams);
        //// 1. - 标签样式
        QBLinearLayout checkLabelWeightLayout = new QBLinearLayout(ctx);
        checkLabelWeightLayout.setOrientation(LinearLayout.HORIZONTAL);
        checkParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Initial gravity only: every tag section bind replaces it with TOP|LEFT.
        checkParams.gravity = Gravity.LEFT | Gravity.CENTER;
        contentRowLayout.addView(checkLabelWeightLayout, checkParams);

        // Set after addView, but on the same params object the group already holds, so the margin
        // still applies. bindItem replaces this group's width for each tag alignment.
        checkParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_padding);
        checkView = new UrlImageView(ctx,true);
        ExplorerUtils.setupImageView(checkView);
        checkView.setFadeEnabled(true);
        LinearLayout.LayoutParams checkIconViewLayoutParams =new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.card_tag_icon_size), ResourceUtils.getDimensionPixelSize(R.dimen.card_tag_icon_size));
        checkView.setScaleType(ImageView.ScaleType.FIT_XY);
        checkIconViewLayoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_tiny);
        checkIconViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        checkLabelWeightLayout.addView(checkView, checkIconViewLayoutParams);

        labelView = new QBTextView(ctx);
        labelView.setMaxLines(1);
        labelView.setEllipsize(TruncateAt.END);
        labelView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_label));
        labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        checkLabelWeightLayout.addView(labelView, labelParams);
        //// 1. - 标签样式
        tagContainer = new QBLinearLayout(ctx);
        tagContainer.setOrientation(LinearLayout.HORIZONTAL);
        tagContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tagParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the tag list fill the row after the label group; the container's gravity,
        // set per alignment in bindItem, then places the tags at its left or right.
        tagParams.weight = 1;
        // A click on the tag area outside any linked tag reaches onClick as action 2; tags with a
        // url get their own listener in bindItem.
        tagContainer.setOnClickListener(this);
        contentRowLayout.addView(tagContainer, tagParams);
        //// 行. - 当前价格行
        priceRowLayout = new QBLinearLayout(ctx);
        priceRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity lines up the larger current price and the smaller original price on their
        // bottom edges.
        priceRowLayout.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams priceRowLpParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleRoot.addView(priceRowLayout, priceRowLpParams);
        //// 1. - 现价
        priceView  = new QBTextView(ctx);
        priceView.setTextColor(ResourceUtils.getColor(R.color.card_text_price));
        priceView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_normal));
        priceView.setGravity(Gravity.CENTER);
        priceView.setSingleLine();
        LinearLayout.LayoutParams priceLpParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceRowLayout.addView(priceView, priceLpParams);
        //// 1. - 原价
        originalPriceView = new QBTextView(ctx) {
            @Override
            protected void onDraw(Canvas canvas) {
                Paint p = getPaint();
                if (p != null)
                    p.setFlags(p.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                super.onDraw(canvas);
            }
        };
        originalPriceView.setTextColor(ResourceUtils.getColor(R.color.card_text_secondary));
        originalPriceView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_small));
        originalPriceView.setGravity(Gravity.CENTER);
        originalPriceView.setSingleLine();
        LinearLayout.LayoutParams originalPriceLpParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        originalPriceLpParams.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_small);
        priceRowLayout.addView(originalPriceView,originalPriceLpParams);
        //// 行. - 详情/评分
        bottomRowLayout = new QBLinearLayout(ctx);
        bottomRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams bottomRowLpParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleRoot.addView(bottomRowLayout, bottomRowLpParams);
        //// 1. - 评分标志（整体）
        ratingView = new BadgeIconView(ctx, ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_normal));
        ratingView.setLevel(0);
        ratingView.setIconSize(ResourceUtils.getDimensionPixelSize(R.dimen.card_star_size));
        LinearLayout.LayoutParams ratingViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomRowLayout.addView(ratingView,ratingViewLayoutParams);
        //// 1. - 详情
        detailView  = new QBTextView(ctx);
        detailView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_normal));
        detailView.setGravity(Gravity.CENTER_VERTICAL);
        detailView.setIncludeFontPadding(false);
        detailView.setTextColor(ResourceUtils.getColor(R.color.card_text_detail));
        detailView.setSingleLine();
        // Fixed height equal to the tag icon size, so the detail text lines up with the star row.
        LinearLayout.LayoutParams detailViewLayoutParams =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.card_tag_icon_size));
        detailViewLayoutParams.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_detail_margin_left);
        bottomRowLayout.addView(detailView, detailViewLayoutParams);
        //// 行. - 评分/标语（第二种形式）
        footerRowLayout = new QBLinearLayout(ctx);
        footerRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams footerRowLpParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleRoot.addView(footerRowLayout, footerRowLpParams);
        //// 1. - 评分标志
        QBLinearLayout scoreWeightLayout = new QBLinearLayout(ctx);
        scoreWeightLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams scoreWeightParm =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreWeightParm.weight = 1.0f;
        scoreWeightParm.gravity = Gravity.LEFT;
        footerRowLayout.addView(scoreWeightLayout, scoreWeightParm);

        // Score stars for a rating section; bindItem sets the level to twice the rating,
        // truncated.
        scoreView = new BadgeIconView(ctx, ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_normal));
        scoreView.setLevel(0);
        scoreView.setIconSize(ResourceUtils.getDimensionPixelSize(R.dimen.card_star_size));
        LinearLayout.LayoutParams scoreParm =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scoreParm.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_star_size);
        scoreWeightLayout.addView(scoreView, scoreParm);
        //// 1. - 描述
        descriptionView = new QBTextView(ctx);
        descriptionView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_description));
        descriptionView.setGravity(Gravity.CENTER_VERTICAL);
        descriptionView.setIncludeFontPadding(false);
        descriptionView.setTextColor(ResourceUtils.getColor(R.color.card_text_secondary));
        descriptionView.setSingleLine();
        LinearLayout.LayoutParams descriptionViewParm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scoreWeightLayout.addView(descriptionView, descriptionViewParm);
        //// 1. - 行动
        actionWidget = new QBImageTextView(ctx, 2);
        actionWidget.textView.setMaxLines(1);
        actionWidget.textView.setEllipsize(TruncateAt.END);
        actionWidget.setGravity(Gravity.CENTER_VERTICAL);
        actionWidget.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_small));
        actionWidget.textView.setTextColor(ResourceUtils.getColor(R.color.card_text_secondary));
        actionWidget.setImageSize(ResourceUtils.getDimensionPixelSize(R.dimen.card_arrow_width),ResourceUtils.getDimensionPixelSize(R.dimen.card_arrow_height));
        actionWidget.setImageDrawable(ResourceUtils.getDrawable(R.drawable.card_arrow));
        actionWidget.setSpacing(ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_small));
        LinearLayout.LayoutParams actionWidgetParm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionWidgetParm.gravity = Gravity.RIGHT;
        footerRowLayout.addView(actionWidget, actionWidgetParm);

        // 右侧的行动按钮
        actionButton = new QBTextView(ctx) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The text is drawn first, so on older API levels the border is painted over it.
                super.onDraw(canvas);
                // 低于 API 18 时不使用背景图，手动绘制边框
                if (AppConfig.getSdkVersion() < 18) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(ResourceUtils.getColor(R.color.card_button_border));
                    paint.setStrokeWidth(1);
                    paint.setStyle(Paint.Style.STROKE);
                    Rect rc = new Rect();
                    // Rectangle covering the whole measured button, stroked one pixel wide.
                    rc.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                    canvas.drawRect(rc, paint);
                }
            }
        };
        // From API 18 the background drawable supplies the border. The onDraw override draws its
        // own only below 18, so the two never both apply.
        if (AppConfig.getSdkVersion() >= 18) {
            actionButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.card_button_background));
        }
        actionButton.setTextColorStateRes(R.color.card_button_text, R.color.card_button_text_pressed);
        actionButton.setFocusable(true);
        // onClick reports a view carrying this Integer tag as action 1 instead of 2. Any other
        // view given the same tag would be reported the same way.
        actionButton.setTag(Integer.valueOf(2017));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setOnClickListener(this);
        actionButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_label));
        actionButton.setIncludeFontPadding(false);
        LinearLayout.LayoutParams actionButtonParm = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.card_button_width), ResourceUtils.getDimensionPixelSize(R.dimen.card_badge_size));
        actionButtonParm.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_normal);
        rootRow.addView(actionButton, actionButtonParm);

        // Clicks on the card body also go to onClick and are reported as action 2.
        setOnClickListener(this);

        dividerView = new DividerView(getContext());
        // Divider is MATCH_PARENT wide and one pixel tall, added after rootRow so it stays at the
        // bottom.
        LinearLayout.LayoutParams dividerViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerView.setLayoutParams(dividerViewLp);
        addView(dividerView);
    }

    /**
     * Tag label width for an alignment. LAYOUT_SMALL and LAYOUT_SMALL_ALT give narrowWidth,
     * LAYOUT_FULL gives the screen width minus padding on both sides, LAYOUT_THREE_QUARTER gives
     * three quarters of that, and anything else gives minWidth. Example: a 1080 px screen with 48
     * px padding gives 984 for full and 984*3/4 = 738 for three-quarter.
     */
    public static int widthForMode(int mode) {
        return mode == CardItem.TagSection.LAYOUT_SMALL ? narrowWidth : (mode == CardItem.TagSection.LAYOUT_SMALL_ALT ? narrowWidth : mode == CardItem.TagSection.LAYOUT_THREE_QUARTER ? (AppConfig.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.card_padding) * 2) * 3 / 4 : mode == CardItem.TagSection.LAYOUT_FULL ? AppConfig.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.card_padding) * 2 : minWidth);
    }

    /**
     * Space left beside a label of widthForMode(mode): the screen width minus that width minus
     * three paddings, except LAYOUT_FULL, which gives 0. Example: a 1080 px screen with 48 px
     * padding, three-quarter mode: 1080 - 738 - 144 = 198.
     */
    public static int gapForMode(int mode) {
        return mode == CardItem.TagSection.LAYOUT_SMALL ? AppConfig.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.card_padding) * 3 - widthForMode(mode) : (mode == CardItem.TagSection.LAYOUT_SMALL_ALT ? AppConfig.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.card_padding) * 3 - widthForMode(mode): mode == CardItem.TagSection.LAYOUT_THREE_QUARTER ? AppConfig.getScreenWidth() - widthForMode(mode) - ResourceUtils.getDimensionPixelSize(R.dimen.card_padding) * 3 : mode == CardItem.TagSection.LAYOUT_FULL ? 0 : AppConfig.getScreenWidth() - widthForMode(mode) - ResourceUtils.getDimensionPixelSize(R.dimen.card_padding) * 3);
    }

    /**
     * Passes on a width that is zero or positive, or equal to MATCH_PARENT or WRAP_CONTENT. Any
     * other negative value, such as minWidth on most screens, becomes WRAP_CONTENT, so
     * LayoutParams never gets a negative pixel width.
     */
    private static int labelWidthForMode(int mode) {
        int width = widthForMode(mode);
        return width >= 0 || width == LayoutParams.MATCH_PARENT || width == LayoutParams.WRAP_CONTENT ? width : LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setItemListener(CardListener listener) {
        itemListener = listener;
    }

    /**
     * Does nothing for a null item or a type other than 1, or when the same object is already
     * bound. Otherwise it applies the item's layout mode, resets the badge and icon, fills each
     * section's row, and then sets row visibilities and margins, the divider, the extra widget and
     * the action button. Views are reused across items, so every value an earlier item set must be
     * overwritten here.
     */
    @Override
    public void bindItem(CardData2 item) {
        // 当前是否存在卡片样式，不存在则返回，存在且当前卡片与之前卡片相同也直接返回
        if (item == null || item.getType()!=1)
            return;
        // 当前显示的卡片发生变化
        if (currentItem != item) {
            // Items of type 1 are cast to CardItem; a type-1 object of another class would throw
            // ClassCastException here.
            currentItem = (CardItem) item;
            iconParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_normal);
            // Runs before the section loop so that sections can override what the mode chose; for
            // example, a rating section hides the icon even in a mode that showed it.
            applyLayoutMode(currentItem.layoutMode);
            // Mode 6 keeps the badge that applyLayoutMode just showed. Every other mode starts with
            // the badge hidden.
            if (currentItem.layoutMode != 6) {
                ViewUtils.setVisibility(badgeView, View.GONE);
                ViewUtils.setVisibility(iconView, View.VISIBLE);
                // The item's own iconVisibility is applied last, so it decides the icon for every
                // mode except 6.
                ViewUtils.setVisibility(iconView, currentItem.iconVisibility);
            }
            // Every row starts hidden, and each section type only switches on its own row.
            // Example: an item with just a price section shows the price row, while the subtitle,
            // tag, star and footer rows stay GONE even if the previous item used them.
            int bottomRowsVisibility = View.GONE, priceRowVisibility = View.GONE, subRowsVisibility = View.GONE, contentRowVisibility = View.GONE, footerRowVisibility = View.GONE, rateVisibility = View.GONE;
            ViewUtils.setText(titleView, currentItem.title);
            // A singleLine item clips its title to one line; otherwise it may wrap to two before
            // ellipsizing.
            titleView.setMaxLines(currentItem.singleLine ? 1 : 2);
            // Sections are handled in list order. Each type has a single set of views, so a later
            // section of the same type overwrites an earlier one. Types not listed in the switch
            // are skipped.
            for(final CardItem.CardSection section : currentItem.sections) {
                switch(section.type) {
                    // A text section fills the subtitle row.
                    case 1:
                        CardItem.TextSection textSection = (CardItem.TextSection)section;
                        ViewUtils.setText(subtitleView, textSection.text);
                        subRowsVisibility = View.VISIBLE;
                        break;
                    // A price section fills both the current and the struck-through original
                    // price.
                    case 3:
                        CardItem.PriceSection priceSection = (CardItem.PriceSection) section;
                        ViewUtils.setText(priceView, priceSection.price);
                        ViewUtils.setText(originalPriceView, priceSection.originalPrice);
                        priceRowVisibility = View.VISIBLE;
                        break;
                    case 5:
                        final CardItem.TagSection tagSection = (CardItem.TagSection) section;
                        ViewUtils.setText(labelView, tagSection.label);
                        final int tagCount = tagSection.tags.size();
                        // Example: LAYOUT_SMALL gives primaryWidth above and below the tag row,
                        // LAYOUT_WRAP gives none, and any other alignment gives defaultWidth.
                        contentParams.topMargin = contentParams.bottomMargin = iconSizeForMode(tagSection.align);
                        // Hidden first, so a section without an iconUrl does not keep the previous
                        // item's image.
                        checkView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(tagSection.iconUrl)) {
                            checkView.setUrl(tagSection.iconUrl);
                            checkView.setVisibility(View.VISIBLE);
                        }
                        // 任一标签带链接时标签纵向排列
                        boolean vertical = false;
                        // Tags stack vertically only when there are at least two and one of them
                        // carries a url; a single tag always stays horizontal.
                        if (tagCount > 1) {
                            for (int i = 0; i < tagCount; ++i) {
                                if (!TextUtils.isEmpty(tagSection.tags.get(i).url)) {
                                    vertical = true;
                                    break;
                                }
                            }
                        }
                        checkParams.gravity = Gravity.TOP|Gravity.LEFT;
                        // Wrap alignment: the label width comes from labelWidthForMode, tags sit
                        // at the right, clicking the label opens the section's trackId, and the
                        // label uses the price color when the section has tags and the secondary
                        // color when it has none.
                        if (tagSection.align == CardItem.TagSection.LAYOUT_WRAP) {
                            checkParams.width = labelWidthForMode(tagSection.align);
                            tagParams.width = LayoutParams.WRAP_CONTENT;
                            tagContainer.setGravity(Gravity.RIGHT);
                            labelView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_normal));
                            labelView.setOnClickListener(new OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                    ExplorerUtils.openUrl(tagSection.trackId);
                                }
                            });
                            if (tagCount == 0) {
                                labelView.setTextColor(ResourceUtils.getColor(R.color.card_text_secondary));
                            } else {
                                labelView.setTextColor(ResourceUtils.getColor(R.color.card_text_price));
                            }
                            contentRowVisibility = View.VISIBLE;
                        } else if (tagSection.align == CardItem.TagSection.LAYOUT_SMALL) {
                            checkParams.width = widthForMode(tagSection.align);
                            tagParams.width = LayoutParams.WRAP_CONTENT;
                            tagContainer.setGravity(Gravity.LEFT);
                            labelView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_normal));
                            labelView.setTextColor(ResourceUtils.getColor(R.color.card_text_secondary));
                            contentRowVisibility = View.VISIBLE;
                        } else {
                            contentRowVisibility = View.VISIBLE;
                            tagContainer.setGravity(Gravity.RIGHT);
                            checkParams.width = labelWidthForMode(tagSection.align);
                            tagParams.width = LayoutParams.WRAP_CONTENT;
                            labelView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_normal));
                            labelView.setTextColor(ResourceUtils.getColor(R.color.card_text_secondary));
                        }
                        // Clears the tag views and the arrow left by the previous bind before the
                        // new tags are added.
                        tagContainer.removeAllViews();
                        for (int i = 0; i < tagCount; ++i) {
                            final CardItem.TagItem tag = tagSection.tags.get(i);
                            QBTextView tagView = new QBTextView(this.getContext());
                            tagView.setGravity(Gravity.CENTER_VERTICAL);
                            tagView.setEllipsize(TruncateAt.END);
                            tagView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_normal));
                            LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            tagView.setText(tag.text);
                            // One tag, or a vertical list, gets no side margins. Otherwise tags
                            // are spaced on both sides except the outer edges. Example with three
                            // tags: tag 0 has spacing on the right only, tag 1 on both sides, tag
                            // 2 on the left only.
                            if (tagCount == 1 || vertical != false) {
                                tagLayoutParams.leftMargin = 0;
                                tagLayoutParams.rightMargin = 0;
                            } else {
                                tagLayoutParams.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_tag_spacing);
                                tagLayoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_tag_spacing);
                                if (i == 0) {
                                    tagLayoutParams.leftMargin = 0;
                                }

                                if (i == tagCount - 1) {
                                    tagLayoutParams.rightMargin = 0;
                                }
                            }

                            // In a vertical list, every tag after the first gets a small top gap.
                            if (vertical == true && i != 0) {
                                tagLayoutParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_spacing_small);
                            }

                            // Tags without a url use the primary color and get no listener. Tags
                            // with one are styled by alignment, and when clicked they track the
                            // tag's trackId and then open its url.
                            if (TextUtils.isEmpty(tag.url)) {
                                tagView.setTextColor(ResourceUtils.getColor(R.color.card_text_primary));
                            } else {
                                if (tagSection.align == CardItem.TagSection.LAYOUT_WRAP) {
                                    tagView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_small));
                                    tagView.setTextColor(ResourceUtils.getColor(R.color.card_text_secondary));
                                } else if (tagSection.align == CardItem.TagSection.LAYOUT_SMALL) {
                                    tagView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_text_size_small));
                                    tagView.setTextColor(ResourceUtils.getColor(R.color.card_text_secondary));
                                } else {
                                    tagView.setTextColor(ResourceUtils.getColor(R.color.card_text_link));
                                }

                                tagView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(final View view) {
                                        ClickTracker.track(tag.trackId);
                                        ExplorerUtils.openUrl(tag.url);
                                    }
                                });
                            }
                            tagContainer.addView(tagView,tagLayoutParams);
                        }

                        // Orientation is set after the children are added; the layout pass uses
                        // whichever orientation is current.
                        tagContainer.setOrientation(vertical?LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);
                        // The trailing arrow is added only to a horizontal tag row that asks for
                        // it.
                        if (tagSection.showArrow && vertical == false) {
                            QBImageView arrowView = new QBImageView(this.getContext());
                            arrowView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.card_arrow));
                            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.card_arrow_width), ResourceUtils.getDimensionPixelSize(R.dimen.card_arrow_height));
                            tagContainer.addView(arrowView, arrowParams);
                        }
                        break;
                    case 6:
                        final CardItem.RatingSection ratingSection = (CardItem.RatingSection)section;
                        // The rating string is parsed and doubled, and the cast truncates.
                        // Example: "4.5" gives level 9, and "4.3" gives 8.6, which becomes 8. A
                        // non-numeric string makes Double.parseDouble throw NumberFormatException,
                        // and a null one throws NullPointerException.
                        this.scoreView.setLevel((int)(Double.parseDouble(ratingSection.rating) * 2.0D));
                        ViewUtils.setText(this.descriptionView, ratingSection.description);
                        if (ratingSection.showIcon) {
                            this.actionWidget.imageView.setVisibility(View.VISIBLE);
                        } else {
                            this.actionWidget.imageView.setVisibility(View.GONE);
                        }

                        this.actionWidget.setText(ratingSection.actionText);
                        // With no url the listener is removed, so the widget cannot open the url
                        // of a previously bound item.
                        if (!TextUtils.isEmpty(ratingSection.url)) {
                            this.actionWidget.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    ClickTracker.track(ratingSection.trackId);
                                    ExplorerUtils.openUrl(ratingSection.url);
                                }
                            });
                        } else {
                            this.actionWidget.setOnClickListener(null);
                            // setOnClickListener makes a view clickable even when it is given
                            // null, so clickability is switched off explicitly.
                            this.actionWidget.setClickable(false);
                        }

                        // The badge shows the raw rating string and replaces the icon. The icon
                        // container's right margin drops to 0, and the next bind restores it.
                        ViewUtils.setText(this.badgeView, ratingSection.rating);
                        iconParams.rightMargin = 0;
                        ViewUtils.setVisibility(this.badgeView, View.VISIBLE);
                        ViewUtils.setVisibility(this.iconView, View.GONE);
                        footerRowVisibility = View.VISIBLE;
                        break;
                    // An action section fills the star row with its level and detail text.
                    case 2:
                        final CardItem.ActionSection starSection = (CardItem.ActionSection) section;
                        ratingView.setLevel(starSection.level);
                        ViewUtils.setText(detailView, starSection.text);
                        bottomRowsVisibility = View.VISIBLE;
                        break;
                    default:
                        break;
                }
            }
            // Any non-zero dividerMode shows the divider; 0 hides it.
            if (currentItem.dividerMode != 0) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            // The extra widget's arrow is always hidden here. The widget itself shows only when
            // the item has non-empty extraText.
            this.extraWidget.imageView.setVisibility(View.GONE);
            this.extraWidget.setText(this.currentItem.extraText);
            rateVisibility = View.GONE;
            if (!TextUtils.isEmpty(this.currentItem.extraText)) {
                rateVisibility = View.VISIBLE;
            }
            // The title row gets bottomGap when anything shows under it apart from the tag row and
            // the footer. Example: a subtitle alone gives the title bottomGap, and the subtitle's
            // own bottom margin becomes 0 because neither the price nor the star row follows it.
            if (bottomRowsVisibility == View.VISIBLE || priceRowVisibility == View.VISIBLE || subRowsVisibility == View.VISIBLE) {
                titleParams.bottomMargin = bottomGap;
            } else {
                titleParams.bottomMargin = 0;
            }
            ViewUtils.setVisibility(subRowLayout, subRowsVisibility);
            // The subtitle row keeps a small gap only when the price or star row follows it. This
            // replaces the bottom margin applyLayoutMode set on the same params object earlier in
            // this bind.
            if (bottomRowsVisibility == View.VISIBLE || priceRowVisibility == View.VISIBLE) {
                subRowParams.bottomMargin = smallSpacing;
            } else {
                subRowParams.bottomMargin = 0;
            }
            ViewUtils.setVisibility(bottomRowLayout, bottomRowsVisibility);
            ViewUtils.setVisibility(priceRowLayout, priceRowVisibility);
            ViewUtils.setVisibility(contentRowLayout, contentRowVisibility);
            ViewUtils.setVisibility(extraWidget, rateVisibility);
            ViewUtils.setVisibility(footerRowLayout, footerRowVisibility);
            // The right-side button shows only with non-empty actionText, and the text is set
            // after the button is made visible.
            if (!TextUtils.isEmpty(currentItem.actionText)) {
                ViewUtils.setVisibility(actionButton, View.VISIBLE);
                ViewUtils.setText(this.actionButton, currentItem.actionText);
            } else {
                ViewUtils.setVisibility(actionButton, View.GONE);
            }
        }
    }

    /**
     * Sets icon size, badge/icon choice, title row and footer row for a layout mode, but only when
     * the mode differs from the last one applied. Modes 1, 2 and 4 show the icon at the large,
     * small and tiny size. Mode 3 hides the icon container. Mode 5 hides the icon container and
     * the title row. Mode 6 shows the badge and the footer instead of the icon and title. Mode 7
     * shows only the footer.
     */
    private void applyLayoutMode(int layoutMode) {
        if (this.currentMode != layoutMode) {
            ViewGroup.MarginLayoutParams iconViewParams = (ViewGroup.MarginLayoutParams) this.iconContainer.getLayoutParams();
            ViewGroup.MarginLayoutParams titleRowParams = (ViewGroup.MarginLayoutParams) this.subRowLayout.getLayoutParams();
            // If either view has no layout params yet, it returns without recording the mode, so
            // the next bind tries again.
            if (iconViewParams == null || titleRowParams == null)
                return;
            // Size is reset to wrap-content first, so modes 3, 5, 6, 7 and unknown values drop any
            // fixed icon size left by an earlier mode.
            iconViewParams.height = LayoutParams.WRAP_CONTENT;
            iconViewParams.width = LayoutParams.WRAP_CONTENT;
            switch(layoutMode) {
                case 1:
                    ViewUtils.setVisibility(iconContainer, View.VISIBLE);
                    ViewUtils.setVisibility(iconView, View.VISIBLE);
                    ViewUtils.setVisibility(badgeView, View.GONE);
                    ViewUtils.setVisibility(titleRow, View.VISIBLE);
                    ViewUtils.setVisibility(footerRowLayout, View.GONE);
                    iconViewParams.height = iconSize;
                    iconViewParams.width = iconSize;
                    // Margin under the subtitle row for this mode. bindItem rewrites the same
                    // params object after its sections are handled.
                    titleRowParams.bottomMargin = smallSpacing;
                    break;
                case 2:
                    ViewUtils.setVisibility(iconContainer, View.VISIBLE);
                    ViewUtils.setVisibility(iconView, View.VISIBLE);
                    ViewUtils.setVisibility(badgeView, View.GONE);
                    ViewUtils.setVisibility(titleRow, View.VISIBLE);
                    ViewUtils.setVisibility(footerRowLayout, View.GONE);
                    iconViewParams.height = iconSizeSmall;
                    iconViewParams.width = iconSizeSmall;
                    titleRowParams.bottomMargin = smallSpacing;
                    break;
                case 4:
                    ViewUtils.setVisibility(iconContainer, View.VISIBLE);
                    ViewUtils.setVisibility(iconView, View.VISIBLE);
                    ViewUtils.setVisibility(badgeView, View.GONE);
                    ViewUtils.setVisibility(titleRow, View.VISIBLE);
                    iconViewParams.height = iconSizeTiny;
                    iconViewParams.width = iconSizeTiny;
                    // Mode 4 pairs the tiny icon with the larger spacing below the subtitle row;
                    // modes 1, 2 and 3 use the small spacing.
                    titleRowParams.bottomMargin = largeSpacing;
                    ViewUtils.setVisibility(footerRowLayout, View.GONE);
                    break;
                case 3:
                    // 隐藏图片，仅展示标题
                    ViewUtils.setVisibility(iconContainer, View.GONE);
                    ViewUtils.setVisibility(iconView, View.GONE);
                    ViewUtils.setVisibility(badgeView, View.GONE);
                    ViewUtils.setVisibility(titleRow, View.VISIBLE);
                    ViewUtils.setVisibility(footerRowLayout, View.GONE);
                    titleRowParams.bottomMargin = smallSpacing;
                    break;
                case 5:
                    ViewUtils.setVisibility(iconContainer, View.GONE);
                    ViewUtils.setVisibility(iconView, View.GONE);
                    ViewUtils.setVisibility(badgeView, View.GONE);
                    ViewUtils.setVisibility(titleRow, View.GONE);
                    ViewUtils.setVisibility(footerRowLayout, View.GONE);
                    break;
                // Mode 6 keeps the icon container for the badge, and bindItem skips its icon reset
                // for this mode. Mode 7 hides the container altogether.
                case 6:
                    ViewUtils.setVisibility(iconContainer, View.VISIBLE);
                    ViewUtils.setVisibility(iconView, View.GONE);
                    ViewUtils.setVisibility(badgeView, View.VISIBLE);
                    ViewUtils.setVisibility(titleRow, View.GONE);
                    ViewUtils.setVisibility(footerRowLayout, View.VISIBLE);
                    break;
                case 7:
                    ViewUtils.setVisibility(iconContainer, View.GONE);
                    ViewUtils.setVisibility(iconView, View.GONE);
                    ViewUtils.setVisibility(badgeView, View.GONE);
                    ViewUtils.setVisibility(titleRow, View.GONE);
                    ViewUtils.setVisibility(footerRowLayout, View.VISIBLE);
                    break;
                // An unknown mode only resets the icon size to wrap-content and is still recorded
                // as current.
                default:
                    break;
            }
            this.currentMode = layoutMode;
        }
    }

    /**
     * Every card click is tracked with the bound item's trackId and reported as action 2 (action 1
     * from the right-side action button), as long as a listener is set and the clicked view is
     * non-null. currentItem can still be null if a click comes before any item is bound.
     */
    @Override
    public void onClick(View v) {
        // Reached from the card body, extraWidget, the tag container and the action button, each
        // of which registered this view as its listener.
        if (itemListener != null) {
            if (currentItem != null)
                ClickTracker.track(currentItem.trackId);
            if (v != null) {
                Object tag = v.getTag();
                // 2017 为右侧行动按钮的标记
                if (tag instanceof Integer && (Integer)tag == 2017) {
                    itemListener.onAction(currentItem, 1);
                } else {
                    itemListener.onAction(currentItem, 2);
                }
            }
        }
    }
}
