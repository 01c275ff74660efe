/*
 * Input card of type 151 whose height is always measured as one line of blank text, whatever the
 * input. bindBlank stores the session, result and text, hides the card and resets mode before
 * measuring again. Empty input only shows a toast and leaves the card as it was.
 */
package com.tencent.mtt.external.explorerone.c.input;

import android.text.TextUtils;

import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import android.text.SpannableStringBuilder;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

public class PlainInputCard extends BaseCard {

    public SpannableStringBuilder editor = null;
    public boolean initialFlag = true;
    public boolean empty = false;
    public String text;

    public PlainInputCard(String input, long time, boolean isInitial) {
        super(time);
        cardType = 151;
        this.text = input;
        initialFlag = isInitial;
        if (isInitial) {
            // Both branches end in the same single-space measurement inside renderBlank, so the
            // argument does not change the height.
            renderBlank("一");
        } else {
            renderBlank(" ");
        }
    }

    public void bindBlank(DobbySession session, DobbyResult dataSource, String input) {
        // On null or empty input nothing is stored, so the card keeps its previous session, result
        // and text.
        if (TextUtils.isEmpty(input)) {
            // 数据异常
            MttToaster.show("服务器返回异常", 10);
        } else {
            this.session = session;
            this.result = dataSource;
            this.initialFlag = false;
            this.editor = null;
            this.text = input;
            setVisible(false);
            mode = 0;
            renderBlank("");
        }
    }

    public void renderBlank(String input) {
        // 文字类型卡片基类计算高度
        super.computeHeight(2, 1);
        this.cardHeight += titleHeight + contentHeight;
        // 始终按单个空格计算文本高度
        int width = ExplorerUtils.getScreenWidth(true) - smallCardHeight;
        this.cardHeight += ExplorerUtils.computeTextHeight(ContextHolder.getAppContext(),
                ResourceUtils.getDimensionPixelSize(AppResources.dimen.card_text_size),
                width, " ");
    }
}
