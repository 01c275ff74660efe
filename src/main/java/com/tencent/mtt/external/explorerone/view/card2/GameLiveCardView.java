/*
 * Builds a card that lists game live entries. computeHeight predicts the card's pixel height from
 * a QBGameLiveRsp, and bind builds the matching views from a GameLiveCardData. Both methods share
 * the same dimension constants and the same layout rule: at most ten rows, each preceded by a 1px
 * separator, plus a "view more" footer only when there are more than ten items and a more-URL is
 * set. Each row is a GameLiveItemView showing an image, a title and a description. Tapping a row
 * or the footer opens a URL and reports the click through AssistantStats.
 */
package com.tencent.mtt.external.explorerone.view.card2;

import SmartService.QBGameLiveItem;
import SmartService.QBGameLiveRsp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.game.GameLiveCardData;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.TextColors;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

/**
 * Card view that fills the contentView it inherits from BaseCardView; the static computeHeight
 * lets callers size the card before any view is built.
 */
public class GameLiveCardView extends BaseCardView {

    /**
     * Resolved once when the class loads and shared by computeHeight and bind, so the predicted
     * height and the laid-out height use the same pixel values.
     */
    public static final int topPadding = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_vertical);
    public static final int bottomPadding = topPadding;
    public static final int leftPadding = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_horizontal);
    public static final int rightPadding = leftPadding;

    /**
     * Fixed height of every row; bind gives each GameLiveItemView exactly this height, which keeps
     * computeHeight's row arithmetic exact.
     */
    public static final int itemHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_item_height);
    public static final int footerHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_footer_height);

    // At most 10 items are shown, each after a 1px separator (the first one is hidden).
    public static int computeHeight(QBGameLiveRsp data) {
        int h = 0;
        h += topPadding + bottomPadding;
        // Example: 12 items, itemHeight 100 and padding 20 + 20 give 40 + 1000 + 10 = 1050, before
        // any footer.
        if (data.items.size() > 10) {
            // Ten rows plus ten separators. The first separator is INVISIBLE rather than GONE, so
            // it still takes its 1px.
            h += itemHeight * 10 + 10;
        } else {
            // n rows plus n separators. An empty list adds nothing, so the height is just the
            // padding.
            h += itemHeight * data.items.size() + data.items.size() * 1;
        }

        if (hasFooter(data)) {
            // The footer's own 1px separator plus the footer row, matching what bind adds below
            // the list.
            h += footerHeight + 1;
        }
        return h;
    }

    private static boolean hasFooter(QBGameLiveRsp data) {
        // Requires more than ten items, meaning some rows are not shown, and a non-empty URL. With
        // exactly 10 items and a URL there is no footer.
        return data.items != null && data.items.size() > 10 && !TextUtils.isEmpty(data.moreUrl);
    }

    public GameLiveCardView(Context context) {
        super(context, LinearLayout.VERTICAL);
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);

        // Clearing first means a second bind replaces the earlier rows instead of appending to
        // them.
        contentView.removeAllViews();
        contentView.setOrientation(LinearLayout.VERTICAL);

        // Assumes the card is a GameLiveCardData; any other BaseCard subtype throws
        // ClassCastException here.
        final QBGameLiveRsp rsp = ((GameLiveCardData)data).getResponse();

        QBLinearLayout layout = new QBLinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        if (rsp.items != null) {
            // The cap of ten must stay equal to the one in computeHeight and hasFooter, or the
            // predicted height will differ from the laid-out height.
            for (int i = 0; i < 10 && i < rsp.items.size(); i++) {

                // Each row gets a separator above it. Hiding only the first keeps its space, so
                // the row count and separator count stay equal.
                SeparatorView separator = new SeparatorView(getContext());
                LinearLayout.LayoutParams sepLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                layout.addView(separator, sepLp);
                if (i == 0) {
                    separator.setVisibility(View.INVISIBLE);
                }

                final QBGameLiveItem item = rsp.items.get(i);
                // Click positions are 1-based for rows; the footer reports -1 instead.
                final int position = i + 1;
                GameLiveItemView view = new GameLiveItemView(getContext());
                view.setItem(item);
                // The listener captures the row's item and position as finals. On tap it opens the
                // item's jumpUrl, sends event BPZS08, and reports the click only if a card is set,
                // passing null for any missing session or result.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExplorerUtils.openUrl(item.jumpUrl);
                        AssistantStats.sendEvent("BPZS08");

                        if (card != null) {
                            AssistantStats.reportClick(card.session != null ? card.session.id : null, position,
                                    card.result != null ? card.result.getDomain() : null,
                                    card.result != null ? card.result.getIntent() : null, card.getRequestTime());
                        }
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
                layout.addView(view, lp);
            }
        }

        // The inner list takes the width from getContentWidth(false), and its height wraps the
        // padded rows and separators.
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                ExplorerUtils.getContentWidth(false), LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.addView(layout, layoutLp);

        // The footer and its separator go straight into contentView, after the padded list, so
        // they are outside the list's padding.
        if (hasFooter(rsp)) {
            LinearLayout.LayoutParams sepLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            SeparatorView separator = new SeparatorView(getContext());
            contentView.addView(separator, sepLp);

            QBTextView footer = new QBTextView(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setTextColorIds(R.color.explorer_text_color, R.color.explorer_text_color_night);
            footer.setFontSize(TextColors.normalTextSize);
            footer.setText(R.string.explorer_view_more);
            footer.setAlpha(0.6f);
            // Opens the response's moreUrl and sends BPZS09 rather than the row event, so footer
            // taps can be told apart from row taps.
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExplorerUtils.openUrl(rsp.moreUrl);
                    AssistantStats.sendEvent("BPZS09");

                    if (card != null) {
                        AssistantStats.reportClick(card.session != null ? card.session.id : null, -1,
                                card.result != null ? card.result.getDomain() : null,
                                card.result != null ? card.result.getIntent() : null, card.getRequestTime());
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ExplorerUtils.getContentWidth(false), footerHeight);
            contentView.addView(footer, lp);
        }

        // Runs last, once every child view exists.
        switchSkin();
    }


    /**
     * A horizontal row with a fixed-size rounded image on the left and a text column filling the
     * rest. bind creates a new instance for each item and calls setItem once on it.
     */
    private static class GameLiveItemView extends QBLinearLayout {

        private static final int paddingTop =
                ResourceUtils.getDimensionPixelSize(R.dimen.explorer_item_padding_vertical);;
        private static final int paddingBottom = paddingTop;

        public GameLiveItemView(Context context) {
            super(context);
        }

        public void setItem(final QBGameLiveItem item) {

            setOrientation(LinearLayout.HORIZONTAL);
            // Only vertical padding is set; the card layout's own left and right padding supplies
            // the horizontal inset.
            setPadding(0, paddingTop, 0, paddingBottom);

            UrlImageView imageView = new UrlImageView(getContext(), true);
            ExplorerUtils.initImageView(imageView);
            imageView.setUrl(item.imageUrl);
            imageView.setRadius((float) ResourceUtils.getDimensionPixelSize(R.dimen.explorer_spacing_small));
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                    ResourceUtils.getDimensionPixelSize(R.dimen.explorer_image_width),
                    ResourceUtils.getDimensionPixelSize(R.dimen.explorer_image_height));
            // Gap between the image and the text column.
            imgLp.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_horizontal);
            addView(imageView, imgLp);

            QBLinearLayout textLayout = new QBLinearLayout(getContext());
            textLayout.setOrientation(VERTICAL);

            QBTextView titleView = new QBTextView(getContext());
            titleView.setTextColorIds(R.color.explorer_text_color, R.color.explorer_text_color_night);
            titleView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.explorer_title_text_size));
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // Titles wrap to at most two lines and then end in an ellipsis; the description below
            // is kept to one dimmed line.
            titleView.setMaxLines(2);
            titleView.setText(item.title);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLp.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_item_padding_vertical);
            textLayout.addView(titleView, titleLp);

            QBTextView subTitleView = new QBTextView(getContext());
            subTitleView.setTextColorIds(R.color.explorer_text_color, R.color.explorer_text_color_night);
            subTitleView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.explorer_subtitle_text_size));
            subTitleView.setEllipsize(TextUtils.TruncateAt.END);
            subTitleView.setSingleLine();
            subTitleView.setAlpha(0.6f);
            subTitleView.setText(item.description);
            LinearLayout.LayoutParams subTitleLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayout.addView(subTitleView, subTitleLp);

            LinearLayout.LayoutParams textLayoutLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // With weight 1, the text column takes whatever width is left after the image and its
            // right margin, and it is centred vertically in the row.
            textLayoutLp.weight = 1;
            textLayoutLp.gravity = Gravity.CENTER_VERTICAL;
            textLayoutLp.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_spacing_small);
            addView(textLayout, textLayoutLp);
        }

    }

}
