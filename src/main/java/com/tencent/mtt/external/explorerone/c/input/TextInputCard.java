/*
 * User input card of type 100 whose height follows its text. The constructor measures either a
 * one-character placeholder or the text itself. bindText and bindEditor replace the session,
 * result and text, hide the card, reset mode and measure again. Empty input only shows a toast and
 * changes nothing.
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

public class TextInputCard extends BaseCard {

    public String hint;
    public SpannableStringBuilder editor = null;
    public String placeholder = "";
    public String suffix = "";
    public boolean initialFlag = true;
    public String text;

    /**
     * 构造用户输入卡片
     *
     * @param input 输入文本
     * @param time 卡片时间
     * @param isInitial 是否是初始状态，初始状态时以占位文字计算高度
     */
    public TextInputCard(String input, long time, boolean isInitial) {
        super(time);
        cardType = 100;
        this.text = input;
        initialFlag = isInitial;
        if (isInitial) {
            renderText("一");
        } else {
            renderText(text);
        }
    }

    /**
     * 使用纯文本填充当前卡片
     */
    public void bindText(DobbySession session, DobbyResult dataSource, String input) {
        // The emptiness check is on input, and editor is cleared, so a card bound here carries
        // plain text only.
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
            renderText(text);
        }
    }

    /**
     * 使用带样式的文本填充当前卡片
     */
    public void bindEditor(DobbySession session, DobbyResult dataSource, String input, SpannableStringBuilder editor) {
        // This check reads the editor's text, not input, so editor must be non-null. A non-empty
        // editor with an empty input still binds and measures that empty input.
        if (TextUtils.isEmpty(editor.toString())) {
            // 数据异常
            MttToaster.show("服务器返回异常", 10);
        } else {
            this.session = session;
            this.result = dataSource;
            this.initialFlag = false;
            this.text = input;
            this.editor = editor;
            setVisible(false);
            mode = 0;
            renderText(text);
        }
    }

    /**
     * Starts from computeHeight(2, 1), adds the title and content heights, then the wrapped height
     * of input at the card text size over the screen width minus smallCardHeight.
     */
    public void renderText(String input) {
        // 文字类型卡片基类计算高度
        super.computeHeight(2, 1);
        this.cardHeight += titleHeight + contentHeight;
        int width = ExplorerUtils.getScreenWidth(true) - smallCardHeight;
        this.cardHeight += ExplorerUtils.computeTextHeight(ContextHolder.getAppContext(),
                ResourceUtils.getDimensionPixelSize(AppResources.dimen.card_text_size),
                width, input);
    }

    public void setHint(String input) {
        hint = input;
    }
}
