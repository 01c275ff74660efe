/*
 * Card for a baike entry that holds a title, summary, image and link URLs, a source name and an
 * optional source object; its height is a fixed body height that grows when the source can be
 * shown.
 */
package com.tencent.mtt.external.explorerone.model.baike;

import TIRI.BaikeSource;

import android.text.TextUtils;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

public class BaikeCard extends BaseCard {
    public BaikeSource baikeSource;
    public String imageUrl;
    public String linkUrl;
    public String sourceName;
    public String summary;
    public String title;

    public BaikeCard(long requestTime) {
        super(requestTime);
        this.cardType = 101;
    }

    @Override
    public void resetHeight() {
        super.computeHeight(2, 2);
        this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.baikeHeight);
        // The source row counts only when baikeSource has both a non-empty url and a non-empty
        // name, and TextUtils treats null as empty. In that case sidePadding is swapped for
        // baikeSourceHeight, so a non-compact height becomes zeroOffset + baikeHeight +
        // baikeSourceHeight.
        if (this.baikeSource != null && !TextUtils.isEmpty(this.baikeSource.url) && !TextUtils.isEmpty(this.baikeSource.name)) {
            this.cardHeight -= sidePadding;
            this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.baikeSourceHeight);
        }

    }

    public void bind(DobbySession session, DobbyResult result, String title, String summary, String imageUrl, String linkUrl, String sourceName, BaikeSource baikeSource, boolean compact) {
        this.session = session;
        this.result = result;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.sourceName = sourceName;
        this.compact = compact;
        // Stored last among the fields but before resetHeight, which reads it.
        this.baikeSource = baikeSource;
        this.resetHeight();
    }
}
