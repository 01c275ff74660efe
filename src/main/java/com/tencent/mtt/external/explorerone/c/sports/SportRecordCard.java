/*
 * Card of type 136 listing sport records, with an optional source link. bindSport stores the data
 * and recomputes the height, and always returns true.
 */
package com.tencent.mtt.external.explorerone.c.sports;

import SmartService.LinkObj;
import SmartService.SportRecord;

import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

public class SportRecordCard extends BaseCard {

    private SportRecord sportRecord;
    public LinkObj linkObj;

    public SportRecordCard(long time) {
        super(time);
        cardType = 136;
    }

    /**
     * Up to 6 records count toward the height. A link adds a source line and a footer, and one
     * more source line is always added. Example: 3 records with a link give base + 3 record
     * heights + 2 source lines + 1 footer. sportRecord and its records must be non-null, so bind
     * first.
     */
    @Override
    public void resetHeight() {
        final int ITEM_COUNT = 6;
        super.computeHeight(2, 1);
        int itemCount = ITEM_COUNT;
        if (sportRecord.records.size() < ITEM_COUNT) {
            itemCount = sportRecord.records.size();
        }
        this.cardHeight += itemCount * ResourceUtils.getDimensionPixelSize(AppResources.dimen.sport_record_item_height);
        if (linkObj != null) {
            this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.dimen.source_line_height)
                    + ResourceUtils.getDimensionPixelSize(AppResources.dimen.card_footer_height);
        }
        this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.dimen.source_line_height);
    }

    /**
     * 绑定云端返回的对象
     */
    public boolean bindSport(DobbySession session, DobbyResult t, SportRecord specialData, LinkObj linkObj, boolean asMaster) {
        this.session = session;
        this.result = t;
        this.sportRecord = specialData;
        this.linkObj = linkObj;
        this.compact = asMaster;
        resetHeight();
        return true;
    }

    public SportRecord getSportRecord() {
        return sportRecord;
    }
}
