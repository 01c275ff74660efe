/*
 * Sports card of type 110 that collects schedule, score, time, channel or status entries into one
 * mixed list of SportsDataObj and SportsScore objects. bindSearch picks the response class by
 * searchType and copies the response link and entries into items. It sizes the card only when
 * items is non-empty, and the returned boolean says whether there is anything to show.
 */
package com.tencent.mtt.external.explorerone.c.sports;

import SmartService.LinkObj;
import SmartService.SportsChannelResponse;
import SmartService.SportsDataObj;
import SmartService.SportsResponse;
import SmartService.SportsScore;
import SmartService.SportsScoreResponse;
import SmartService.SportsStatusResponse;
import SmartService.SportsTimeResponse;

import android.text.TextUtils;

import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;

public class SportsScheduleCard extends BaseCard {

    public String searchType;

    // 赛程查询：数据列表
    public ArrayList<Object> items = new ArrayList<Object>();

    private DobbyResult dataSource;

    public LinkObj linkObj;

    public SportsScheduleCard(long time) {
        super(time);
        cardType = 110;
    }

    /**
     * Each counted item adds a time row and an item row, and at most 10 items count. Example: 4
     * items give base + 4 time heights + 4 item heights + footer, plus a source line if the link
     * has a title.
     */
    @Override
    public void resetHeight() {
        final int ITEM_COUNT = 10;
        super.computeHeight(2, 2);
        // 最多显示10条
        int itemCount = ITEM_COUNT;
        if (items.size() < ITEM_COUNT) {
            itemCount = items.size();
        }
        this.cardHeight += itemCount * ResourceUtils.getDimensionPixelSize(AppResources.dimen.schedule_time_height);
        this.cardHeight += itemCount * ResourceUtils.getDimensionPixelSize(AppResources.dimen.schedule_item_height);
        this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.dimen.card_footer_height);
        // 源名称
        if (linkObj != null && !TextUtils.isEmpty(linkObj.title)) {
            this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.dimen.source_line_height);
        }
    }

    /**
     * 按查询类型绑定赛程、比分等体育数据
     */
    public boolean bindSearch(DobbySession session, DobbyResult t, String searchType, ExpressStatus sportsCard, boolean asMaster) {
        // searchType must be non-null. The result of t.getResponse() is cast to the class matching
        // searchType, so a response of another class throws ClassCastException. Entries are
        // appended without clearing items, so a second bind adds to the first.
        this.session = session;
        this.result = t;
        this.dataSource = t;
        this.searchType = searchType;
        this.compact = asMaster;

        // Schedule responses contribute their data entries first and then their scores.
        if (searchType.equals("search_schedule")) {

            SportsResponse res = (SportsResponse) t.getResponse();
            if (res != null) {
                linkObj = res.link;

                if (res.dataList != null) {
                    for (SportsDataObj obj : res.dataList) {
                        items.add(obj);
                    }
                }
                if (res.scoreList != null) {
                    for (SportsScore obj : res.scoreList) {
                        items.add(obj);
                    }
                }
            }

        } else if (searchType.equals("search_score")) {

            SportsScoreResponse res = (SportsScoreResponse) t.getResponse();
            if (res != null) {
                linkObj = res.link;

                if (res.scoreList != null) {
                    for (SportsScore obj : res.scoreList) {
                        items.add(obj);
                    }
                }
            }

        } else if (searchType.equals("search_time")) {
            SportsTimeResponse res = (SportsTimeResponse) t.getResponse();
            if (res != null) {
                linkObj = res.link;
                if (res.dataList != null) {
                    for (SportsDataObj obj : res.dataList) {
                        items.add(obj);
                    }
                }
            }

        } else if (searchType.equals("search_channel")) {
            SportsChannelResponse res = (SportsChannelResponse) t.getResponse();
            if (res != null) {
                linkObj = res.link;
                if (res.dataList != null) {
                    for (SportsDataObj obj : res.dataList) {
                        items.add(obj);
                    }
                }
            }
        } else if (searchType.equals("search_status")) {

            SportsStatusResponse res = (SportsStatusResponse) t.getResponse();
            if (res != null) {
                linkObj = res.link;
                if (res.dataList != null) {
                    for (SportsDataObj obj : res.dataList) {
                        items.add(obj);
                    }
                }
            }
        }

        // An unknown searchType or a null response adds nothing. In that case the call returns
        // false unless items already held entries, and linkObj keeps its previous value.
        if (items != null && items.size() > 0) {
            resetHeight();
            return true;
        }
        return false;
    }
}
