/*
 * Builds a card that lists game news entries, using the same structure as the live card.
 * computeHeight predicts the card height from a QBGameNewsRsp, and bind builds at most ten rows,
 * each preceded by a 1px separator, plus a "view more" footer when more than ten items exist and
 * moreUrl is non-empty. Each row is a GameNewsItemView that shows the item's first image, its
 * title, and its publish time formatted by formatDate as month and day. Row and footer taps open
 * URLs and report clicks through AssistantStats, with 1-based row positions and -1 for the footer.
 */
package com.tencent.mtt.external.explorerone.view.card2;

import SmartService.QBGameNewsItem;
import SmartService.QBGameNewsRsp;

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
import com.tencent.mtt.external.explorerone.model.game.GameNewsCardData;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.TextColors;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The row height lives on GameNewsItemView, and both computeHeight and bind read it from there.
 */
public class GameNewsCardView extends BaseCardView {

    /**
     * Padding and footer sizes are read once at class load. computeHeight and bind must use the
     * same values for the estimate to hold.
     */
    public static final int topPadding = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_vertical);
    public static final int bottomPadding = topPadding;
    public static final int leftPadding = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_horizontal);
    public static final int rightPadding = leftPadding;
    public static final int footerHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_footer_height);

    // At most 10 items are shown, each after a 1px separator (the first one is hidden).
    public static int computeHeight(QBGameNewsRsp data) {
        int h = 0;
        h += topPadding + bottomPadding;
        // Uses the row view's own itemHeight, the same constant bind gives each row. Example: 5
        // items at 100 give 500 + 5, plus padding.
        if (data.items.size() > 10) {
            // Only the first ten items are drawn, so extra items add no height. Each of the ten
            // rows has a 1px separator, and the first separator still counts because it is
            // invisible rather than gone.
            h += GameNewsItemView.itemHeight * 10 + 10;
        } else {
            // Example: 3 items at 100 px give 300 + 3. With no items, only the top and bottom
            // padding remain.
            h += GameNewsItemView.itemHeight * data.items.size() + data.items.size() * 1;
        }

        if (hasFooter(data)) {
            // Added only when bind also adds the footer; the extra 1 is the separator placed above
            // it.
            h += footerHeight + 1;
        }
        return h;
    }

    // Timestamp is in seconds; formats as "<month>月<day>日".
    private static String formatDate(long timestamp) {
        // Seconds are converted to milliseconds because Date expects an epoch-millisecond value.
        long msec = timestamp * 1000;

        Date date = new Date(msec);
        // The calendar uses the device's default time zone, so the same timestamp can fall on
        // different days on different devices. A timestamp of 0 gives 1月1日 in UTC but 12月31日 west
        // of UTC.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, so March (2) becomes 3. The year is dropped.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        return new StringBuffer().append(month).append("月").append(day)
                .append("日").toString();
    }

    private static boolean hasFooter(QBGameNewsRsp data) {
        // A footer needs hidden items, meaning more than ten, and a non-empty moreUrl. A null item
        // list means no footer.
        return data.items != null && data.items.size() > 10 && !TextUtils.isEmpty(data.moreUrl);
    }

    public GameNewsCardView(Context context) {
        super(context, LinearLayout.VERTICAL);
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);

        // Clearing contentView lets bind run again on the same view without stacking old rows.
        contentView.removeAllViews();
        contentView.setOrientation(LinearLayout.VERTICAL);

        // Throws ClassCastException if the card is not a GameNewsCardData.
        final QBGameNewsRsp rsp = ((GameNewsCardData)data).getResponse();

        QBLinearLayout layout = new QBLinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        if (rsp.items != null) {
            // Stops at ten even when more items exist; the rest are reachable only through the
            // footer.
            for (int i = 0; i < 10 && i < rsp.items.size(); i++) {

                SeparatorView separator = new SeparatorView(getContext());
                LinearLayout.LayoutParams sepLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                layout.addView(separator, sepLp);
                // The top separator is made invisible so it takes no visible line but keeps its
                // 1px, as computeHeight assumes.
                if (i == 0) {
                    separator.setVisibility(View.INVISIBLE);
                }

                final QBGameNewsItem item = rsp.items.get(i);
                // A final copy of the 1-based index for the click listener to capture.
                final int position = i + 1;
                GameNewsItemView view = new GameNewsItemView(getContext());
                view.setItem(item);
                // Opens the tapped item's jumpUrl and sends BPZS08. The click is reported only
                // when a card is present, with null domain and intent if there is no result.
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
                // Uses the same itemHeight that computeHeight multiplies, so each row's space
                // matches the estimate.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, GameNewsItemView.itemHeight);
                layout.addView(view, lp);
            }
        }

        // Unlike the live card, the list fills the parent's width instead of a computed content
        // width.
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.addView(layout, layoutLp);

        // The footer is a sibling of the padded list inside contentView, not a child of that list.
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
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads moreUrl from the captured response at tap time, sends BPZS09, and
                    // reports position -1 to mark a footer tap.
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
                    LinearLayout.LayoutParams.MATCH_PARENT, footerHeight);
            contentView.addView(footer, lp);
        }

        // Called only after the list and any footer are in place.
        switchSkin();
    }


    /**
     * A row with a rounded image on the left and, on the right, a title above a dimmed date line.
     * Its fixed itemHeight is also what the card's height arithmetic uses.
     */
    private static class GameNewsItemView extends QBLinearLayout {

        private static final int paddingTop =
                ResourceUtils.getDimensionPixelSize(R.dimen.explorer_item_padding_vertical);;
        private static final int paddingBottom = paddingTop;
        public static final int itemHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_item_height);

        public GameNewsItemView(Context context) {
            super(context);
        }

        public void setItem(final QBGameNewsItem item) {

            setOrientation(LinearLayout.HORIZONTAL);
            setPadding(0, paddingTop, 0, paddingBottom);

            UrlImageView imageView = new UrlImageView(getContext(), true);
            // Only the first image URL is used. With a null or empty list no URL is set, but the
            // image view is still added, so the text does not shift.
            if (item.imageUrls != null && item.imageUrls.size() > 0) {
                imageView.setUrl(item.imageUrls.get(0));
            }
            imageView.setRadius((float) ResourceUtils.getDimensionPixelSize(R.dimen.explorer_spacing_small));
            // Here initImageView runs after the URL and radius are set, the reverse of the order
            // used in the live card's row.
            ExplorerUtils.initImageView(imageView);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                    ResourceUtils.getDimensionPixelSize(R.dimen.explorer_image_width),
                    ResourceUtils.getDimensionPixelSize(R.dimen.explorer_image_height));
            imgLp.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_horizontal);
            addView(imageView, imgLp);

            QBLinearLayout textLayout = new QBLinearLayout(getContext());
            textLayout.setOrientation(VERTICAL);

            QBTextView titleView = new QBTextView(getContext());
            titleView.setTextColorIds(R.color.explorer_text_color, R.color.explorer_text_color_night);
            titleView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.explorer_title_text_size));
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // The title may take two lines before it ends in an ellipsis.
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
            // The subtitle shows the publish date, for example "3月5日", rather than a description.
            // It is passed through formatDate, which takes seconds.
            subTitleView.setText(formatDate(item.publishTime));
            LinearLayout.LayoutParams subTitleLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayout.addView(subTitleView, subTitleLp);

            LinearLayout.LayoutParams textLayoutLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 gives the text column all the width left after the image and its margin.
            textLayoutLp.weight = 1;
            textLayoutLp.gravity = Gravity.CENTER_VERTICAL;
            // Extra top margin inside the row, on top of the row's own vertical padding.
            textLayoutLp.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_spacing_small);
            addView(textLayout, textLayoutLp);
        }

    }

}
