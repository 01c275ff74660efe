/*
 * Builds a card that lists up to ten game gifts from a QBGameGiftRsp, each row showing an icon, a
 * title, a description and a 领取 button, with an optional more button below. calculateHeight
 * estimates the height from the same ten-row cap, 1px separators and more-button rule that
 * bindData lays out, so both must change together. bindData clears and rebuilds the container on
 * each call and finishes with resetHeight. Each GameGiftItemView opens the gift's giftUrl from
 * both its button and the row itself, and reports the 1-based row index to AssistantStats; the
 * more button opens moreUrl and reports -1.
 */
package com.tencent.mtt.external.explorerone.view.card2;

import SmartService.QBGameGiftItem;
import SmartService.QBGameGiftRsp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.card.GameGiftCard;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.TextColors;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBStyledButton;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

/**
 * 礼包列表View
 */
public class GameGiftListView extends BaseCardView {

    /**
     * calculateHeight adds topPadding and bottomPadding, and bindData applies all four to the list
     * block, so the estimate matches the real padding.
     */
    public static final int topPadding = ResourceUtils.getDimensionPixelSize(DimenRes.list_padding_vertical);
    public static final int bottomPadding = topPadding;
    public static final int sidePadding = ResourceUtils.getDimensionPixelSize(DimenRes.margin_horizontal);
    public static final int endPadding = sidePadding;
    /**
     * Counted by calculateHeight only when hasMoreButton is true, together with the 1px separator
     * above the button.
     */
    public static final int moreButtonHeight = ResourceUtils.getDimensionPixelSize(DimenRes.more_button_height);

    public GameGiftListView(Context context) {
        super(context, 1);
    }

    /**
     * 计算礼包卡片显示的高度
     */
    public static int calculateHeight(QBGameGiftRsp rsp) {
        // The estimate caps at 10 rows, the same cap the bindData loop uses, and adds the 1px
        // separator above each row. For example, 4 gifts give topPadding + bottomPadding + 4 *
        // itemHeight + 4. giftList must be non-null here.
        int height = 0;
        height += topPadding;
        height += bottomPadding;
        if (rsp.giftList.size() > 10) {
            height += GameGiftItemView.itemHeight * 10
                    + 10;  //加上下划线
        } else {
            height += GameGiftItemView.itemHeight * rsp.giftList.size()
                    + rsp.giftList.size();  //加上下划线
        }
        // Adds the separator plus the button. For example, 11 gifts with a non-empty moreUrl add
        // moreButtonHeight + 1, while 11 gifts with an empty moreUrl add nothing.
        if (hasMoreButton(rsp)) {
            height += moreButtonHeight + 1;
        }
        return height;
    }

    /**
     * True only for more than ten gifts together with a non-empty moreUrl; exactly 10 gifts never
     * show the button. A null giftList gives false here instead of an exception.
     */
    private static boolean hasMoreButton(QBGameGiftRsp rsp) {
        boolean hasMoreButton = rsp.giftList != null && rsp.giftList.size() > 10
                && !TextUtils.isEmpty(rsp.moreUrl);
        return hasMoreButton;
    }


    @Override
    public void bindData(BaseCard card) {
        super.bindData(card);
        // Clearing first lets a rebound view show only the new card's rows.
        container.removeAllViews();

        container.setOrientation(LinearLayout.VERTICAL);
        GameGiftCard giftCard = (GameGiftCard) card;
        final QBGameGiftRsp rsp = giftCard.getGiftResponse();
        QBLinearLayout giftItemsLayout = new QBLinearLayout(getContext());
        giftItemsLayout.setOrientation(LinearLayout.VERTICAL);
        giftItemsLayout.setPadding(sidePadding, topPadding, endPadding, bottomPadding);
        // A null giftList leaves just the padded empty block.
        if (rsp.giftList != null) {
            for (int i = 0; i < 10 && i < rsp.giftList.size(); i++) {
                // The first row's separator is INVISIBLE rather than omitted, so it keeps its 1px
                // and every row costs itemHeight + 1, as calculateHeight assumes.
                SeparatorView sepView = new SeparatorView(getContext());
                giftItemsLayout.addView(sepView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                if (i == 0) {
                    sepView.setVisibility(View.INVISIBLE);
                }
                final QBGameGiftItem giftData = rsp.giftList.get(i);
                GameGiftItemView itemView = new GameGiftItemView(getContext());
                // The index is 1-based: the first gift reports 1, and the more button reports -1.
                final int appIndex = i + 1;
                itemView.bind(giftData, this.card, appIndex);
                giftItemsLayout.addView(itemView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, GameGiftItemView.itemHeight));
            }
        }
        // Unlike the app list, this block takes MATCH_PARENT width instead of
        // ExplorerUtils.getContentWidth(false).
        container.addView(giftItemsLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The separator and button are appended after the list in that order, which matches the
        // moreButtonHeight + 1 in calculateHeight.
        if (hasMoreButton(rsp)) {
            container.addView(new SeparatorView(getContext()), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            QBTextView moreButton = new QBTextView(getContext());
            moreButton.setGravity(Gravity.CENTER);
            moreButton.setTextColorIds(ColorRes2.text_color, ColorRes2.text_color_alt);
            moreButton.setTextSizePx(TextColors.normalTextSize);
            moreButton.setText(StringRes.more_button_text);
            moreButton.setAlpha(0.6F);
            // rsp is captured at bind time, so a click opens the moreUrl of the response bound by
            // this call.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExplorerUtils.openUrl(rsp.moreUrl);
                    AssistantStats.sendEvent("BPZS09");
                    BaseCard card = GameGiftListView.this.card;
                    // Each of card, cardInfo and queryInfo may be null; a missing part is reported
                    // as null rather than skipping the report.
                    if (card != null) {
                        AssistantStats.reportClick(card.cardInfo != null ? card.cardInfo.cardId : null,
                                -1,
                                card.queryInfo != null ? card.queryInfo.getQuery() : null,
                                card.queryInfo != null ? card.queryInfo.getQueryId() : null,
                                card.getRequestTime());
                    }

                }
            });
            container.addView(moreButton, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    moreButtonHeight));
        }
        // Runs after every child is in place, so it acts on the finished card.
        resetHeight();
    }

    /**
     * One horizontal row: the icon, a weighted text column and a fixed-size 领取 button, added left
     * to right.
     */
    private static class GameGiftItemView extends QBLinearLayout {

        private final static int itemVerticalPadding = ResourceUtils.getDimensionPixelSize(DimenRes.item_spacing);
        private final static int itemBottomPadding = itemVerticalPadding;

        /**
         * Shared with calculateHeight and with the row LayoutParams in bindData, so the estimate
         * and the layout use the same row height.
         */
        public final static int itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.item_height);

        public GameGiftItemView(Context context) {
            super(context);
        }

        public void bind(final QBGameGiftItem data, final BaseCard card, final int cardIndex) {
            setOrientation(LinearLayout.HORIZONTAL);

            setGravity(Gravity.CENTER_VERTICAL);
            // The row height is fixed by the parent, so this padding takes space from the content
            // rather than making the row taller.
            setPadding(0, itemVerticalPadding, 0, itemBottomPadding);

            //加载Icon
            UrlImageView block = new UrlImageView(getContext(), true);
            block.setImageUrl(data.iconUrl);
            block.setCornerRadius(ResourceUtils.getDimensionPixelSize(DimenRes.small_spacing));

            ExplorerUtils.applyIconStyle(block);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(DimenRes.icon_size),
                    ResourceUtils.getDimensionPixelSize(DimenRes.icon_size));
            param.rightMargin = ResourceUtils.getDimensionPixelSize(DimenRes.margin_horizontal);
            addView(block, param);

            QBLinearLayout contentLayout = new QBLinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            //标题
            QBTextView title = new QBTextView(getContext());
            title.setTextColorIds(ColorRes2.text_color, ColorRes2.text_color_alt);
            title.setTextSizePx(ResourceUtils.getDimensionPixelSize(DimenRes.title_text_size));
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setText(data.title);
            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            //标题与详情之间的间距
            titleParam.bottomMargin = ResourceUtils.getDimensionPixelSize(DimenRes.item_spacing);
            contentLayout.addView(title, titleParam);

            QBTextView text = new QBTextView(getContext());
            text.setTextColorIds(ColorRes2.text_color, ColorRes2.text_color_alt);
            text.setTextSizePx(ResourceUtils.getDimensionPixelSize(DimenRes.detail_text_size));
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setSingleLine();
            text.setAlpha(0.6F);
            text.setText(data.description);

            contentLayout.addView(text, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Weight 1 gives the text column whatever width the icon and the fixed-width button
            // leave, so long titles are ellipsized instead of pushing the button out.
            contentLayoutParams.weight = 1;
            contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            contentLayoutParams.topMargin = ResourceUtils.getDimensionPixelSize(DimenRes.small_spacing);
            contentLayoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(DimenRes.margin_horizontal);
            addView(contentLayout, contentLayoutParams);

            //按钮
            QBStyledButton arrowButton = new QBStyledButton(getContext());
            arrowButton.setButtonStyle(7);
            arrowButton.setBackgroundIds(DrawableRes2.button_background, DrawableRes2.button_background_alt, 0, 0, 0, 128);
            arrowButton.setTextColorIds(ColorRes2.button_text_color, ColorRes2.button_text_color_alt, 0, 128);
            // The label is fixed; unlike the app rows, it never depends on an item status or an
            // install check.
            arrowButton.setText("领取");
            // The button and the row listener below do the same thing, opening giftUrl, sending
            // BPZS08 and reporting this row's index, so a tap anywhere in the row has one outcome.
            arrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExplorerUtils.openUrl(data.giftUrl);
                    AssistantStats.sendEvent("BPZS08");
                    if (card != null) {
                        AssistantStats.reportClick(card.cardInfo != null ? card.cardInfo.cardId : null,
                                cardIndex,
                                card.queryInfo != null ? card.queryInfo.getQuery() : null,
                                card.queryInfo != null ? card.queryInfo.getQueryId() : null,
                                card.getRequestTime());
                    }
                }
            });

            // The fixed button size comes from resources, which is why the weighted text column
            // can fill the rest of the row.
            LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(
                    ResourceUtils.getDimensionPixelSize(DimenRes.button_width),
                    ResourceUtils.getDimensionPixelSize(DimenRes.button_height));
            addView(arrowButton, rightParam);

            //Item响应点击
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExplorerUtils.openUrl(data.giftUrl);
                    AssistantStats.sendEvent("BPZS08");
                    if (card != null) {
                        AssistantStats.reportClick(card.cardInfo != null ? card.cardInfo.cardId : null,
                                cardIndex,
                                card.queryInfo != null ? card.queryInfo.getQuery() : null,
                                card.queryInfo != null ? card.queryInfo.getQueryId() : null,
                                card.getRequestTime());
                    }
                }
            });
        }
    }
}
