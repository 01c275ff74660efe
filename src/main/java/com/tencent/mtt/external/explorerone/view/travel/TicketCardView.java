/*
 * Builds the ticket card: it fills a list of up to ten tappable rows, from a train query, a flight
 * query or a generic "complex" card, inside the inherited container, with an optional "more" link
 * at the end. bindData picks the builder by the card type, stores the card through the parent
 * class, and then calls one of the three private show methods. Each of those methods reads its
 * result from this.card, clears the container and rebuilds every row view from scratch. A fixed
 * header row with an icon and a hint text sits outside the container, so it survives each rebuild
 * and is shown only for type 148. Every row and every "more" link opens a URL and reports a click
 * event that carries the row's one-based position, or -1 for "more".
 */
package com.tencent.mtt.external.explorerone.view.travel;

import SmartService.CardElement;
import SmartService.ComplexCommCardItem;

import SmartService4Flight.Flight;
import SmartService4Flight.QueryTicketRsp;

import SmartService4TrainTicket.QueryRsp;
import SmartService4TrainTicket.SeatInfo;
import SmartService4TrainTicket.TrainInfo;

import app.regions.MenuResIds;
import app.regions.SettingResIds;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.ai.dobby.sdk.model.card.ComplexCommCardData;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.travel.TicketCardData;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBView;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Card view whose content depends on the card type passed to bindData. Card types 108, 135 and 148
 * are each turned into a list of ticket rows, and any other type only appends a blank spacer. The
 * inherited container holds the rows, and the header fields below are built once and then reused
 * across binds.
 */
public class TicketCardView extends BaseCardView {
    /**
     * Horizontal header row that lives on this view rather than in the container, so the
     * container's removeAllViews calls never remove it. Its visibility is the only thing bindData
     * checks when it sets the top margin.
     */
    private QBLinearLayout headerLayout;
    /**
     * Header icon whose URL comes only from showComplexCards. Until a complex card with header
     * elements is bound it shows nothing.
     */
    private UrlImageView leadingIcon;
    /**
     * Faint header text (alpha 0.3) whose text is set only by showComplexCards, from header
     * element key 100.
     */
    private QBTextView hintView;

    /**
     * Builds the header row once. The row is full width (-1 is MATCH_PARENT) with a fixed height
     * from the headerHeight dimension, and it holds an icon followed by a hint text. The container
     * is made vertical so that rows added later stack top to bottom.
     */
    public TicketCardView(Context context) {
        super(context, 1);
        // 1 is LinearLayout.VERTICAL, so each ticket row, separator and "more" link is placed
        // below the one added before it.
        this.container.setOrientation(1);
        this.headerLayout = new QBLinearLayout(getContext());
        // The height set here is also read back in bindData as the top margin that pushes the rows
        // below the header.
        this.headerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerHeight)));
        // 16 is Gravity.CENTER_VERTICAL, so the icon and the hint line up on the row's vertical
        // middle.
        this.headerLayout.setGravity(16);
        this.leadingIcon = new UrlImageView(getContext());
        // The icon is a square whose side uses the textSizeSmall dimension, so it stays the same
        // size as the hint text beside it.
        LinearLayout.LayoutParams leadingParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall));
        leadingParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
        leadingParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
        this.leadingIcon.setLayoutParams(leadingParams);
        this.hintView = new QBTextView(getContext());
        // -2 is WRAP_CONTENT, so the hint takes only as much width as its text needs.
        this.hintView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        this.hintView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall));
        this.hintView.setTextColorId(AppResources.ColorRes2.cardText);
        this.hintView.setAlpha(0.3f);
        this.headerLayout.addView(this.leadingIcon);
        this.headerLayout.addView(this.hintView);
        // Added to this view, not to this.container, which is why the header is left in place when
        // the show methods clear the container.
        addView(this.headerLayout);
        // The header takes no space until a complex card (type 148) is bound.
        this.headerLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses a builder from the card type. For types 108, 135 and 148, binding the same card
     * object again returns at once, with no rebuild and no refresh. Otherwise it stores the card
     * through super.bindData, sets the header visibility and rebuilds the rows. Any other type
     * skips super.bindData, so this.card keeps its old value, and a spacer is appended instead.
     * refresh runs only on the paths that do not return early.
     */
    @Override // com.tencent.mtt.external.explorerone.view.BaseCardView
    public void bindData(final BaseCard data) {
        if (data.getCardType() == 108) {
            // The check compares object identity, not content. A new card object holding equal
            // data still goes through a full rebuild.
            if (data == this.card) {
                return;
            }
            // Must run before showTrainTickets, because that method reads the new result through
            // this.card.
            super.bindData(data);
            this.headerLayout.setVisibility(View.GONE);
            // Train results: the header stays hidden and each row shows times, stations, seat
            // counts and a lowest price.
            showTrainTickets();
        } else if (data.getCardType() == 135) {
            if (data == this.card) {
                return;
            }
            super.bindData(data);
            this.headerLayout.setVisibility(View.GONE);
            // Flight results: each row shows airports, times taken from epoch seconds, the first
            // cabin's price and the airline details.
            showFlightTickets();
        } else if (data.getCardType() == 148) {
            if (data == this.card) {
                return;
            }
            super.bindData(data);
            // Only the complex layout fills and shows the header row.
            this.headerLayout.setVisibility(View.VISIBLE);
            showComplexCards();
        } else {
            // For an unhandled type, a 16dp-tall, full-width blank view is appended to the
            // container. The container is not cleared first, and the card is not stored.
            View div = new View(ContextHolder.getAppContext());
            LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(-1, ResourceUtils.dip2px(16));
            divParams.gravity = 17;
            div.setLayoutParams(divParams);
            this.container.addView(div);
        }
        // The rows start below the header while it shows (it lies over this frame's top).
        this.layoutParams.topMargin = this.headerLayout.getVisibility() == View.VISIBLE ? this.headerLayout.getLayoutParams().height : 0;
        // Runs after the rows and the top margin are in place, so it sees the finished layout.
        refresh();
    }

    /**
     * Builds up to ten rows from a ComplexCommCardData. Each item's elements list is indexed by
     * position 0 to 3, and each entry is looked up by a numeric key. Position 0 supplies the logo
     * and the title row. Positions 1 to 3 fill a left column (key 100) and a right column (keys
     * 102 and 101). Position 2, key 102, is the price, and its style value picks the price color.
     * The header icon and hint are filled only when headerElements is present.
     */
    private void showComplexCards() {
        // The cast assumes that bindData stored a TicketCardData. getComplexResult is the complex
        // counterpart of the train and flight getters used by the other builders.
        ComplexCommCardData complexCommCardData = ((TicketCardData) this.card).getComplexResult();
        // Clears rows, separators and any "more" link left by an earlier bind before new ones are
        // added.
        this.container.removeAllViews();
        int size = complexCommCardData.items.size();
        // Caps the row count at ten. For example, 14 items give 10 rows and 3 items give 3 rows.
        // The "more" link is the only way to reach the rest.
        if (size > 10) {
            size = 10;
        }
        // Without header elements, the header row is still visible but keeps whatever icon and
        // text it held before.
        if (complexCommCardData.headerElements != null) {
            this.leadingIcon.setUrl(complexCommCardData.headerElements.get(5).value);
            this.hintView.setText(complexCommCardData.headerElements.get(100).value);
        }
        for (int i = 0; i < size; i++) {
            ComplexCommCardItem item = (ComplexCommCardItem) complexCommCardData.items.get(i);
            // Declared final because the anonymous click listener below captures it.
            final QBLinearLayout ticket = new QBLinearLayout(getContext());
            // Each row has a fixed height from complexItemHeight and horizontal margins of
            // cardPadding. The first and last rows get extra vertical margin later in this loop.
            LinearLayout.LayoutParams ticketParams = new LinearLayout.LayoutParams(-2, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.complexItemHeight));
            ticketParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
            ticketParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
            ticket.setOrientation(1);
            ticket.setLayoutParams(ticketParams);
            this.container.addView(ticket);
            // A new local layout that hides the field of the same name. It holds only this row's
            // logo and title, and the card-level header is not affected.
            QBLinearLayout headerLayout = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-2, -2);
            headerParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingMedium);
            headerLayout.setOrientation(0);
            headerLayout.setLayoutParams(headerParams);
            ticket.addView(headerLayout);
            UrlImageView leadingIcon2 = new UrlImageView(getContext());
            ExplorerUtils.applyImageStyle(leadingIcon2);
            leadingIcon2.setPlaceholderImageId(SettingResIds.settingIcon01);
            LinearLayout.LayoutParams leadingParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.logoSize), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.logoSize));
            leadingParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            leadingIcon2.setLayoutParams(leadingParams);
            // The row logo uses element 0, key 5, and shows the settingIcon01 placeholder until
            // the URL loads.
            leadingIcon2.setUrl(item.elements.get(0).get(5).value);
            headerLayout.addView(leadingIcon2);
            QBTextView headerTitle = new QBTextView(ContextHolder.getAppContext());
            headerTitle.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            headerTitle.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall));
            headerTitle.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            headerTitle.setAlpha(0.6f);
            // The title uses element 0, key 100, drawn at 0.6 alpha with the small text size.
            headerTitle.setText(item.elements.get(0).get(100).value);
            headerLayout.addView(headerTitle);
            // Horizontal row laid out left to right: text column, route graphic, detail column, a
            // stretching spacer and the price.
            QBLinearLayout content = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-2, -2);
            contentParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall);
            content.setOrientation(0);
            content.setLayoutParams(contentParams);
            ticket.addView(content);
            QBLinearLayout textLayout = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            textLayout.setOrientation(1);
            // Together with the setId(2) on the detail column, this gives the two columns fixed
            // ids. Both ids are reused in every row.
            textLayout.setId(1);
            textLayout.setLayoutParams(textLayoutParams);
            content.addView(textLayout);
            QBTextView title = new QBTextView(getContext());
            title.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            title.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium));
            title.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            title.setAlpha(0.6f);
            textLayout.addView(title);
            QBTextView time = new QBTextView(getContext());
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(-2, -2);
            timeParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            time.setLayoutParams(timeParams);
            time.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge));
            time.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            textLayout.addView(time);
            QBTextView Extra = new QBTextView(getContext());
            LinearLayout.LayoutParams ExtraParams = new LinearLayout.LayoutParams(-2, -2);
            ExtraParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            Extra.setLayoutParams(ExtraParams);
            Extra.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall));
            Extra.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            Extra.setAlpha(0.3f);
            textLayout.addView(Extra);
            // The left column reads key 100 from positions 1, 2 and 3, in that order, for the
            // title, the large time text and the faint extra line.
            title.setText(item.elements.get(1).get(100).value);
            time.setText(item.elements.get(2).get(100).value);
            Extra.setText(item.elements.get(3).get(100).value);
            QBLinearLayout timeLayout = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            timeLayoutParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingMedium);
            timeLayoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingMedium);
            // The bottom margin takes a dimension resource id from MenuResIds instead of from
            // AppResources.DimenRes.
            timeLayoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon23);
            // 80 is Gravity.BOTTOM, so the route graphic sits at the bottom of the content row,
            // with the bottom margin above lifting it.
            timeLayoutParams.gravity = 80;
            timeLayout.setGravity(16);
            timeLayout.setOrientation(0);
            timeLayout.setLayoutParams(timeLayoutParams);
            content.addView(timeLayout);
            // The route graphic is made of three images: a dot, the routeFlight line icon and a
            // second dot. This builder uses the flight icon even for generic items.
            QBImageView startIcon = new QBImageView(getContext());
            startIcon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            timeLayout.addView(startIcon);
            startIcon.setImageId(AppResources.DrawableRes2.routeDot);
            QBImageView lineIcon = new QBImageView(getContext());
            LinearLayout.LayoutParams minusOneParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding));
            minusOneParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingTiny);
            minusOneParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingTiny);
            lineIcon.setLayoutParams(minusOneParams);
            lineIcon.setImageId(AppResources.DrawableRes2.routeFlight);
            timeLayout.addView(lineIcon);
            QBImageView endIcon = new QBImageView(getContext());
            endIcon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            timeLayout.addView(endIcon);
            endIcon.setImageId(AppResources.DrawableRes2.routeDot);
            // The shared image style is applied after the image ids are set, the same order used
            // in the other two builders.
            ExplorerUtils.applyImageStyle(startIcon);
            ExplorerUtils.applyImageStyle(lineIcon);
            ExplorerUtils.applyImageStyle(endIcon);
            // Right column, which mirrors the left column's three text sizes and alphas.
            QBLinearLayout detailLayout = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams detailLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            detailLayout.setOrientation(1);
            detailLayout.setLayoutParams(detailLayoutParams);
            content.addView(detailLayout);
            detailLayout.setId(2);
            QBTextView detailText = new QBTextView(getContext());
            detailText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            detailText.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium));
            detailText.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            detailText.setAlpha(0.6f);
            detailLayout.addView(detailText);
            QBTextView detailTime = new QBTextView(getContext());
            LinearLayout.LayoutParams detailTimeParams = new LinearLayout.LayoutParams(-2, -2);
            detailTimeParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            detailTime.setLayoutParams(detailTimeParams);
            detailTime.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge));
            detailTime.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            detailLayout.addView(detailTime);
            QBTextView detailExtra = new QBTextView(getContext());
            LinearLayout.LayoutParams detailExtraParams = new LinearLayout.LayoutParams(-2, -2);
            detailExtraParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            detailExtra.setLayoutParams(detailExtraParams);
            detailExtra.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall));
            detailExtra.setAlpha(0.3f);
            detailExtra.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            detailLayout.addView(detailExtra);
            // The right column reads different keys than the left: position 1 key 102, position 2
            // key 101 and position 3 key 101.
            detailText.setText(item.elements.get(1).get(102).value);
            detailTime.setText(item.elements.get(2).get(101).value);
            detailExtra.setText(item.elements.get(3).get(101).value);
            // A 1px-high view with weight 1 takes up all the spare width, which pushes the price
            // block to the right edge of the row.
            QBView div2 = new QBView(getContext());
            LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(-2, 1);
            div2.setLayoutParams(divParams);
            // Setting the weight after setLayoutParams still takes effect, because the view keeps
            // this same params object and reads the weight at its next layout.
            divParams.weight = 1.0f;
            content.addView(div2);
            // 80 (BOTTOM) aligns the price block with the bottom of the row, in the same way as
            // the route graphic.
            QBLinearLayout priceLayout = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            priceLayout.setOrientation(0);
            priceLayoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
            priceLayoutParams.gravity = 80;
            priceLayout.setGravity(16);
            priceLayout.setLayoutParams(priceLayoutParams);
            content.addView(priceLayout);
            QBTextView priceTitle = new QBTextView(getContext());
            priceTitle.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            priceTitle.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge));
            priceTitle.setTextColorIds(AppResources.ColorRes2.priceText, AppResources.ColorRes2.priceTextSecondary);
            priceLayout.addView(priceTitle);
            // The price text and its style come from position 2, key 102, which is the same
            // element used for detailText's neighbour lookups.
            CardElement statElement = item.elements.get(2).get(102);
            priceTitle.setText(statElement.value);
            // Style 1, 2 or 3 overrides the color with a fixed ARGB value. Any other style keeps
            // the theme colors priceText and priceTextSecondary set just above.
            if (statElement.style == 1) {
                priceTitle.setTextColor(-15748769);
            } else if (statElement.style == 3) {
                priceTitle.setTextColor(-43776);
            } else if (statElement.style == 2) {
                priceTitle.setTextColor(-2643710);
            }
            // A separator is created on every pass but added only when i is less than size minus
            // 1. Three rows therefore produce two separators, each placed between two rows.
            SeparatorView separator = new SeparatorView(getContext());
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-1, 1);
            if (i < size - 1) {
                separatorParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
                separatorParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
                this.container.addView(separator, separatorParams);
            }
            // The row was already added with ticketParams, and it keeps that object, so these
            // later margin changes still apply. With a single row, both the top and the bottom
            // margin grow.
            if (i == 0) {
                ticketParams.topMargin += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingVertical);
            }
            if (i == size - 1) {
                ticketParams.bottomMargin += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingVertical);
            }
            // The URL and the one-based index are copied into final locals so that each listener
            // keeps its own row's values. The third row, for example, reports 3.
            final String cardUrl = item.url;
            final int index = i + 1;
            ticket.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // Opens the row's URL, sends the BPZS08 event and, when a card is bound,
                    // reports the click. Session id, domain and intent each fall back to null when
                    // their holder is missing.
                    ExplorerUtils.openUrl(cardUrl);
                    AssistantStats.sendEvent("BPZS08");
                    // Reads this.card at click time, not at build time. A later bind therefore
                    // changes which card the report describes, even for a listener created
                    // earlier.
                    if (TicketCardView.this.card != null) {
                        AssistantStats.reportClick(TicketCardView.this.card.session != null ? TicketCardView.this.card.session.id : null, index, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getDomain() : null, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getIntent() : null, TicketCardView.this.card.getReportExtra());
                    }
                }
            });
        }
        // The "more" block (divider plus link) appears only when moreUrl is neither null nor
        // empty, as TextUtils.isEmpty checks.
        final String url = complexCommCardData.moreUrl;
        if (!TextUtils.isEmpty(url)) {
            QBView divider2 = new QBView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
            // A full-width 1px divider with zero side margins, unlike the inset separators placed
            // between rows.
            divider2.setBackgroundColorIds(0, AppResources.ColorRes2.dividerColor);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            this.container.addView(divider2, layoutParams);
            // A full-width, centered link (17 is Gravity.CENTER) with the viewMore string, added
            // last so that it closes the list.
            QBTextView more = new QBTextView(getContext());
            LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(-1, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.moreButtonHeight));
            moreParams.gravity = 17;
            more.setLayoutParams(moreParams);
            more.setGravity(17);
            more.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            more.setText(ResourceUtils.getString(AppResources.StringRes.viewMore));
            more.setAlpha(0.6f);
            more.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ExplorerUtils.openUrl(url);
                    // BPZS09 marks a "more" click. The report below passes -1 in place of a row
                    // index.
                    AssistantStats.sendEvent("BPZS09");
                    if (TicketCardView.this.card != null) {
                        AssistantStats.reportClick(TicketCardView.this.card.session != null ? TicketCardView.this.card.session.id : null, -1, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getDomain() : null, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getIntent() : null, TicketCardView.this.card.getReportExtra());
                    }
                }
            });
            this.container.addView(more);
        }
    }

    /**
     * Builds up to ten train rows from a QueryRsp. Each row has a top line (departure time and
     * station, route graphic, arrival time and station, then the lowest price on the right) and a
     * seat line (train number plus one label per seat type that passes the name filter). The
     * lowest price is computed in the same loop that builds the seat labels.
     */
    private void showTrainTickets() {
        QueryRsp rsp = ((TicketCardData) this.card).getTrainResult();
        this.container.removeAllViews();
        // rsp.trains is read without a null check, and an empty list produces no rows, only the
        // optional "more" block.
        ArrayList<TrainInfo> ticketList = rsp.trains;
        int size = ticketList.size();
        if (size > 10) {
            size = 10;
        }
        for (int i = 0; i < size; i++) {
            TrainInfo ticketInfo = ticketList.get(i);
            final QBLinearLayout ticket = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams ticketParams = new LinearLayout.LayoutParams(-2, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.ticketItemHeight));
            ticketParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
            ticketParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
            // Here the first-row and last-row margins are set before setLayoutParams, while the
            // other two builders change them afterwards. The result is the same, because the
            // params object is shared.
            if (i == 0) {
                ticketParams.topMargin += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingVertical);
            }
            if (i == size - 1) {
                ticketParams.bottomMargin += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingVertical);
            }
            ticket.setOrientation(1);
            ticket.setLayoutParams(ticketParams);
            this.container.addView(ticket);
            // The top line is horizontal, so the departure column, route graphic, arrival column,
            // spacer and price block sit side by side.
            QBLinearLayout timeLayout = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            timeLayout.setOrientation(0);
            timeLayoutParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall);
            timeLayout.setLayoutParams(timeLayoutParams);
            ticket.addView(timeLayout);
            // Departure column: the time is faint at medium size, and the station below it is at
            // large size.
            QBLinearLayout depart = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams departParams = new LinearLayout.LayoutParams(-2, -2);
            depart.setOrientation(1);
            depart.setLayoutParams(departParams);
            timeLayout.addView(depart);
            QBTextView departTime = new QBTextView(getContext());
            LinearLayout.LayoutParams departTimeParams = new LinearLayout.LayoutParams(-2, -2);
            departTime.setLayoutParams(departTimeParams);
            departTime.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium));
            departTime.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            departTime.setAlpha(0.6f);
            depart.addView(departTime);
            QBTextView departStation = new QBTextView(getContext());
            LinearLayout.LayoutParams departStationParams = new LinearLayout.LayoutParams(-2, -2);
            departStationParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            departStation.setLayoutParams(departStationParams);
            departStation.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge));
            departStation.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            depart.addView(departStation);
            departTime.setText(ticketInfo.departTime);
            departStation.setText(ticketInfo.departStation);
            // Route graphic for trains: dot, routeTrain icon, dot, aligned to the bottom of the
            // top line by gravity 80.
            QBLinearLayout timeLayout2 = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams timeLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            timeLayoutParams2.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingMedium);
            timeLayoutParams2.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingMedium);
            timeLayoutParams2.bottomMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon06);
            timeLayoutParams2.gravity = 80;
            timeLayout2.setGravity(16);
            timeLayout2.setOrientation(0);
            timeLayout2.setLayoutParams(timeLayoutParams2);
            timeLayout.addView(timeLayout2);
            QBImageView imageView = new QBImageView(getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            timeLayout2.addView(imageView);
            imageView.setImageId(AppResources.DrawableRes2.routeDot);
            QBImageView routeIcon = new QBImageView(getContext());
            LinearLayout.LayoutParams timeLayoutParams3 = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding));
            timeLayoutParams3.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingTiny);
            timeLayoutParams3.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingTiny);
            routeIcon.setLayoutParams(timeLayoutParams3);
            routeIcon.setImageId(AppResources.DrawableRes2.routeTrain);
            timeLayout2.addView(routeIcon);
            QBImageView endDot = new QBImageView(getContext());
            endDot.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            timeLayout2.addView(endDot);
            endDot.setImageId(AppResources.DrawableRes2.routeDot);
            ExplorerUtils.applyImageStyle(imageView);
            ExplorerUtils.applyImageStyle(routeIcon);
            ExplorerUtils.applyImageStyle(endDot);
            QBLinearLayout arrival = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams arrivalParams = new LinearLayout.LayoutParams(-2, -2);
            arrival.setOrientation(1);
            arrival.setLayoutParams(arrivalParams);
            timeLayout.addView(arrival);
            QBTextView arrivalTime = new QBTextView(getContext());
            // arrivalTime reuses departTimeParams instead of creating its own, so any margin set
            // on that object affects both texts.
            arrivalTime.setLayoutParams(departTimeParams);
            arrivalTime.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium));
            arrivalTime.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            arrivalTime.setAlpha(0.6f);
            arrival.addView(arrivalTime);
            QBTextView arrivalStation = new QBTextView(getContext());
            LinearLayout.LayoutParams arrivalStationParams = new LinearLayout.LayoutParams(-2, -2);
            arrivalStationParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            arrivalStation.setLayoutParams(arrivalStationParams);
            arrivalStation.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge));
            arrivalStation.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            arrival.addView(arrivalStation);
            arrivalTime.setText(ticketInfo.arriveTime);
            arrivalStation.setText(ticketInfo.arriveStation);
            // The 1px spacer with weight 1 fills the remaining width, so the price block is pushed
            // to the right.
            QBView div2 = new QBView(getContext());
            LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(-2, 1);
            div2.setLayoutParams(divParams);
            divParams.weight = 1.0f;
            timeLayout.addView(div2);
            QBLinearLayout lowestPrice = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams lowestPriceParams = new LinearLayout.LayoutParams(-2, -2);
            lowestPrice.setOrientation(0);
            // Only rows after the first get a top margin of spacingVertical on the price block.
            // The first row already received extra top margin on the row itself.
            if (i != 0) {
                lowestPriceParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingVertical);
            }
            // 53 is Gravity.TOP | Gravity.RIGHT, so the price block stays at the top right of the
            // line.
            lowestPriceParams.gravity = 53;
            lowestPrice.setGravity(16);
            lowestPrice.setLayoutParams(lowestPriceParams);
            timeLayout.addView(lowestPrice);
            QBTextView prefix = new QBTextView(getContext());
            prefix.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeCurrency));
            prefix.setTextColorIds(AppResources.ColorRes2.priceText, AppResources.ColorRes2.priceTextSecondary);
            prefix.setAlpha(0.6f);
            prefix.setGravity(16);
            prefix.setText("¥");
            // The currency prefix fills the block's height (-1) and is centered vertically, which
            // lines it up with the larger price digits.
            lowestPrice.addView(prefix, new LinearLayout.LayoutParams(-2, -1));
            QBTextView lowest = new QBTextView(getContext());
            lowest.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            lowest.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge));
            lowest.setTextColorIds(AppResources.ColorRes2.priceText, AppResources.ColorRes2.priceTextSecondary);
            lowestPrice.addView(lowest);
            QBTextView suffix = new QBTextView(getContext());
            LinearLayout.LayoutParams suffixParams = new LinearLayout.LayoutParams(-2, -2);
            // Only a left margin is set, taken from a MenuResIds dimension, which separates the
            // suffix from the number.
            suffixParams.setMargins(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05), 0, 0, 0);
            suffix.setLayoutParams(suffixParams);
            suffix.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium));
            suffix.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            lowestPrice.addView(suffix);
            suffix.setText("起");
            suffix.setAlpha(0.6f);
            // As in the complex builder, separators go only between rows. The separator is added
            // to the container right after this row, before the row's seat line is filled.
            SeparatorView separator = new SeparatorView(getContext());
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-1, 1);
            if (i < size - 1) {
                separatorParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
                separatorParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
                this.container.addView(separator, separatorParams);
            }
            // Second line of the row: the padded train number, followed by the seat labels added
            // by the loop below.
            QBLinearLayout seatLayout = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams seatLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            seatLayoutParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingMedium);
            seatLayout.setOrientation(0);
            seatLayout.setLayoutParams(seatLayoutParams);
            ticket.addView(seatLayout);
            QBTextView train = new QBTextView(getContext());
            LinearLayout.LayoutParams trainParams = new LinearLayout.LayoutParams(-2, -2);
            trainParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            trainParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            train.setLayoutParams(trainParams);
            train.setBackgroundImageIds(AppResources.DrawableRes2.trainNoBackground, 0);
            train.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeTiny));
            train.setTextColorIds(AppResources.ColorRes2.trainNoText, AppResources.ColorRes2.trainNoTextSecondary);
            seatLayout.addView(train);
            // A space on each side of the train number keeps the text off the edges of the
            // trainNoBackground image.
            train.setText(" " + ticketInfo.trainNo + " ");
            ArrayList<SeatInfo> seatList = ticketInfo.seats;
            // Running minimum of seat prices, where values below 0.001 count as unset. If every
            // seat price is zero, or there are no seats, the row shows 0.
            float price = 0.0f;
            // The minimum covers every seat, including seat types the name filter hides below.
            for (int seatIndex = 0; seatIndex < seatList.size(); seatIndex++) {
                float curPrice = seatList.get(seatIndex).price;
                // the first non-zero price starts the minimum search
                if (price < 0.001) {
                    price = seatList.get(seatIndex).price;
                } else if (curPrice >= 0.001 && price > curPrice) {
                    price = curPrice;
                }
                // The label text is the seat name with every "上" removed. The filter below is
                // tested on the edited name.
                String seatType = seatList.get(seatIndex).name;
                if (seatType.contains("上")) {
                    seatType = seatType.replace("上", "");
                }
                // Names that contain "中" or "下" get no label. Only the remaining names add a view,
                // so the number of labels can be smaller than seatList.size().
                if (!seatType.contains("中") && !seatType.contains("下")) {
                    QBTextView seat = new QBTextView(ContextHolder.getAppContext());
                    LinearLayout.LayoutParams seatParams = new LinearLayout.LayoutParams(-2, -2);
                    seatParams.gravity = 17;
                    seat.setLayoutParams(seatParams);
                    seat.setGravity(3);
                    seatParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingTiny);
                    seat.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeTiny));
                    seat.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
                    // Seats with a count of 0 are drawn fainter (0.3) than seats with tickets
                    // (0.6).
                    if (seatList.get(seatIndex).count != 0) {
                        seat.setAlpha(0.6f);
                    } else {
                        seat.setAlpha(0.3f);
                    }
                    // Single line with an end ellipsis, so a long label is cut off rather than
                    // wrapping inside the seat line.
                    seat.setSingleLine();
                    seat.setEllipsize(TextUtils.TruncateAt.END);
                    // The label is the edited name, then the count, then "张". For example, name
                    // "硬卧上" with count 3 gives "硬卧3张".
                    seat.setText(seatType + String.valueOf(seatList.get(seatIndex).count) + "张");
                    seatLayout.addView(seat);
                }
            }
            // The cast to int drops the fraction, so 553.5 is shown as 553.
            lowest.setText(String.valueOf((int) price));
            // Captured per row for the click listener, which works the same as in the complex
            // builder: BPZS08 plus the one-based index.
            final String cardUrl = ticketInfo.detailUrl;
            final int index = i + 1;
            ticket.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ExplorerUtils.openUrl(cardUrl);
                    AssistantStats.sendEvent("BPZS08");
                    if (TicketCardView.this.card != null) {
                        AssistantStats.reportClick(TicketCardView.this.card.session != null ? TicketCardView.this.card.session.id : null, index, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getDomain() : null, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getIntent() : null, TicketCardView.this.card.getReportExtra());
                    }
                }
            });
        }
        // Same "more" block as in the other builders, shown only when moreUrl is not empty.
        final String url = rsp.moreUrl;
        if (!TextUtils.isEmpty(url)) {
            QBView divider = new QBView(getContext());
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, 1);
            divider.setBackgroundColorIds(0, AppResources.ColorRes2.dividerColor);
            layoutParams2.leftMargin = 0;
            layoutParams2.rightMargin = 0;
            this.container.addView(divider, layoutParams2);
            // This link is built with the application context and, unlike the other two builders'
            // links, sets an explicit textSizeNormal font size.
            QBTextView more = new QBTextView(ContextHolder.getAppContext());
            LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(-1, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.moreButtonHeight));
            moreParams.gravity = 17;
            more.setLayoutParams(moreParams);
            more.setGravity(17);
            more.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeNormal));
            more.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            more.setText(ResourceUtils.getString(AppResources.StringRes.viewMore));
            more.setAlpha(0.6f);
            more.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ExplorerUtils.openUrl(url);
                    AssistantStats.sendEvent("BPZS09");
                    if (TicketCardView.this.card != null) {
                        AssistantStats.reportClick(TicketCardView.this.card.session != null ? TicketCardView.this.card.session.id : null, -1, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getDomain() : null, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getIntent() : null, TicketCardView.this.card.getReportExtra());
                    }
                }
            });
            this.container.addView(more);
        }
    }

    /**
     * Builds up to ten flight rows from a QueryTicketRsp. The top line shows the departure city
     * and airport with a time, the route graphic, the arrival city and airport with a time, and
     * the first cabin's price. The second line shows the airline logo, the airline name with the
     * flight number, and the aircraft model. Times arrive as epoch seconds and are formatted as
     * HH:mm in the device's default time zone.
     */
    private void showFlightTickets() {
        QueryTicketRsp rsp = ((TicketCardData) this.card).getFlightResult();
        this.container.removeAllViews();
        // rsp.flights is read without a null check. An empty list produces no rows.
        ArrayList<Flight> ticketList = rsp.flights;
        int size = ticketList.size();
        if (size > 10) {
            size = 10;
        }
        for (int i = 0; i < size; i++) {
            Flight ticketInfo = ticketList.get(i);
            QBLinearLayout ticket = new QBLinearLayout(getContext());
            // Flight rows use the same ticketItemHeight as train rows. The extra first-row and
            // last-row margins are added near the end of the loop.
            LinearLayout.LayoutParams ticketParams = new LinearLayout.LayoutParams(-2, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.ticketItemHeight));
            ticketParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
            ticketParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
            ticket.setOrientation(1);
            ticket.setLayoutParams(ticketParams);
            this.container.addView(ticket);
            QBLinearLayout content = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-2, -2);
            contentParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall);
            content.setOrientation(0);
            content.setLayoutParams(contentParams);
            ticket.addView(content);
            QBLinearLayout departInfo = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams departParams = new LinearLayout.LayoutParams(-2, -2);
            departInfo.setOrientation(1);
            // Columns get ids 1 and 2, the same ids the complex builder uses. These ids repeat in
            // every row.
            departInfo.setId(1);
            departInfo.setLayoutParams(departParams);
            content.addView(departInfo);
            QBTextView departAirport = new QBTextView(getContext());
            departAirport.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            departAirport.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium));
            departAirport.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            departAirport.setAlpha(0.6f);
            departInfo.addView(departAirport);
            QBTextView departTime = new QBTextView(getContext());
            LinearLayout.LayoutParams departTimeParams = new LinearLayout.LayoutParams(-2, -2);
            departTimeParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            departTime.setLayoutParams(departTimeParams);
            departTime.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge));
            departTime.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            departInfo.addView(departTime);
            // The city name and the airport are joined with no separator between them.
            departAirport.setText(ticketInfo.departure.city.name + ticketInfo.departure.airport);
            // getInstance uses the default time zone and locale, which determines the hour read
            // below.
            Calendar startTime = Calendar.getInstance();
            startTime.clear();
            // departTime is in seconds. Multiplying by the long literal 1000L gives milliseconds
            // and makes the multiplication happen in long.
            startTime.setTimeInMillis(ticketInfo.departTime * 1000L);
            // Read in the device's default time zone, because Calendar.getInstance() uses it.
            int hour = startTime.get(Calendar.HOUR_OF_DAY);
            int minute = startTime.get(Calendar.MINUTE);
            String time = "";
            // Pads to two digits by hand. For example, hour 7 and minute 5 give "07:05", and hour
            // 13 and minute 30 give "13:30".
            if (hour < 10) {
                time = "0";
            }
            String time2 = time + hour + ":";
            if (minute < 10) {
                time2 = time2 + "0";
            }
            departTime.setText(time2 + minute);
            // Flight route graphic: dot, routeFlight icon, dot, bottom-aligned with gravity 80
            // like the other builders.
            QBLinearLayout timeLayout = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            timeLayoutParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingMedium);
            timeLayoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingMedium);
            timeLayoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon06);
            timeLayoutParams.gravity = 80;
            timeLayout.setGravity(16);
            timeLayout.setOrientation(0);
            timeLayout.setLayoutParams(timeLayoutParams);
            content.addView(timeLayout);
            QBImageView imageView = new QBImageView(getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            timeLayout.addView(imageView);
            imageView.setImageId(AppResources.DrawableRes2.routeDot);
            QBImageView routeIcon = new QBImageView(getContext());
            LinearLayout.LayoutParams timeLayoutParams2 = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding));
            timeLayoutParams2.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingTiny);
            timeLayoutParams2.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingTiny);
            routeIcon.setLayoutParams(timeLayoutParams2);
            routeIcon.setImageId(AppResources.DrawableRes2.routeFlight);
            timeLayout.addView(routeIcon);
            QBImageView endDot = new QBImageView(getContext());
            endDot.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            timeLayout.addView(endDot);
            endDot.setImageId(AppResources.DrawableRes2.routeDot);
            ExplorerUtils.applyImageStyle(imageView);
            ExplorerUtils.applyImageStyle(routeIcon);
            ExplorerUtils.applyImageStyle(endDot);
            // Arrival column, which mirrors the departure column with the faint airport text over
            // the larger time text.
            QBLinearLayout arrivalInfo = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams arrivalParams = new LinearLayout.LayoutParams(-2, -2);
            arrivalInfo.setOrientation(1);
            arrivalInfo.setLayoutParams(arrivalParams);
            content.addView(arrivalInfo);
            arrivalInfo.setId(2);
            QBTextView arrivalAirport = new QBTextView(getContext());
            arrivalAirport.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            arrivalAirport.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium));
            arrivalAirport.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            arrivalAirport.setAlpha(0.6f);
            arrivalInfo.addView(arrivalAirport);
            QBTextView arrivalTime = new QBTextView(getContext());
            LinearLayout.LayoutParams arrivalTimeParams = new LinearLayout.LayoutParams(-2, -2);
            arrivalTimeParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            arrivalTime.setLayoutParams(arrivalTimeParams);
            arrivalTime.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge));
            arrivalTime.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            arrivalInfo.addView(arrivalTime);
            arrivalAirport.setText(ticketInfo.arrival.city.name + ticketInfo.arrival.airport);
            // Same conversion and zero padding as the departure time. A flight that crosses
            // midnight simply shows the earlier clock time, with no day marker.
            Calendar endTime = Calendar.getInstance();
            endTime.clear();
            endTime.setTimeInMillis(ticketInfo.arriveTime * 1000L);
            int hour2 = endTime.get(Calendar.HOUR_OF_DAY);
            int minute2 = endTime.get(Calendar.MINUTE);
            String time3 = "";
            if (hour2 < 10) {
                time3 = "0";
            }
            String time4 = time3 + hour2 + ":";
            if (minute2 < 10) {
                time4 = time4 + "0";
            }
            arrivalTime.setText(time4 + minute2);
            // The weighted 1px spacer pushes the price block to the right edge.
            QBView div2 = new QBView(getContext());
            LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(-2, 1);
            div2.setLayoutParams(divParams);
            divParams.weight = 1.0f;
            content.addView(div2);
            // Price block at the top right (53). Rows after the first get a top margin, as in the
            // train builder.
            QBLinearLayout price = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(-2, -2);
            price.setOrientation(0);
            priceParams.gravity = 53;
            if (i != 0) {
                priceParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingVertical);
            }
            price.setGravity(16);
            price.setLayoutParams(priceParams);
            content.addView(price);
            QBTextView prefix = new QBTextView(getContext());
            // This prefix uses textSizeNormal, while the train builder uses textSizeCurrency.
            prefix.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeNormal));
            prefix.setTextColorIds(AppResources.ColorRes2.priceText, AppResources.ColorRes2.priceTextSecondary);
            prefix.setAlpha(0.6f);
            prefix.setGravity(16);
            prefix.setText("¥");
            price.addView(prefix, new LinearLayout.LayoutParams(-2, -1));
            QBTextView lowest = new QBTextView(getContext());
            lowest.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            lowest.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge));
            lowest.setTextColorIds(AppResources.ColorRes2.priceText, AppResources.ColorRes2.priceTextSecondary);
            price.addView(lowest);
            // Shows the first cabin's price as it is, with no minimum search and no rounding. An
            // empty cabins list would make get(0) throw.
            lowest.setText(String.valueOf(ticketInfo.cabins.get(0).price));
            QBTextView suffix = new QBTextView(getContext());
            LinearLayout.LayoutParams suffixParams = new LinearLayout.LayoutParams(-2, -2);
            suffixParams.setMargins(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05), 0, 0, 0);
            suffix.setLayoutParams(suffixParams);
            suffix.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium));
            suffix.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            price.addView(suffix);
            suffix.setText("起");
            suffix.setAlpha(0.6f);
            // Second line of the row: airline logo, then the faint name and flight number, then
            // the aircraft model.
            QBLinearLayout comp = new QBLinearLayout(getContext());
            LinearLayout.LayoutParams compParams = new LinearLayout.LayoutParams(-2, -2);
            compParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingMedium);
            comp.setOrientation(0);
            comp.setLayoutParams(compParams);
            ticket.addView(comp);
            UrlImageView iconImageView = new UrlImageView(getContext());
            ExplorerUtils.applyImageStyle(iconImageView);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.logoSize), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.logoSize));
            iconParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);
            iconImageView.setLayoutParams(iconParams);
            // The logo is loaded from the flight's airlineLogo URL. No placeholder is set here,
            // unlike in the complex builder.
            iconImageView.setUrl(ticketInfo.airlineLogo);
            comp.addView(iconImageView);
            QBTextView compNameView = new QBTextView(ContextHolder.getAppContext());
            compNameView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            compNameView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall));
            compNameView.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            compNameView.setAlpha(0.3f);
            // The name and the flight number are joined with one space.
            compNameView.setText(ticketInfo.airlineName + " " + ticketInfo.flightNo);
            comp.addView(compNameView);
            QBTextView compTypeView = new QBTextView(ContextHolder.getAppContext());
            LinearLayout.LayoutParams compTypeParams = new LinearLayout.LayoutParams(-2, -2);
            compTypeParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingMedium);
            compTypeView.setLayoutParams(compTypeParams);
            compTypeView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall));
            compTypeView.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            compTypeView.setAlpha(0.3f);
            compTypeView.setText(ticketInfo.aircraft.model);
            comp.addView(compTypeView);
            // Between-row separator, inset by cardPadding and skipped after the last row.
            SeparatorView separator = new SeparatorView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
            if (i < size - 1) {
                layoutParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
                layoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
                this.container.addView(separator, layoutParams);
            }
            // The first and last rows get extra margin after they were added, which works because
            // the row keeps this params object.
            if (i == 0) {
                ticketParams.topMargin += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingVertical);
            }
            if (i == size - 1) {
                ticketParams.bottomMargin += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingVertical);
            }
            // The URL and the one-based index are captured for the listener, which reports BPZS08
            // in the same way as the other builders.
            final String cardUrl = ticketInfo.detailUrl;
            final int index = i + 1;
            ticket.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ExplorerUtils.openUrl(cardUrl);
                    AssistantStats.sendEvent("BPZS08");
                    if (TicketCardView.this.card != null) {
                        AssistantStats.reportClick(TicketCardView.this.card.session != null ? TicketCardView.this.card.session.id : null, index, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getDomain() : null, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getIntent() : null, TicketCardView.this.card.getReportExtra());
                    }
                }
            });
        }
        // The "more" block is added only when moreUrl is not empty. It reports -1 as the index.
        final String url = rsp.moreUrl;
        if (!TextUtils.isEmpty(url)) {
            QBView divider = new QBView(getContext());
            LinearLayout.LayoutParams paramsdiv = new LinearLayout.LayoutParams(-1, 1);
            divider.setBackgroundColorIds(0, AppResources.ColorRes2.dividerColor);
            paramsdiv.leftMargin = 0;
            paramsdiv.rightMargin = 0;
            this.container.addView(divider, paramsdiv);
            QBTextView More = new QBTextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.moreButtonHeight));
            params.gravity = 17;
            More.setLayoutParams(params);
            More.setGravity(17);
            // No font size is set here, so this link uses the QBTextView default size rather than
            // textSizeNormal.
            More.setTextColorIds(AppResources.ColorRes2.cardText, AppResources.ColorRes2.cardTextSecondary);
            More.setText(ResourceUtils.getString(AppResources.StringRes.viewMore));
            More.setAlpha(0.6f);
            More.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ExplorerUtils.openUrl(url);
                    AssistantStats.sendEvent("BPZS09");
                    if (TicketCardView.this.card != null) {
                        AssistantStats.reportClick(TicketCardView.this.card.session != null ? TicketCardView.this.card.session.id : null, -1, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getDomain() : null, TicketCardView.this.card.result != null ? TicketCardView.this.card.result.getIntent() : null, TicketCardView.this.card.getReportExtra());
                    }
                }
            });
            this.container.addView(More);
        }
    }
}
