/*
 * Card that shows either a news list or a single direct-search row. bindNews and bindSearchData
 * store their data and call measure, whose boolean result tells the caller whether there is
 * anything to show. measure prefers newsResponse whenever it is set, so a bound news list decides
 * the size even if search data is also present.
 */
package com.tencent.mtt.external.explorerone.c.news;

import SmartService.DirectSearchData;
import SmartService.NewsResponse;

import android.text.TextUtils;

import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

public class NewsCard extends BaseCard {

    private NewsResponse newsResponse;
    private SmartService.DirectSearchData searchData;

    public NewsCard(long time, int cardType) {
        super(time);
        this.cardType = cardType;
    }

    /**
     * 绑定云端返回的DirectSearchData，三个文本都为空时不绑定
     */
    public boolean bindSearchData(DobbySession session, DobbyResult result, SmartService.DirectSearchData searchData, boolean compact) {
        // searchData must not be null. When its content, url and title are all empty, nothing is
        // stored and false is returned.
        boolean ret = false;
        if (!TextUtils.isEmpty(searchData.content) || !TextUtils.isEmpty(searchData.url) || !TextUtils.isEmpty(searchData
                .title)) {
            this.session = session;
            this.result = result;
            this.compact = compact;
            this.searchData = searchData;
            // Only the search data is stored here, so if newsResponse was set earlier, measure
            // still sizes the news list.
            ret = measure(false);
        }
        return ret;
    }

    /**
     * 新闻列表页NewsResponse
     */
    public boolean bindNews(DobbySession session, DobbyResult result, NewsResponse newsResponse, boolean
            asMaster) {
        this.session = session;
        this.result = result;
        this.compact = asMaster;
        this.newsResponse = newsResponse;

        return measure(false);
    }

    /**
     * Example: 4 news items add 4 item heights plus the list bottom, plus a source line when the
     * source has a title. 15 items are capped at 10. A news response with a null or empty list
     * returns false.
     */
    public boolean measure(boolean asMaster) {
        final int NEWS_ITEM_COUNT = 10;
        boolean ret = false;
        super.computeHeight(2, 1);
        if (newsResponse != null) {
            // 新闻列表卡片
            if (newsResponse != null && newsResponse.newsList != null && newsResponse.newsList.size() > 0) {
                // 最多显示10条
                int newsCount = NEWS_ITEM_COUNT;
                if (newsResponse.newsList.size() < NEWS_ITEM_COUNT) {
                    newsCount = newsResponse.newsList.size();
                }
                this.cardHeight += newsCount * (ResourceUtils.getDimensionPixelSize(AppResources.dimen.news_item_height));
                this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.dimen.news_list_bottom_height);
                if (newsResponse.source != null && !TextUtils.isEmpty(newsResponse.source.title)) {
                    // 显示新闻源
                    this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.dimen.source_line_height);
                }

                ret = true;
            }
        } else {
            // 直达搜索数据只占一行
            if (searchData != null) {
                this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.dimen.news_item_height);
                ret = true;
            }
        }
        return ret;
    }

    public NewsResponse getNewsResponse() {
        return newsResponse;
    }

    public SmartService.DirectSearchData getSearchData() {
        return searchData;
    }
}
