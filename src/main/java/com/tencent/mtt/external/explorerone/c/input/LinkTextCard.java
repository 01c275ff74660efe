/*
 * Text card of type 139 whose text can be shown as a link. The constructor and bindTextWithHint
 * both derive state from whether the text is empty and measure the height through renderText. The
 * two build methods then produce spanned text: either the whole text as one link, or a fixed
 * prompt whose tail is the link. bindTextWithHint also clears editor and records the hint.
 */
package com.tencent.mtt.external.explorerone.c.input;

import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import android.text.SpannableStringBuilder;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.input.span.LinkSpan;
import com.quadevo.facechanger.AppResources;

public class LinkTextCard extends BaseCard {

    public String hint;
    public SpannableStringBuilder editor = null;
    public boolean empty = false;
    public int state = 0;
    public boolean initialFlag = true;
    public String text;

    /**
     * An initial card measures its height with a one-character placeholder instead of its text, so
     * an initial card with empty text still gets one line of height.
     */
    public LinkTextCard(String input, long time, boolean isInitial) {
        super(time);
        empty = false;
        cardType = 139;
        this.text = input;
        // 3：无文本，2：有文本
        if (TextUtils.isEmpty(text)) {
            state = 3;
        } else {
            state = 2;
        }
        initialFlag = isInitial;
        if (isInitial) {
            renderText("一");
        } else {
            renderText(text);
        }
    }

    /**
     * Unlike the constructor, this always measures with the real text and marks the card as no
     * longer initial.
     */
    public void bindTextWithHint(DobbySession session, DobbyResult t, String input, String hint) {
        this.session = session;
        this.result = t;
        this.initialFlag = false;
        this.text = input;
        if (TextUtils.isEmpty(text)) {
            state = 3;
        } else {
            state = 2;
        }

        this.editor = null;
        this.hint = hint;
        renderText(text);
    }

    /**
     * Height is the result of computeHeight(2, 1), plus the title and content heights, plus the
     * wrapped height of input at the card text size over a width of the screen width minus
     * smallCardHeight.
     */
    public void renderText(String input) {
        super.computeHeight(2, 1); // 文字类型卡片基类计算高度
        this.cardHeight += titleHeight + contentHeight;
        int width = ExplorerUtils.getScreenWidth(true) - smallCardHeight;
        this.cardHeight += ExplorerUtils.computeTextHeight(ContextHolder.getAppContext(),
                ResourceUtils.getDimensionPixelSize(AppResources.dimen.card_text_size), width, input);
    }

    /**
     * With empty text, the result is the fixed prompt followed by period, and only the digits of
     * period are linked. For period 3, the span runs from the prompt length to one past it.
     * Otherwise the whole text is one link.
     */
    public SpannableStringBuilder buildOpeningSpan(int period) {
        SpannableStringBuilder spanText = null;
        if (TextUtils.isEmpty(text)) {
            int linkTextStart = "即将为你打开网址...".length();
            String preText = "即将为你打开网址..." + period;
            int linkTextEnd = preText.length();
            String linkText = preText.substring(linkTextStart, linkTextEnd);
            spanText = new SpannableStringBuilder(preText);
            LinkSpan span = new LinkSpan(linkText);
            // SPAN_INCLUSIVE_INCLUSIVE lets characters inserted at either end of the span join the
            // link.
            spanText.setSpan(span, linkTextStart, linkTextEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        } else {
            spanText = new SpannableStringBuilder(text);
            LinkSpan span = new LinkSpan(text.substring(0, text.length()));
            spanText.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * With empty text, the link covers only the fixed reopen phrase after the prompt; otherwise it
     * covers the whole text.
     */
    public SpannableStringBuilder buildReopenSpan() {
        SpannableStringBuilder spanText = null;
        if (TextUtils.isEmpty(text)) {
            int linkTextStart = "已经为你打开网页,".length();
            String preText = "已经为你打开网页," + "重新打开";
            int len = preText.length();
            String linkText = preText.substring(linkTextStart, len);
            spanText = new SpannableStringBuilder(preText);
            LinkSpan span = new LinkSpan(linkText);

            spanText.setSpan(span, linkTextStart, len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spanText = new SpannableStringBuilder(text);
            LinkSpan span = new LinkSpan(text.substring(0, text.length()));
            spanText.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }
}
