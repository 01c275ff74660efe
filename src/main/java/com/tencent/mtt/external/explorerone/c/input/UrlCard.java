/*
 * Card of type 1 showing a URL. Its height comes from the wrapped URL text plus a bottom margin.
 */
package com.tencent.mtt.external.explorerone.c.input;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.quadevo.facechanger.AppResources;

public class UrlCard extends BaseCard {

    String url;
    public ExpressStatus expressStatus;
    public boolean expanded2 = false;
    public boolean visible2 = true;
    public boolean focused = true;

    public UrlCard(String url, long time, ExpressStatus expressStatus) {
        super(time);
        cardType = 1;
        this.url = url;
        this.expressStatus = expressStatus;
        // A newly built card is not yet in the CardManager list, so resetHeight leaves out the
        // margin; it is added here instead.
        resetHeight();
        this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.dimen.url_card_bottom_margin);
    }

    @Override
    public void resetHeight() {
        int heightBackup = this.cardHeight;
        super.computeHeight(1, 1);
        // The text width is the screen width minus smallCardHeight, minus the difference between
        // iconSize and footerHeight.
        final int width = ExplorerUtils.getScreenWidth(true) // 屏幕宽度
                - smallCardHeight
                - (iconSize - footerHeight);
        this.cardHeight += ExplorerUtils.computeTextHeight(ContextHolder.getAppContext(),
                ResourceUtils.getDimensionPixelSize(AppResources.dimen.card_text_size), width, url);

        // 已加入卡片列表时追加底部空白
        if (CardManager.getInstance().indexOf(this) >= 0) {
            // This runs only when indexOf finds the card in the list; an unlisted card gets no
            // bottom margin from resetHeight.
            this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.dimen.url_card_bottom_margin);
        }
    }

    public String getUrl() {
        return url;
    }
}
