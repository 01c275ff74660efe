/*
 * Renders a team standings card. bind clears the shared container and rebuilds it from the bound
 * card's sport record, stacking a header row, a divider, a separator, at most six team rows and,
 * when a link URL is present, a "more" footer. The header's column labels and the way each stat is
 * placed in the rows both depend on the record's type, so those two switches must agree column by
 * column. The header, every row and the footer all use this view as their click listener. onClick
 * opens the card's link and reports the click. TeamSeasonRowView builds the horizontal layout
 * shared by the header and the team rows.
 */
package com.tencent.mtt.external.explorerone.view.sports;

import SmartService.TeamSeasonStat;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.c.sports.SportRecordCard;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.quadevo.facechanger.R;

/**
 * Card view whose child views are all rebuilt on each bind; the only state kept between bind and
 * onClick is the card held by the base class.
 */
public class TeamSeasonView extends BaseCardView implements View.OnClickListener
{
    public static int STYLE_TYPE_ONE = 1;
    public static int STYLE_TYPE_THREE = 3;

    /**
     * The container is made vertical so the header, divider, separator, team rows and footer stack
     * top to bottom in the order bind adds them.
     */
    public TeamSeasonView(Context context) {
        super(context, 1);
        container.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void bind(BaseCard baseCard) {
        // only cards of type 136 are rendered by this view
        if(baseCard.getType() == 136)
        {
            super.bind(baseCard);
            // Clearing first means rebinding the same view replaces the old header and rows
            // instead of appending a second set below them.
            container.removeAllViews();

            SportRecordCard card = (SportRecordCard) baseCard;
            if(card == null)
            {
                return ;
            }

            // Row width is the screen width minus the card's left margin and the small padding.
            // For example, a 1080 px screen with a 36 px margin and 24 px padding gives rows 1020
            // px wide.
            int width = ExplorerUtils.getScreenWidth(false) - ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left)
                    - ResourceUtils.getDimensionPixelOffset(R.dimen.search_card_padding_small);

            // type 1: win / loss / win rate / games behind; type 2: win / draw / loss / points
            if(card.getSportRecord().type == 1)
            {
                // A header row (isHeader true) has no logo or team name. Its rankText carries the
                // record title, and its four stat cells carry column labels.
                TeamSeasonRowView header = new TeamSeasonRowView(getContext(), true);
                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The header gets the card margin on three sides but only the small padding below,
                // which keeps it close to the divider that follows.
                headerParams.leftMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left);
                headerParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left);
                headerParams.topMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left);
                headerParams.bottomMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_card_padding_small);
                container.addView(header, headerParams);

                // The header is clickable like the rows, so a tap anywhere on the table goes
                // through onClick.
                header.setOnClickListener(this);
                // Java string concatenation turns a null title or subtitle into the text "null",
                // so both fields are expected to be set.
                header.rankText.setText(card.getSportRecord().title + " " +card.getSportRecord().subTitle);
                header.rankText.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                header.rankText.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_20));
                header.statOne.setText(" 胜 ");
                header.statOne.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                header.statOne.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_13));
                // The labels are drawn at 60% opacity so they read as secondary to the 20 px
                // values in the team rows.
                header.statOne.setAlpha(0.6f);
                header.statTwo.setText(" 负 ");
                header.statTwo.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                header.statTwo.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_13));
                header.statTwo.setAlpha(0.6f);
                header.statThree.setText("胜率");
                header.statThree.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                header.statThree.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_13));
                header.statThree.setAlpha(0.6f);
                header.statFour.setText("胜差");
                header.statFour.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                header.statFour.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_13));
                header.statFour.setAlpha(0.6f);

            }else if(card.getSportRecord().type == 2)
            {
                // Same layout as the type 1 header, but the labels are ordered win, draw, loss,
                // points. The type 2 row filling below depends on this order.
                TeamSeasonRowView header = new TeamSeasonRowView(getContext(), true);
                header.setOnClickListener(this);

                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                headerParams.leftMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left);
                headerParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left);
                headerParams.topMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left);
                headerParams.bottomMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_card_padding_small);
                container.addView(header, headerParams);

                header.rankText.setText(card.getSportRecord().title + " " +card.getSportRecord().subTitle);
                header.rankText.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                header.rankText.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_20));
                header.statOne.setText(" 胜 ");
                header.statOne.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                header.statOne.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_13));
                header.statOne.setAlpha(0.6f);
                header.statTwo.setText(" 平 ");
                header.statTwo.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                header.statTwo.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_13));
                header.statTwo.setAlpha(0.6f);
                header.statThree.setText(" 负 ");
                header.statThree.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                header.statThree.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_13));
                header.statThree.setAlpha(0.6f);
                header.statFour.setText("积分");
                header.statFour.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                header.statFour.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_13));
                header.statFour.setAlpha(0.6f);
            }

            // A 1 dp divider between the header and the team rows, inset by the card margin on the
            // left and the small padding on the right.
            DividerView divider = new DividerView(getContext());
            FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, ResourceUtils.dip2px(1));
            dividerParams.leftMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left);
            dividerParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_card_padding_small);
            container.addView(divider, dividerParams);

            // A full-width, 1 px separator follows the divider. It has the same left and right
            // insets.
            SeparatorView sep = new SeparatorView(getContext());
            LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            sepParams.leftMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left);
            sepParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_card_padding_small);
            container.addView(sep, sepParams);

            // index is both the displayed rank and the row counter. Ranks therefore follow the
            // order of the stats list, not any field of the stat itself.
            int index = 1;
            for (TeamSeasonStat stat : card.getSportRecord().stats)
            {
                // This caps the table at six rows. After the sixth row index becomes 7, and the
                // next iteration breaks. An empty stats list leaves only the header, divider and
                // separator.
                if(index > 6)
                {
                    break;
                }

                // Each team row is built with isHeader false, so its logoView and nameText exist
                // and can be filled below.
                TeamSeasonRowView row = new TeamSeasonRowView(getContext(), false);
                // Every row opens the same card link. No row opens anything specific to its team.
                row.setOnClickListener(this);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.leftMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left);
                rowParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left);
                rowParams.topMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_card_padding_small);
                rowParams.bottomMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_card_padding_tiny);
                container.addView(row, rowParams);

                // The rank is 14 px and dimmed while the name and stats are 20 px, which sets the
                // rank apart from the team data in the same row.
                row.rankText.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                row.rankText.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_14));
                row.rankText.setAlpha(0.6f);
                row.nameText.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                row.nameText.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_20));

                row.statOne.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                row.statOne.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_20));
                row.statTwo.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                row.statTwo.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_20));
                row.statThree.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                row.statThree.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_20));
                row.statFour.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                row.statFour.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_20));

                // This mirrors the header switch. For a record type other than 1 or 2, rows are
                // still added and styled, but none of their texts or logos are set.
                if(card.getSportRecord().type == 1)
                {
                    {
                        // The numbers are joined to "" to turn them into strings. standing is
                        // already text and goes into the third column, under the win rate label.
                        row.rankText.setText("" + index);
                        row.logoView.setUrl(stat.logoUrl);
                        row.nameText.setText(stat.teamName);
                        row.statOne.setText("" + stat.wins);
                        row.statTwo.setText("" + stat.losses);
                        row.statThree.setText(stat.standing);
                        row.statFour.setText("" + stat.gamesBehind);
                    }
                }
                else if(card.getSportRecord().type == 2)
                {
                    {
                        // Same fields as type 1, but with draws in the mix and standing moved to
                        // the fourth column.
                        row.rankText.setText("" + index);
                        row.logoView.setUrl(stat.logoUrl);
                        row.nameText.setText(stat.teamName);
                        row.statOne.setText("" + stat.wins);
                        // losses go to statThree and draws to statTwo, which matches the type 2
                        // header order of win, draw, loss, points. Swapping these would misalign
                        // values and labels.
                        row.statThree.setText("" + stat.losses);
                        row.statTwo.setText("" + stat.draws);
                        // In type 2 the standing text fills the points column.
                        row.statFour.setText(stat.standing);
                    }
                }

                ++index;
            }
            // The footer is added only for a non-null, non-empty link URL. This is the same
            // condition onClick checks before opening anything.
            if(card.linkObj != null && card.linkObj.url != null && card.linkObj.url.length() != 0)
            {
                SeparatorView footerSeparator = new SeparatorView(getContext());
                LinearLayout.LayoutParams footerSeparatorParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // The separator above the footer uses a large top margin to space the footer away
                // from the last team row.
                footerSeparatorParams.topMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.result_base_item_large_height);
                container.addView(footerSeparator, footerSeparatorParams);

                QBTextView moreHint = new QBTextView(ContextHolder.getAppContext());
                LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.qb_px_50));
                hintParams.gravity = Gravity.CENTER;
                moreHint.setLayoutParams(hintParams);
                moreHint.setGravity(Gravity.CENTER);
                // The text size is set on the Paint directly with the result item text size, not
                // through setFontSize as the rows are.
                moreHint.getPaint().setTextSize(ResourceUtils.getDimensionPixelSize(R.dimen.result_base_item_text_size));
                moreHint.setAlpha(0.6f);
                moreHint.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                moreHint.setText(ResourceUtils.getString(R.string.card_more));
                // Tapping the hint takes the same path as tapping a row: onClick opens the card
                // link.
                moreHint.setOnClickListener(this);
                container.addView(moreHint);
            }
        }

        // resetHeight sits outside the type check, so it runs even for cards this view does not
        // render.
        resetHeight();
    }

    @Override
    public void onClick(View v) {
        // The card is read from the base class field, not passed in, so this relies on bind having
        // stored it. A non-empty link URL is required before anything happens.
        SportRecordCard card = (SportRecordCard) this.card;
        if(card != null && card.linkObj != null && !TextUtils.isEmpty(card.linkObj.url))
        {
            // The URL is opened before any reporting, so a tap still navigates even if reporting
            // fails.
            ExplorerUtils.openUrl(card.linkObj.url);
            // A fixed event id is sent. Then reportClick receives the session id, the result's
            // report key and value, and the request time.
            AssistantStats.sendEvent("BPZS08");

            if(this.card != null)
            {
                // Each nullable part is checked with a ternary, so a missing session or result is
                // reported as null instead of throwing. The constant -2 is passed as given.
                AssistantStats.reportClick(this.card.session != null ? this.card.session.sessionId : null,
                        -2,
                        this.card.result != null ? this.card.result.getReportKey() : null,
                        this.card.result != null ? this.card.result.getReportValue() : null,
                        this.card.getRequestTime());
            }
        }
    }

    /**
     * One horizontal table line. A fixed-width block holds the rank (plus a logo and name for team
     * rows), and a weighted block holds four equal stat cells.
     */
    public static class TeamSeasonRowView extends QBLinearLayout
    {
        /**
         * bind writes these fields directly after construction.
         */
        QBTextView rankText = null;
        /**
         * For header rows, logoView and nameText stay null, and the header branch of bind never
         * touches them.
         */
        UrlImageView logoView = null;
        QBTextView nameText = null;

        /**
         * The four stat cells are created for both header and team rows, so bind can fill them in
         * either case.
         */
        QBTextView statOne = null;
        QBTextView statTwo = null;
        QBTextView statThree = null;
        QBTextView statFour = null;

        public TeamSeasonRowView(Context context, boolean isHeader) {
            super(context);
            buildLayout(isHeader);
        }

        /**
         * Builds the children in display order: first the name block, then the stat block. Both
         * are added to this row.
         */
        private void buildLayout(boolean isHeader)
        {
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);

            // The name block has the fixed rank width plus a large right margin, so every row's
            // stat columns start at the same x position.
            QBLinearLayout nameLayout = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(
                    ResourceUtils.getDimensionPixelOffset(R.dimen.sport_result_card_item_rank_width), LinearLayout.LayoutParams.WRAP_CONTENT);
            nameLayoutParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.result_base_item_large_height);
            addView(nameLayout, nameLayoutParams);

            rankText = new QBTextView(getContext());
            rankText.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
            LinearLayout.LayoutParams rankTextParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A tiny gap separates the rank number from the logo that follows it in team rows.
            rankTextParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_card_padding_tiny);
            nameLayout.setGravity(Gravity.CENTER_VERTICAL);
            nameLayout.addView(rankText, rankTextParams);

            // The stat area width is the card row width minus the rank block and the name/logo
            // width. For example, 1020 − 300 − 120 = 600 px, which gives each stat cell 150 px.
            int width = ExplorerUtils.getScreenWidth(false) - ResourceUtils.getDimensionPixelOffset(R.dimen.main_page_official_card_margin_left)
                    - ResourceUtils.getDimensionPixelOffset(R.dimen.search_card_padding_small) - ResourceUtils.getDimensionPixelOffset(R.dimen.sport_result_card_item_rank_width)
                    - ResourceUtils.getDimensionPixelOffset(R.dimen.sport_result_card_item_name_logo_width);

            // header rows have no logo and no team name
            if(!isHeader)
            {
                // Only team rows get a square logo, sized by the same dimension in both
                // directions, with fading and corner rounding turned off.
                logoView = new UrlImageView(getContext());
                ExplorerUtils.applyImageStyle(logoView);
                LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                        ResourceUtils.getDimensionPixelOffset(R.dimen.more_page_header_game_reward_item_image_width),
                        ResourceUtils.getDimensionPixelOffset(R.dimen.more_page_header_game_reward_item_image_width)
                );
                logoView.setFadeEnabled(false);
                logoView.setCornerRadius(0);
                // The large right margin after the logo matches the name block's right margin and
                // keeps the logo clear of the team name.
                logoParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.result_base_item_large_height);
                nameLayout.addView(logoView, logoParams);

                nameText = new QBTextView(getContext());
                nameText.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
                LinearLayout.LayoutParams nameTextParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Weight 1 lets the name take the rest of the fixed-width block. With a single
                // line and end ellipsis, a long team name is cut off instead of pushing the stat
                // columns right.
                nameTextParams.weight = 1;
                nameText.setSingleLine();
                nameText.setEllipsize(TextUtils.TruncateAt.END);
                nameLayout.addView(nameText, nameTextParams);
            }

            QBLinearLayout statLayout = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams statParams = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the stat block take any row width left over after the name block, on
            // top of its computed base width.
            statParams.weight = 1;
            addView(statLayout, statParams);

            statOne = new QBTextView(getContext());
            statOne.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
            // Each cell starts at a quarter of the stat width, and equal weights share any extra
            // space evenly, so all four columns stay the same width.
            LinearLayout.LayoutParams statOneParams = new LinearLayout.LayoutParams(width / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            statOneParams.weight =1;
            // Centred text lines up the header labels with the values below them in the same
            // column.
            statOne.setGravity(Gravity.CENTER);
            statLayout.addView(statOne, statOneParams);

            statTwo = new QBTextView(getContext());
            statTwo.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
            LinearLayout.LayoutParams statTwoParams = new LinearLayout.LayoutParams(width / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            statTwoParams.weight =1;
            statTwo.setGravity(Gravity.CENTER);
            statLayout.addView(statTwo, statTwoParams);

            statThree = new QBTextView(getContext());
            statThree.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
            LinearLayout.LayoutParams statThreeParams = new LinearLayout.LayoutParams(width / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            statThreeParams.weight =1;
            statThree.setGravity(Gravity.CENTER);
            statLayout.addView(statThree, statThreeParams);

            statFour = new QBTextView(getContext());
            statFour.setTextColorIds(R.color.reader_theme_normal_day_color, R.color.reader_theme_normal_night_color);
            // Same quarter width and weight as the other three cells. A cell with a different
            // width or weight would shift its column away from its header label.
            LinearLayout.LayoutParams statFourParams = new LinearLayout.LayoutParams(width / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            statFourParams.weight =1;
            statFour.setGravity(Gravity.CENTER);
            statLayout.addView(statFour, statFourParams);
        }
    }
}
