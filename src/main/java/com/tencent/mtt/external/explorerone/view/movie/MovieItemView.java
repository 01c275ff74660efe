/*
 * Builds one movie row: a poster on the left, a ticket button on the right, and a middle column
 * between them. The column holds the name, an interest or ticket count, an optional score row and
 * a description. bindMovie creates every child view and is meant for a fresh instance.
 * movie.status chooses what is shown: 0 hides the button and shows the want count, 1 shows the
 * ticket count, the score row and one button label, and 2 shows the want count with another label.
 * Tapping the row opens the detail URL, the button opens the ticket URL, and both report the
 * position the caller passed in.
 */
package com.tencent.mtt.external.explorerone.view.movie;

import MTT.Movie_Movie;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.ScoreView;
import com.tencent.mtt.external.explorerone.view.TextColors;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;

public class MovieItemView extends QBLinearLayout
{
    /**
     * The poster width uses the same dimension resource that sets the row height in
     * CinemaListView, so changing that resource changes both.
     */
    private static final int posterHeight = ResourceUtils.getDimensionPixelSize(DimenRes.posterHeight);
    private static final int posterWidth = ResourceUtils.getDimensionPixelSize(DimenRes.itemHeight);
    private static int paddingTop = ResourceUtils.getDimensionPixelSize(DimenRes.textSpacing);
    private static final int paddingBottom = paddingTop;
    /**
     * MovieListView uses this value both as each row's layout height and in calculateHeight, so
     * the content built here has to fit inside it.
     */
    public static final int itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.movieItemHeight);
    private Movie_Movie movie;
    private Context context;

    MovieItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bindMovie(final Movie_Movie movie, final BaseCard card, final int position)
    {
        // Both click listeners read the movie from this field at the moment of the tap.
        this.movie = movie;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, paddingTop, 0, paddingBottom);

        UrlImageView urlImageView = new UrlImageView(context, true);
        urlImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ExplorerUtils.applyImageStyle(urlImageView);
        urlImageView.setCornerRadius((float)ResourceUtils.getDimensionPixelSize(DimenRes.posterCornerRadius));
        urlImageView.setUrl(this.movie.posterUrl);

        LinearLayout.LayoutParams urlImageViewParams = new LinearLayout.LayoutParams(posterWidth, posterHeight);
        urlImageViewParams.gravity = 19;

        addView(urlImageView, urlImageViewParams);

        QBLinearLayout converLayout = new QBLinearLayout(context);
        converLayout.setOrientation(LinearLayout.VERTICAL);
        // Status 1 shows an extra score row, so the other states get vertical padding instead.
        if (this.movie.status != 1) {
            int i = ResourceUtils.getDimensionPixelSize(DimenRes.smallPadding);
            converLayout.setPadding(0, i, 0, i);
        }

        QBTextView movieNameTextView = new QBTextView(context);
        movieNameTextView.setGravity(19);
        movieNameTextView.setEllipsize(TextUtils.TruncateAt.END);
        movieNameTextView.setSingleLine();
        movieNameTextView.setTextColorIds(ColorRes2.cardText, ColorRes2.cardTextPressed);
        movieNameTextView.setTextColor(TextColors.titleColor);
        movieNameTextView.setText(this.movie.name);

        LinearLayout.LayoutParams movieNameTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        movieNameTextViewParams.setMargins(0, 0, 0, ResourceUtils.getDimensionPixelSize(DimenRes.textSpacing));

        converLayout.addView(movieNameTextView, movieNameTextViewParams);

        QBTextView ticketInfoTextView = new QBTextView(context);
        ticketInfoTextView.setGravity(19);
        ticketInfoTextView.setEllipsize(TextUtils.TruncateAt.END);
        ticketInfoTextView.setSingleLine();
        ticketInfoTextView.setTextColorIds(ColorRes2.cardText, ColorRes2.cardTextPressed);
        ticketInfoTextView.setTextColor(TextColors.subtitleColor);
        ticketInfoTextView.setAlpha(0.6F);

        // Any status other than 0, 1 or 2 leaves this text empty.
        if (this.movie.status == 0)
            ticketInfoTextView.setText(this.movie.wantCount + "人想看");
        else if (this.movie.status == 1)
            ticketInfoTextView.setText(this.movie.ticketCount + "人购票");
        else if (this.movie.status == 2) {
            ticketInfoTextView.setText(this.movie.wantCount + "人想看");
        }

        LinearLayout.LayoutParams ticketInfoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ticketInfoParams.setMargins(0, 0, 0, ResourceUtils.getDimensionPixelSize(DimenRes.cardPaddingVertical));
        converLayout.addView(ticketInfoTextView, ticketInfoParams);

        if (this.movie.status == 1)
        {
            QBLinearLayout scoreRow = new QBLinearLayout(context);
            scoreRow.setOrientation(LinearLayout.HORIZONTAL);
            scoreRow.setGravity(Gravity.CENTER_VERTICAL);

            ScoreView scoreView = new ScoreView(context);

            // The score is out of 10; the score view shows 0 to 5.
            float scoreFloat = 0.0F;
            // A score that does not parse as a number leaves scoreFloat at 0, which hides the
            // stars below. For example, "8.6" gives 4.3, which is shown.
            try {
                scoreFloat = Float.parseFloat(this.movie.score) / 2.0F;
            }
            catch (NumberFormatException ignored) {
            }
            // A halved score of 0 or less, or above 5 (a raw score above 10), hides the star view.
            // INVISIBLE keeps its width, so the score text stays in the same place.
            if ((scoreFloat > 0.0F) && (scoreFloat <= 5.0F))
                scoreView.setScore(scoreFloat);
            else {
                scoreView.setVisibility(View.INVISIBLE);
            }
            scoreRow.addView(scoreView, new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(DimenRes.scoreViewWidth), LayoutParams.MATCH_PARENT));

            QBTextView scoreTextView = new QBTextView(context);
            scoreTextView.setGravity(19);
            scoreTextView.setEllipsize(TextUtils.TruncateAt.END);
            scoreTextView.setTextColorIds(ColorRes2.cardText, ColorRes2.cardTextPressed);
            scoreTextView.setTextColor(TextColors.subtitleColor);
            scoreTextView.setAlpha(0.6F);
            // The raw score string is shown with a suffix even when the stars are hidden.
            scoreTextView.setText(this.movie.score + "分");

            LinearLayout.LayoutParams scoreTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            scoreTextViewParams.setMargins(ResourceUtils.getDimensionPixelSize(DimenRes.textSpacing), 0, 0, 0);
            scoreRow.addView(scoreTextView, scoreTextViewParams);


            LinearLayout.LayoutParams scoreRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            scoreRowParams.setMargins(0, 0, 0, ResourceUtils.getDimensionPixelSize(DimenRes.cardPaddingVertical));

            scoreRow.setVisibility(View.VISIBLE);
            converLayout.addView(scoreRow, scoreRowParams);
        }

        QBTextView detailTextView = new QBTextView(context);
        detailTextView.setGravity(19);
        detailTextView.setEllipsize(TextUtils.TruncateAt.END);
        detailTextView.setTextColorIds(ColorRes2.cardText, ColorRes2.cardTextPressed);
        detailTextView.setTextColor(TextColors.subtitleColor);
        detailTextView.setAlpha(0.6F);
        detailTextView.setText(this.movie.description);

        LinearLayout.LayoutParams detailViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        converLayout.addView(detailTextView, detailViewLayoutParams);


        LinearLayout.LayoutParams converLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        converLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        converLayoutParams.setMargins(ResourceUtils.getDimensionPixelSize(DimenRes.cardPaddingHorizontal), 0, 0, 0);
        // Weight 1 lets the middle column fill the width left after the fixed-size poster and the
        // fixed-size button.
        converLayoutParams.weight = 1.0F;
        addView(converLayout, converLayoutParams);

        IconTextView ticketBuyView = new IconTextView(context);
        ticketBuyView.setButtonStyle(7);
        ticketBuyView.setBackgroundIds(DrawableRes2.ticketButtonBackground, DrawableRes2.ticketButtonBackgroundPressed, 0, 0, 0, 128);
        ticketBuyView.setTextColorStateIds(ColorRes2.ticketButtonText, ColorRes2.ticketButtonTextPressed, 0, 128);
        // For status 0 the button is INVISIBLE rather than GONE, so it keeps its space and the
        // middle column stays as wide as in other rows. A status outside 0 to 2 leaves the button
        // visible with no text set.
        if (this.movie.status == 0) {
            ticketBuyView.setVisibility(View.INVISIBLE);
        }
        else if (this.movie.status == 1) {
            ticketBuyView.setText("购票");
            ticketBuyView.setVisibility(View.VISIBLE);
        }
        else if (this.movie.status == 2) {
            ticketBuyView.setText("预售");
            ticketBuyView.setVisibility(View.VISIBLE);
        }

        ticketBuyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExplorerUtils.openUrl(MovieItemView.this.movie.ticketUrl);
                AssistantStats.sendEvent("BPZS08");

                if (card != null)
                    AssistantStats.reportClick(card.session != null ? card.session.id : null, position, card.result != null ? card.result.getDomain() : null, card.result != null ? card.result.getIntent() : null, card.getRequestTime());
            }
        });
        LinearLayout.LayoutParams ticketBuyParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(DimenRes.ticketButtonWidth), ResourceUtils.getDimensionPixelSize(DimenRes.ticketButtonHeight));


        ticketBuyParams.setMargins(ResourceUtils.getDimensionPixelSize(DimenRes.cardPaddingHorizontal), 0, 0, 0);
        addView(ticketBuyView, ticketBuyParams);

        // The row-wide listener handles taps outside the button, while the button's own listener
        // handles taps on it. Both send the same event id and position.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExplorerUtils.openUrl(MovieItemView.this.movie.detailUrl);
                AssistantStats.sendEvent("BPZS08");

                if (card != null)
                    AssistantStats.reportClick(card.session != null ? card.session.id : null, position, card.result != null ? card.result.getDomain() : null, card.result != null ? card.result.getIntent() : null, card.getRequestTime());
            }
        });
    }
}
