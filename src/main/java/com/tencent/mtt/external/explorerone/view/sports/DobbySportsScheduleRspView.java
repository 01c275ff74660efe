/*
 * Renders a sports schedule card. bindData clears the inherited container, then builds one padded
 * row for each of the first ten entries of the card's item list. Each row is inflated from
 * dobbyctrl_sports_results_list_item and filled from a SportsDataObj or a SportsScore. Clicking a
 * row opens that entry's link and reports its 1-based position. Separators go between rows, and a
 * final "check more" row is added when the card has a non-empty link; clicking it reports position
 * -1. The container is rebuilt from scratch on every bind, and refresh() runs last.
 */
package com.tencent.mtt.external.explorerone.view.sports;

import SmartService.LinkObj;
import SmartService.SportsDataObj;
import SmartService.SportsScore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.c.sports.SportsScheduleCard;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

import java.util.ArrayList;

/**
 * Keeps no fields of its own: every row is created inside bindData, and the click handlers read
 * the card inherited from BaseCardView when they fire, not when they are created.
 */
public class DobbySportsScheduleRspView extends BaseCardView {

    public DobbySportsScheduleRspView(Context context) {
        super(context, 1);
        // Rows, separators and the optional link row are stacked top to bottom in the order
        // bindData adds them.
        container.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Wrapper for one inflated result row. It is centred and has no padding, so only the margins
     * set in bindData control the spacing between rows.
     */
    public static class SportsCardPageView extends QBLinearLayout {

        public SportsCardPageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initLayout();
        }

        public SportsCardPageView(Context context) {
            super(context);
            initLayout();
        }

        private void initLayout() {
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);

            // These FrameLayout params are replaced when bindData adds the wrapper with its own
            // LinearLayout.LayoutParams, so they only apply if the view is added some other way.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            setPadding(0, 0, 0, 0);
            setLayoutParams(lp);
        }

        public void addContent(View content) {
            this.addView(content);
        }
    }

    @Override
    public void bindData(BaseCard data) {
        super.bindData(data);
        // Clearing first means a repeated bind replaces the earlier rows instead of adding to
        // them.
        container.removeAllViews();
        int count = 0;
        // The cast requires the card to be a SportsScheduleCard. Only SportsDataObj and
        // SportsScore elements are filled in; any other element, or a null one, still gets a row
        // but keeps the layout's default texts and has no click handler.
        ArrayList<Object> items = ((SportsScheduleCard) data).items;

        // A null or empty list leaves count at 0, so no item rows or separators are built and only
        // the link row can appear.
        if (items != null && items.size() != 0) {
            count = items.size();
        }

        // Caps the number of rows at ten: 15 items give nItemsCount 10, while 4 items give 4.
        final int nItemsCount = count > 10 ? 10 : count;
        for (int i = 0; i < nItemsCount; i++) {
            SportsCardPageView contentView = new SportsCardPageView(ContextHolder.getAppContext());
            // Row width is the single-card width minus the landscape horizontal padding; the
            // height wraps the inflated content.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ExplorerUtils.getCardWidth(false)
                            - ResourceUtils.getDimensionPixelSize(R.dimen.cardview_landscape_padding_horizontal), LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.leftMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_landscape_left_margin);
            layoutParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_landscape_left_margin);

            // Only the first row gets a top margin and only the last row a bottom margin, so a
            // list with one item gets both on the same row.
            if (i == 0) {
                layoutParams.topMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_leftmargin);
            }

            if (i + 1 == nItemsCount) {
                layoutParams.bottomMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_leftmargin);
            }

            container.addView(contentView, layoutParams);

            // Inflated without a parent, so layout attributes on the item root are ignored;
            // addContent attaches it to the wrapper that was already placed in the container.
            QBLinearLayout itemLayout = (QBLinearLayout) inflate(ContextHolder.getAppContext(), R.layout.dobbyctrl_sports_results_list_item, null);
            contentView.addContent(itemLayout);
            // i stays below nItemsCount, which is never more than items.size(), so this index is
            // always in range.
            Object resultObj = items.get(i);
            QBTextView titleTV = (QBTextView) itemLayout.findViewById(R.id.title);
            titleTV.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
            titleTV.setSingleLine();
            titleTV.setEllipsize(TextUtils.TruncateAt.END);
            titleTV.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.page_12));

            // Team logos are created in code and placed into the icon slots of the inflated
            // layout, each a square of cardview_icon_size.
            QBLinearLayout leftTeamIconLayout = (QBLinearLayout) itemLayout.findViewById(R.id.home_team_icon_layout);
            UrlImageView homeTeamIcon = new UrlImageView(getContext());
            ExplorerUtils.applyImageStyle(homeTeamIcon);
            leftTeamIconLayout.addView(homeTeamIcon, new LinearLayout.LayoutParams(
                    ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_icon_size),
                    ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_icon_size)));

            QBLinearLayout rightTeamIconLayout = (QBLinearLayout) itemLayout.findViewById(R.id.visit_team_icon_layout);
            UrlImageView visitTeamIcon = new UrlImageView(getContext());
            ExplorerUtils.applyImageStyle(visitTeamIcon);
            rightTeamIconLayout.addView(visitTeamIcon, new LinearLayout.LayoutParams(
                    ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_icon_size),
                    ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_icon_size)));

            QBTextView homeTeamTV = (QBTextView) itemLayout.findViewById(R.id.home_team_name);
            homeTeamTV.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
            homeTeamTV.setSingleLine();
            homeTeamTV.setEllipsize(TextUtils.TruncateAt.END);

            QBTextView visitTeamTV = (QBTextView) itemLayout.findViewById(R.id.visit_team_name);
            visitTeamTV.setSingleLine();
            visitTeamTV.setEllipsize(TextUtils.TruncateAt.END);
            visitTeamTV.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);

            QBTextView statusTV = (QBTextView) itemLayout.findViewById(R.id.status);
            statusTV.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);

            QBTextView baiduTV = (QBTextView) itemLayout.findViewById(R.id.baidu);
            baiduTV.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);

            QBTextView separatorTV = (QBTextView) itemLayout.findViewById(R.id.separator);
            separatorTV.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);

            QBImageView arrowIV = new QBImageView(getContext());
            ExplorerUtils.applyImageStyle(arrowIV);
            arrowIV.setImageResId(R.drawable.right_arrow);
            QBLinearLayout rightArrowLayout = (QBLinearLayout) itemLayout.findViewById(R.id.right_arrow_layout);
            rightArrowLayout.addView(arrowIV);

            // Stays null unless the entry is one of the two handled types; a null link means the
            // row gets no click listener.
            String linkUrl = null;
            if (resultObj != null) {

                if (resultObj instanceof SportsDataObj) {
                    SportsDataObj sportsData = (SportsDataObj) resultObj;

                    // Matches that have not started show no score
                    if (sportsData.status.equals("比赛前") || sportsData.status.equals("未开始")) {
                        // For the two listed status strings, the content_for_score group is shown,
                        // the status text is hidden, and no score text is set.
                        QBLinearLayout content4ScoreLL = (QBLinearLayout) itemLayout.findViewById(R.id.content_for_score);
                        content4ScoreLL.setVisibility(View.VISIBLE);
                        statusTV.setVisibility(View.GONE);
                        linkUrl = sportsData.link.url;
                    } else {
                        // Any other status shows the content_for_status group with both scores and
                        // the status string; for example, scores 2 and 1 become the texts "2" and
                        // "1".
                        QBLinearLayout content4StatusLL = (QBLinearLayout) itemLayout.findViewById(R.id.content_for_status);
                        content4StatusLL.setVisibility(View.VISIBLE);

                        QBTextView leftScoreTV = (QBTextView) itemLayout.findViewById(R.id.home_team_score);
                        leftScoreTV.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
                        leftScoreTV.setText(String.valueOf(sportsData.homeTeam.score));

                        QBTextView rightScoreTV = (QBTextView) itemLayout.findViewById(R.id.visit_team_score);
                        rightScoreTV.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
                        rightScoreTV.setText(String.valueOf(sportsData.visitTeam.score));

                        statusTV.setText(sportsData.status);
                        linkUrl = sportsData.link.url;
                    }

                    // Competition and round are joined with no space between them, then a space
                    // and the match time are added.
                    titleTV.setText(sportsData.competition + sportsData.round + " " + sportsData.matchTime);
                    homeTeamIcon.setImageUrl(sportsData.homeTeam.logoUrl);
                    visitTeamIcon.setImageUrl(sportsData.visitTeam.logoUrl);
                    homeTeamTV.setText(sportsData.homeTeam.name);
                    visitTeamTV.setText(sportsData.visitTeam.name);
                } else if (resultObj instanceof SportsScore) {
                    // SportsScore entries always use the score-and-status layout, with no check
                    // for a pre-match status.
                    final SportsScore sportsData = (SportsScore) resultObj;
                    LinearLayout content4ScoreLL = (LinearLayout) itemLayout.findViewById(R.id.content_for_status);
                    content4ScoreLL.setVisibility(View.VISIBLE);

                    statusTV.setText(sportsData.status);

                    ((QBTextView) itemLayout.findViewById(R.id.home_team_score)).setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
                    QBTextView leftScoreTV = (QBTextView) itemLayout.findViewById(R.id.home_team_score);
                    leftScoreTV.setText(String.valueOf(sportsData.homeTeam.score));
                    leftScoreTV.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);

                    QBTextView rightScoreTV = (QBTextView) itemLayout.findViewById(R.id.visit_team_score);
                    rightScoreTV.setText(String.valueOf(sportsData.visitTeam.score));
                    rightScoreTV.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);

                    linkUrl = sportsData.link.url;

                    titleTV.setText(sportsData.competition + sportsData.round + " " + sportsData.matchTime);
                    homeTeamIcon.setImageUrl(sportsData.homeTeam.logoUrl);
                    visitTeamIcon.setImageUrl(sportsData.visitTeam.logoUrl);
                    homeTeamTV.setText(sportsData.homeTeam.name);
                    visitTeamTV.setText(sportsData.visitTeam.name);
                }
            }

            QBLinearLayout resultLL = (QBLinearLayout) itemLayout.findViewById(R.id.list_item_layout);
            // Copied into final locals so the anonymous listener can capture them. position is
            // 1-based, so the third row reports 3.
            final String url = linkUrl;
            final int position = i+1; 
            if (url != null) {
                resultLL.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ExplorerUtils.openUrl(url);
                        AssistantStats.sendEvent("BPZS08");
                        // Statistics are sent only while a card is bound. A null session or result
                        // passes null for the matching fields instead of skipping the report.
                        if (DobbySportsScheduleRspView.this.card != null) {
                            AssistantStats.reportClick(DobbySportsScheduleRspView.this.card.session != null ? DobbySportsScheduleRspView.this.card.session.sessionId : null, position,
                                    DobbySportsScheduleRspView.this.card.result != null ? DobbySportsScheduleRspView.this.card.result.getDomain() : null,
                                    DobbySportsScheduleRspView.this.card.result != null ? DobbySportsScheduleRspView.this.card.result.getIntent() : null,
                                    DobbySportsScheduleRspView.this.card.getRequestTime());
                        }
                    }
                });
            }

            // Separators go only between rows, so n rows get n-1 one-pixel separators, inset by
            // the landscape left margin on both sides.
            if (i < nItemsCount - 1) {
                SeparatorView separator = new SeparatorView(getContext());
                LinearLayout.LayoutParams sLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                sLp.leftMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_landscape_left_margin);
                sLp.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_landscape_left_margin);

                separator.setLayoutParams(sLp);

                container.addView(separator);
            }
        }

        // The link row needs both a LinkObj and a non-empty url; otherwise the card ends with the
        // last item row, or is empty when there were no items.
        LinkObj linkObj = ((SportsScheduleCard) data).linkObj;
        if (linkObj != null) {
            final String url = linkObj.url;
            if (url != null && url.length() != 0) {
                SeparatorView separator = new SeparatorView(getContext());
                // This separator spans the full card width, unlike the inset separators between
                // item rows.
                separator.setLayoutParams(new LinearLayout.LayoutParams(ExplorerUtils.getCardWidth(false), 1));

                container.addView(separator);

                QBTextView textView = new QBTextView(ContextHolder.getAppContext());
                LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ResourceUtils.getDimensionPixelSize(R.dimen.weather_textview_height_new));

                tparams.gravity = Gravity.CENTER;
                textView.setLayoutParams(tparams);
                textView.setGravity(Gravity.CENTER);
                textView.getPaint().setTextSize(ResourceUtils.getDimensionPixelSize(R.dimen.cardview_hit_hint_txt_size));
                textView.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
                textView.setAlpha(0.6f);
                textView.setText(ResourceUtils.getString(R.string.sports_check_more_view_txt));
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ExplorerUtils.openUrl(url);
                        AssistantStats.sendEvent("BPZS09");
                        if (DobbySportsScheduleRspView.this.card != null) {
                            // -1 marks a click on the link row in reportClick, which keeps it
                            // apart from the 1-based item positions.
                            AssistantStats.reportClick(DobbySportsScheduleRspView.this.card.session != null ? DobbySportsScheduleRspView.this.card.session.sessionId : null, -1,
                                    DobbySportsScheduleRspView.this.card.result != null ? DobbySportsScheduleRspView.this.card.result.getDomain() : null,
                                    DobbySportsScheduleRspView.this.card.result != null ? DobbySportsScheduleRspView.this.card.result.getIntent() : null,
                                    DobbySportsScheduleRspView.this.card.getRequestTime());
                        }
                    }
                });

                container.addView(textView);
            }
        }

        // Runs once, after every child for this bind has been added.
        refresh();
    }
}
