/*
 * Renders a card of up to ten movies from the card's movie response, each row built by
 * MovieItemView. A "more results" footer is added when the list holds more than ten movies and has
 * a more URL. calculateHeight predicts the pixel height from the same ten-row cap, 1px separators
 * and footer rule that bindData applies, so the two must change together.
 */
package com.tencent.mtt.external.explorerone.view.movie;

import MTT.Movie_Movie;
import MTT.Movie_MovieRsp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.movie.MovieCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.TextColors;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.StringRes;

public class MovieListView extends BaseCardView
{
    public MovieListView(Context context)
    {
        super(context, 1);
    }

    /**
     * These are read from resources once, when the class loads, and shared by calculateHeight and
     * bindData.
     */
    public static final int topPadding = ResourceUtils.getDimensionPixelSize(DimenRes.cardPaddingVertical);
    public static final int bottomPadding = topPadding;

    private static final int leftPadding = ResourceUtils.getDimensionPixelSize(DimenRes.cardPaddingHorizontal);
    private static final int rightPadding = leftPadding;
    public static final int footerHeight = ResourceUtils.getDimensionPixelSize(DimenRes.footerHeight);

    // Height of the card: paddings, at most 10 movie rows with separators, and the footer link if present.
    public static int calculateHeight(Movie_MovieRsp rsp)
    {
        // rsp and rsp.movies must be non-null here, because the size check reads the list
        // directly.
        int i = 0;
        i += topPadding + bottomPadding;
        // For example, 4 movies give 4 * itemHeight + 4.
        if (rsp.movies.size() > 10)
            i += 10 * MovieItemView.itemHeight + 10;
        else
            i += 1 * rsp.movies.size() + MovieItemView.itemHeight * rsp.movies.size();
        // The footer adds its own height plus 1px for the separator placed above it.
        if (hasFooterLink(rsp))
            i += footerHeight + 1;
        return i;
    }

    private static boolean hasFooterLink(Movie_MovieRsp rsp)
    {
        boolean hasLink = false;
        // True only with more than ten movies and a non-empty moreUrl. A null list gives false.
        if ((rsp.movies != null) && (rsp.movies.size() > 10) && (!TextUtils.isEmpty(rsp.moreUrl)))
            hasLink = true;
        return hasLink;
    }

    @Override
    public void bindData(BaseCard baseCard)
    {
        super.bindData(baseCard);
        // The base call runs first. removeAllViews then clears rows from any earlier bind, so
        // binding the same view again does not duplicate them.
        container.removeAllViews();

        container.setOrientation(LinearLayout.VERTICAL);

        // The card must be a MovieCard with a non-null response, since neither the cast nor the
        // field access has a fallback.
        final Movie_MovieRsp rsp = ((MovieCard)baseCard).getMovieRsp();

        QBLinearLayout containerLayout = new QBLinearLayout(getContext());
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        if (rsp.movies != null)
        {
            // Each row is a 1px separator and then a row of MovieItemView.itemHeight, matching
            // calculateHeight. The first separator is INVISIBLE, so it still takes its pixel but
            // draws no line.
            for (int i = 0; (i < 10) && (i < rsp.movies.size()); i++) {
                SeparatorView separator = new SeparatorView(getContext());
                containerLayout.addView(separator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                if (i == 0) {
                    separator.setVisibility(View.INVISIBLE);
                }

                Movie_Movie movie = rsp.movies.get(i);
                MovieItemView itemView = new MovieItemView(getContext());
                // The base card and a 1-based position are handed over so that taps on the item
                // can be reported.
                itemView.bindMovie(movie, card, i + 1);
                containerLayout.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MovieItemView.itemHeight));

            }
        }

        container.addView(containerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (hasFooterLink(rsp))
        {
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
                    // The URL is read from the captured response when the footer is tapped.
                    ExplorerUtils.openUrl(rsp.moreUrl);
                    AssistantStats.sendEvent("BPZS09");

                    if (card != null)
                        AssistantStats.reportClick(card.session != null ? card.session.id : null, -1, card.result != null ? card.result.getDomain() : null, card.result != null ? card.result.getIntent() : null, card.getRequestTime());
                }
            });
            container.addView(moreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        }
        // Called on every bind, even when the movie list is null.
        onBindFinished();
    }
}
