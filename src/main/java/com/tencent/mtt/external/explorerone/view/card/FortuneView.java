/*
 * Fills one fixed-height card from the fortune record of a FortuneCard. bindData clears the
 * content layout, inflates the fortune layout into it and fills the title, summary, score, a
 * rounded remote image and the description, then calls resetHeight last. A tap anywhere on the
 * content layout opens the card's subtitle as a URL and reports a click with position -2, using
 * whatever session and result the bound card carries. getItemHeight gives callers the same fixed
 * height that bindData applies to the inflated content.
 */
package com.tencent.mtt.external.explorerone.view.card;

import TIRI.AstroFortune;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.assistant.FortuneCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.ScoreView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

public class FortuneView extends BaseCardView implements View.OnClickListener {
    /**
     * Read once when the class loads; bindData gives the inflated content exactly this height, so
     * a height taken from getItemHeight matches the laid-out card.
     */
    public static final int itemHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_height);

    public FortuneView(Context context) {
        // The listener is set once here; bindData only removes the children of contentLayout, so
        // the listener survives every rebind.
        super(context, 1);
        this.contentLayout.setOnClickListener(this);
    }

    public static int getItemHeight() {
        return itemHeight;
    }

    @Override
    public void bindData(BaseCard baseCard) {
        super.bindData(baseCard);
        // Clearing first keeps a reused view from stacking the previous card's content under the
        // new one.
        this.contentLayout.removeAllViews();
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The cast requires a FortuneCard; any other BaseCard subclass throws ClassCastException
        // here.
        AstroFortune fortune = ((FortuneCard) baseCard).getFortune();
        // Inflated without a parent, so the root's own layout params are dropped; the next line
        // sets width to match parent (-1) and height to itemHeight.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.explorer_fortune_card, null);
        this.contentLayout.addView(contentView, new LinearLayout.LayoutParams(-1, itemHeight));
        ((QBTextView) findViewById(R.id.fortune_title)).setText(fortune.title);
        ((QBTextView) findViewById(R.id.fortune_title)).setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
        ((QBTextView) findViewById(R.id.fortune_summary)).setText(fortune.summary);
        ((QBTextView) findViewById(R.id.fortune_summary)).setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
        ((ScoreView) findViewById(R.id.fortune_score)).setScore(fortune.score);
        // A new image view is made on each bind and goes into the freshly inflated container, so
        // the old one is dropped together with the old content.
        UrlImageView imageView = new UrlImageView(getContext(), true);
        imageView.setUrl(fortune.imageUrl);
        ExplorerUtils.applyImageStyle(imageView);
        imageView.setRadius((float) ResourceUtils.getDimensionPixelSize(R.dimen.explorer_image_radius));
        ((QBLinearLayout) findViewById(R.id.fortune_image_container)).addView(imageView, new LinearLayout.LayoutParams(-1, -1));
        ((QBTextView) findViewById(R.id.fortune_description)).setText(fortune.description);
        ((QBTextView) findViewById(R.id.fortune_description)).setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
        // Runs after all content has been added.
        resetHeight();
    }

    @Override
    public void onClick(View v) {
        // A click before any card is present does nothing.
        if (this.card == null) {
            return;
        }
        // The subtitle field is what gets opened as the URL.
        ExplorerUtils.openUrl(((FortuneCard) this.card).subtitle);
        AssistantStats.sendEvent("BPZS08");
        // Session and result are each optional; a missing one is sent as null and the click is
        // still reported.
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
        // -2 marks a click on the whole card, unlike the 1-based row positions and the -1 footer
        // in RecipeView.
        AssistantStats.reportClick(sessionId, -2, fromPage, fromId, this.card.getRequestTime());
    }
}
