/*
 * Renders a list of entries (title, summary, image) from an IntroductionCard. With two or more
 * entries it shows up to ten fixed-height rows, each with a 1px separator above it, and the first
 * separator is invisible. With exactly one entry it shows that row, a separator with a bottom
 * margin and the entry's description cut to three lines, all in a box of emptyHeight. With no
 * entries nothing is added. measureHeight predicts these heights from the data alone, so it must
 * change whenever bindData's layout does. A tap on the card opens the subtitle and reports
 * position -2.
 */
package com.tencent.mtt.external.explorerone.view.card;

import SmartService.AstroIntroductionVec;

import TIRI.AstroIntroduction;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.assistant.IntroductionCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

public class IntroductionView extends BaseCardView implements View.OnClickListener {
    /**
     * Only used by measureHeight behind hasFooter, which returns false here.
     */
    private static final int footerHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_footer_height);
    public static final int itemHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_list_item_height);

    /**
     * Set in the static block below; left equals right and top equals bottom, and the same values
     * pad rowsLayout and are added in measureHeight.
     */
    public static final int paddingBottom;
    public static final int paddingLeft;
    public static final int paddingRight;
    public static final int paddingTop;

    /**
     * Height returned by measureHeight for null, empty or one-entry data, and the fixed height of
     * the one-entry layout.
     */
    public static final int emptyHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_height);

    static {
        paddingLeft = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_horizontal);
        paddingRight = paddingLeft;
        paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_vertical);
        paddingBottom = paddingTop;
    }

    public IntroductionView(Context context) {
        super(context, 1);
        this.contentLayout.setOnClickListener(this);
    }

    /**
     * Builds one row from the list item layout without attaching it; the caller supplies the
     * params with itemHeight. Each call makes its own image view.
     */
    private View createItemView(AstroIntroduction introduction) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.explorer_list_item, null);

        ((QBTextView) itemView.findViewById(R.id.item_title)).setText(introduction.title);

        ((QBTextView) itemView.findViewById(R.id.item_title)).setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
        ((QBTextView) itemView.findViewById(R.id.item_subtitle)).setText(introduction.summary);

        ((QBTextView) itemView.findViewById(R.id.item_subtitle)).setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
        UrlImageView avatarView = new UrlImageView(getContext(), true);
        ExplorerUtils.applyImageStyle(avatarView);
        avatarView.setUrl(introduction.imageUrl);
        avatarView.setRadius((float) ResourceUtils.getDimensionPixelSize(R.dimen.explorer_image_radius));
        ((QBLinearLayout) itemView.findViewById(R.id.item_image_container)).addView(avatarView,
            new LinearLayout.LayoutParams(-1, -1));
        return itemView;
    }

    /**
     * Expected card height for two or more items, capped at ten; null, empty or one item give
     * emptyHeight. Example: 3 items give paddingTop + paddingBottom + 3 * itemHeight + 3, and 15
     * items count as 10, giving the padding + 10 * itemHeight + 10.
     */
    public static int measureHeight(AstroIntroductionVec introductionVec) {
        // Starts at the cap of 10 and is replaced only when the list has 10 or fewer entries, so a
        // list of 15 stays at 10.
        int count = 10;
        int height;
        if ((introductionVec != null) && (introductionVec.introductions != null)
            && (introductionVec.introductions.size() > 1)) {
            height = 0 + paddingTop + paddingBottom;
            if (introductionVec.introductions.size() <= 10) {
                count = introductionVec.introductions.size();
            }
            height += itemHeight * count;
            // one-pixel separator above each shown item, the first one invisible but kept
            height += count * 1;
            // hasFooter returns false, so this branch adds nothing at present.
            if (hasFooter(introductionVec)) {
                height++;
                height += footerHeight;
            }
        } else {
            // One entry gives emptyHeight, the fixed box bindData uses; null or empty data also
            // gives emptyHeight, although bindData then adds no child.
            height = emptyHeight;
        }
        return height;
    }

    /**
     * Returns false for any input, so no footer is ever built or measured for this card.
     */
    public static boolean hasFooter(AstroIntroductionVec introductionVec) {
        return false;
    }

    @Override
    public void bindData(BaseCard baseCard) {
        super.bindData(baseCard);
        this.contentLayout.removeAllViews();
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding goes on this inner layout rather than on contentLayout; that is why
        // measureHeight adds paddingTop + paddingBottom.
        QBLinearLayout rowsLayout = new QBLinearLayout(getContext());
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        rowsLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        AstroIntroductionVec introductionVec =
            ((IntroductionCard) baseCard).getIntroduction();
        if ((introductionVec != null) && (introductionVec.introductions != null)
            && (introductionVec.introductions.size() > 1)) {
            // The limit of 10 matches the cap in measureHeight.
            for (int i = 0; (i < introductionVec.introductions.size()) && (i < 10);
                i += 1) {
                SeparatorView separatorView = new SeparatorView(getContext());
                // One 1px separator before each row; these are the count * 1 pixels in
                // measureHeight.
                rowsLayout.addView(separatorView, new LinearLayout.LayoutParams(-1, 1));
                if (i == 0) {
                    // INVISIBLE keeps the 1px slot, so the laid-out height matches measureHeight;
                    // GONE would leave the measured value 1px too high.
                    separatorView.setVisibility(View.INVISIBLE);
                }
                rowsLayout.addView(createItemView(introductionVec.introductions.get(i)),
                    new LinearLayout.LayoutParams(-1, itemHeight));
            }
            // Wrap-content height (-2), so the card is as tall as its padding, rows and
            // separators, which is the sum measureHeight computes.
            this.contentLayout.addView(rowsLayout,
                new LinearLayout.LayoutParams(-1, -2));
        } else if ((introductionVec != null) && (introductionVec.introductions != null)
            && (introductionVec.introductions.size() == 1)) {
            // Exactly one entry: the description is added below the row, which the list branch
            // never shows.
            AstroIntroduction introduction = introductionVec.introductions.get(0);
            rowsLayout.addView(createItemView(introduction),
                new LinearLayout.LayoutParams(-1, itemHeight));
            SeparatorView separatorView = new SeparatorView(getContext());
            LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(-1, 1);
            // The bottom margin is not counted anywhere, since this layout's height is fixed at
            // emptyHeight.
            layoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_separator_margin_bottom);
            rowsLayout.addView(separatorView, layoutParams);
            QBTextView textView = new QBTextView(this.getContext());
            textView.setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
            textView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.explorer_description_text_size));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Three lines with an end ellipsis keep a long description within the fixed box.
            textView.setMaxLines(3);
            textView.setAlpha(0.6F);
            textView.setText(introduction.description);
            rowsLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
            // Height is fixed at emptyHeight, the same value measureHeight returns for one entry.
            this.contentLayout.addView(rowsLayout,
                new LinearLayout.LayoutParams(-1, emptyHeight));
        }
        resetHeight();
    }

    @Override
    public void onClick(View v) {
        // A click before any card is present does nothing.
        if (this.card == null) {
            return;
        }
        // Opens the card's subtitle as a URL.
        ExplorerUtils.openUrl(((IntroductionCard) this.card).subtitle);
        AssistantStats.sendEvent("BPZS08");
        // Missing session or result parts are sent as null and the click is still reported.
        String sessionId = null;
        if (this.card.session != null) {
            sessionId = this.card.session.id;
        }
        String fromPage = null;
        if (this.card.result != null) {
            fromPage = this.card.result.getFromPage();
        }
        String fromId = null;
        if (this.card.result != null) {
            fromId = this.card.result.getFromId();
        }
        // -2 marks a whole-card click, as in FortuneView.
        AssistantStats.reportClick(sessionId, -2, fromPage, fromId, this.card.getRequestTime());
    }
}
