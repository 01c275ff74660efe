/*
 * Card showing a currency exchange quote: resetHeight builds the display text from the bound
 * ExchangeRsp and grows the height by how tall that text wraps at the available width. Because
 * resetHeight reads exchangeRsp, it can run only after bind has stored one, and getText returns
 * null until then.
 */
package com.tencent.mtt.external.explorerone.model.exchange;

import TIRI.ExchangeRsp;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExchangeCard extends BaseCard {
    private ExchangeRsp exchangeRsp;
    private String text;

    public ExchangeCard() {
        // Takes no request time, so getCardId and getRequestTime report 0.
        super(0L);
    }

    @Override
    public void resetHeight() {
        super.computeHeight(2, 1);
        String textString;
        int width = ExplorerUtils.getContentWidth() - iconSize
                - footerHeight;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        textString = exchangeRsp.fromAmount + exchangeRsp.fromCurrency + "=" + exchangeRsp.toAmount + exchangeRsp.toCurrency;
        textString = textString + "(数据仅供参考，交易时以柜台成交价为准";
        // updateTime is taken as seconds and scaled to milliseconds for Date, so 1 becomes 1000.
        // The closing parenthesis ends the notice opened on the line above, and the format uses
        // the device's default time zone.
        textString = textString + "更新时间：" + format.format(new Date(exchangeRsp.updateTime*1000L)) + ")";
        this.text = textString;
        int textSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.exchangeTextSize);
        this.cardHeight = this.cardHeight + ExplorerUtils.computeTextHeight(ContextHolder.getAppContext(), textSize, width, textString);
    }

    /** Binds the answer's exchange response; its text is made here (resetHeight). */
    public void bind(DobbySession session, DobbyResult result, ExchangeRsp exchangeRsp, boolean compact) {
        this.session = session;
        this.result = result;
        this.exchangeRsp = exchangeRsp;
        this.compact = compact;
        resetHeight();
    }

    public String getText() {
        return this.text;
    }
}
