/*
 * Renders a card listing up to ten nearby places, each as a tappable row with a name, an address
 * and a distance. The card type chooses the source: a cinema response for type 122 or a
 * surrounding-spot response for type 140. calculateHeight predicts the card's pixel height from
 * the same ten-row cap, 1px separators and footer rule that bindData uses to build the views, so
 * the two must change together. getFooterUrl is shared by both and decides whether a "more
 * results" link goes below the rows. Each row tap opens that item's URL and reports its 1-based
 * position, while the footer reports position -1.
 */
package com.tencent.mtt.external.explorerone.view.movie;

import MTT.Movie_Cinema;

import SmartService.SurroundSpotInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.movie.CinemaCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.TextColors;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.StringRes;

/**
 * Extends the base card view, whose container and card fields bindData fills and reads. The layout
 * constants are static so that calculateHeight can use them without an instance.
 */
public class CinemaListView extends BaseCardView
{
    /**
     * These pixel sizes are read from resources once, when the class loads. calculateHeight and
     * bindData share them, so the predicted height and the built height agree.
     */
    public static final int topPadding = ResourceUtils.getDimensionPixelSize(DimenRes.cardPaddingVertical);
    public static final int bottomPadding = topPadding;
    public static final int leftPadding = ResourceUtils.getDimensionPixelSize(DimenRes.cardPaddingHorizontal);
    public static final int rightPadding = leftPadding;
    public static final int itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.itemHeight);
    public static final int footerHeight = ResourceUtils.getDimensionPixelSize(DimenRes.footerHeight);

    /**
     * These set the vertical padding inside each CinemaRowView. Unlike the constants above they
     * are not final, so a new value only affects rows bound after the change.
     */
    public static int itemPaddingTop = ResourceUtils.getDimensionPixelSize(DimenRes.smallPadding);
    public static int itemPaddingBottom = itemPaddingTop;

    public CinemaListView(Context context)
    {
        super(context, 1);
    }

    // Height of the card: paddings, at most 10 rows with 1px separators, and the footer link if present.
    public static int calculateHeight(CinemaCard cinemaCard)
    {
        // Only card types 122 and 140 add row height. Any other type, or a missing response or
        // list, leaves just the two paddings plus any footer.
        int i = 0;
        i += topPadding + bottomPadding;
        if (cinemaCard.getCardType() == 122) {
            // Above ten entries the rows are capped at ten, matching the loop limit in bindData.
            // For example, 25 cinemas give 10 * itemHeight + 10.
            if ((cinemaCard.getCinemaRsp() != null) && (cinemaCard.getCinemaRsp().cinemas != null) && (cinemaCard.getCinemaRsp().cinemas.size() > 10)) {
                i += 10 * itemHeight + 10;
            }
            else if ((cinemaCard.getCinemaRsp() != null) && (cinemaCard.getCinemaRsp().cinemas != null)) {
                // For example, 3 entries give 3 * itemHeight + 3.
                i += itemHeight * cinemaCard.getCinemaRsp().cinemas.size() + (1 * cinemaCard.getCinemaRsp().cinemas.size());
            }
        }
        if (cinemaCard.getCardType() == 140) {
            if ((cinemaCard.getSpotRsp() != null) && (cinemaCard.getSpotRsp().spots != null) && (cinemaCard.getSpotRsp().spots.size() > 10)) {
                i += 10 * itemHeight + 10;
            }
            else if ((cinemaCard.getSpotRsp() != null) && (cinemaCard.getSpotRsp().spots != null)) {
                i += itemHeight * cinemaCard.getSpotRsp().spots.size() + (1 * cinemaCard.getSpotRsp().spots.size());
            }
        }
        // The footer adds its own height plus 1px for the separator view that bindData places
        // above it.
        if (!TextUtils.isEmpty(getFooterUrl(cinemaCard))) {
            i += footerHeight + 1;
        }
        return i;
    }

    // URL of the "more" link, only when the list holds more than 10 entries.
    private static String getFooterUrl(final CinemaCard cinemaCard)
    {
        // A null card, another card type, a missing list, ten or fewer entries, or an empty
        // moreUrl all fall through to the empty string. Callers test the result with
        // TextUtils.isEmpty.
        if (((cinemaCard != null) && (cinemaCard.getCardType() == 122) && (cinemaCard.getCinemaRsp() != null) && (cinemaCard.getCinemaRsp().cinemas != null) && (cinemaCard.getCinemaRsp().cinemas.size() > 10) && (!TextUtils.isEmpty(cinemaCard.getCinemaRsp().moreUrl)))) {
            return cinemaCard.getCinemaRsp().moreUrl;
        }
        if ((cinemaCard != null) && (cinemaCard.getCardType() == 140) && (cinemaCard.getSpotRsp() != null) && (cinemaCard.getSpotRsp().spots != null) && (cinemaCard.getSpotRsp().spots.size() > 10) && (!TextUtils.isEmpty(cinemaCard.getSpotRsp().moreUrl))) {
            return cinemaCard.getSpotRsp().moreUrl;
        }
        return "";
    }

    @Override
    public void bindData(BaseCard baseCard)
    {
        // The base call runs first. removeAllViews then drops the views of any earlier bind, so
        // binding the same view again does not stack old rows under new ones.
        super.bindData(baseCard);
        container.removeAllViews();

        container.setOrientation(LinearLayout.VERTICAL);

        // The cast throws ClassCastException for any other card class. A null card passes the cast
        // and is caught by the null check below, in which case nothing is added and onBindFinished
        // is not called.
        CinemaCard cinemaCard = (CinemaCard)baseCard;

        QBLinearLayout containerLayout = new QBLinearLayout(getContext());
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);


        SeparatorView separator;
        CinemaRowView cinemaRowView;
        if (cinemaCard != null) {
            if (cinemaCard.getCardType() == 122) {
                if ((cinemaCard.getCinemaRsp() != null) && (cinemaCard.getCinemaRsp().cinemas != null))
                    for (int i = 0; (i < 10) && (i < cinemaCard.getCinemaRsp().cinemas.size()); i++) {
                        separator = new SeparatorView(getContext());
                        containerLayout.addView(separator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                        if (i == 0) {
                            // INVISIBLE, not GONE: the first separator still takes its 1px
                            // slot, but no line shows above the first row.
                            separator.setVisibility(View.INVISIBLE);
                        }
                        // Position and item are final locals, so each listener keeps its own
                        // 1-based index and its own item rather than the loop variable.
                        final int position = i + 1;
                        final Movie_Cinema cinema = cinemaCard.getCinemaRsp().cinemas.get(i);
                        cinemaRowView = new CinemaRowView(getContext());
                        cinemaRowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ExplorerUtils.openUrl(cinema.url);
                                AssistantStats.sendEvent("BPZS08");

                                // The card, its session and its result are read when the row is
                                // tapped, not when it is bound. Missing session or result values
                                // are reported as null.
                                AssistantStats.reportClick(card.session != null ? card.session.id : null, position, card.result != null ? card.result.getDomain() : null, card.result != null ? card.result.getIntent() : null, card.getRequestTime());
                            }
                        });
                        // The cinema distance is passed on exactly as given, while the spot branch
                        // below builds its distance text itself.
                        cinemaRowView.bindInfo(cinema.name, cinema.address, cinema.distance);
                        containerLayout.addView(cinemaRowView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
                    }
            }
            else if ((cinemaCard.getCardType() == 140) && (cinemaCard.getSpotRsp() != null) && (cinemaCard.getSpotRsp().spots != null)) {
                // The same separator-and-row pattern as the cinema branch, built from spot entries
                // with the same ten-row cap.
                for (int i = 0; (i < 10) && (i < cinemaCard.getSpotRsp().spots.size()); i++) {
                    separator = new SeparatorView(getContext());
                    containerLayout.addView(separator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                    if (i == 0) {
                        separator.setVisibility(View.INVISIBLE);
                    }
                    final int position = i + 1;
                    final SurroundSpotInfo spot = cinemaCard.getSpotRsp().spots.get(i);
                    cinemaRowView = new CinemaRowView(getContext());
                    cinemaRowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExplorerUtils.openUrl(spot.url);
                            AssistantStats.sendEvent("BPZS08");

                            AssistantStats.reportClick(card.session != null ? card.session.id : null, position, card.result != null ? card.result.getDomain() : null, card.result != null ? card.result.getIntent() : null, card.getRequestTime());
                        }
                    });
                    // String concatenation turns the spot distance into text followed by a unit
                    // suffix.
                    cinemaRowView.bindInfo(spot.name, spot.address, spot.distance + "米");
                    containerLayout.addView(cinemaRowView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
                }
            }

            // The padded block of rows is added first, so the footer, if there is one, sits below
            // it in the outer container.
            container.addView(containerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The value is final and captured by the footer listener, so a tap opens the URL
            // computed at bind time.
            final String footerUrl = getFooterUrl(cinemaCard);
            if (!TextUtils.isEmpty(footerUrl)) {
                SeparatorView footerSeparator = new SeparatorView(getContext());
                container.addView(footerSeparator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

                QBTextView moreView = new QBTextView(getContext());
                moreView.setGravity(Gravity.CENTER);
                moreView.setTextColorIds(ColorRes2.cardText, ColorRes2.cardTextPressed);
                moreView.setTextColor(TextColors.linkColor);
                moreView.setText(StringRes.moreResults);
                moreView.setAlpha(0.6F);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExplorerUtils.openUrl(footerUrl);
                        AssistantStats.sendEvent("BPZS09");

                        // Unlike the row listeners, the footer checks card for null. It reports
                        // position -1 to mark a footer tap apart from the numbered rows.
                        if (card != null)
                            AssistantStats.reportClick(card.session != null ? card.session.id : null, -1, card.result != null ? card.result.getDomain() : null, card.result != null ? card.result.getIntent() : null, card.getRequestTime());
                    }
                });
                container.addView(moreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
            }

            // This is reached only for a non-null card, once every child view is in place.
            onBindFinished();
        }
    }

    /**
     * A two-line row: a single-line title on top, then an address that takes the spare width with
     * a distance at its right. The views are created in bindInfo, not in the constructor, and
     * nothing is removed first, so each bindInfo call adds another full set of children.
     */
    public static class CinemaRowView extends QBLinearLayout
    {
        /**
         * These fields store the last bound texts. bindInfo builds the views from its parameters,
         * not from these fields.
         */
        private String title;
        private String leftText;
        private String rightText;
        private Context context;

        CinemaRowView(Context context)
        {
            super(context);
            this.context = context;
        }

        public void bindInfo(String title, String leftText, String rightText)
        {
            this.title = title;
            this.leftText = leftText;
            this.rightText = rightText;

            setOrientation(LinearLayout.VERTICAL);
            setPadding(0, itemPaddingTop, 0, itemPaddingBottom);

            QBTextView cinemaNameTextView = new QBTextView(context);
            cinemaNameTextView.setSingleLine();
            cinemaNameTextView.setGravity(51);
            cinemaNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            cinemaNameTextView.setTextColorIds(ColorRes2.cardText, ColorRes2.cardTextPressed);
            cinemaNameTextView.setTextColor(TextColors.titleColor);
            cinemaNameTextView.setText(title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ResourceUtils.getDimensionPixelSize(DimenRes.textSpacing);
            addView(cinemaNameTextView, params);

            QBLinearLayout infoRow = new QBLinearLayout(context);

            QBTextView addressTextView = new QBTextView(context);
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the address take whatever width the distance does not need. A long
            // address is then cut short with an ellipsis instead of pushing the distance off the
            // row.
            params.weight = 1.0F;
            params.rightMargin = ResourceUtils.getDimensionPixelSize(DimenRes.textSpacing);
            addressTextView.setLayoutParams(params);
            addressTextView.setGravity(51);
            addressTextView.setEllipsize(TextUtils.TruncateAt.END);
            addressTextView.setSingleLine();
            addressTextView.setTextColorIds(ColorRes2.cardText, ColorRes2.cardTextPressed);
            addressTextView.setTextColor(TextColors.subtitleColor);
            addressTextView.setAlpha(0.6F);
            // Both callers fill leftText with the address.
            addressTextView.setText(leftText);
            infoRow.addView(addressTextView);

            QBTextView distanceTextView = new QBTextView(context);
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            distanceTextView.setLayoutParams(params);
            // Set after setLayoutParams, but on the same params object, so it still applies.
            params.gravity = Gravity.RIGHT;
            distanceTextView.setTextColorIds(ColorRes2.cardText, ColorRes2.cardTextPressed);
            distanceTextView.setTextColor(TextColors.subtitleColor);
            distanceTextView.setAlpha(0.6F);
            distanceTextView.setText(rightText);
            infoRow.addView(distanceTextView);
            addView(infoRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
