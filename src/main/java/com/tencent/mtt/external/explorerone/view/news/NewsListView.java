/*
 * Fills a card's content area with news rows built from the bound card, in one of two forms chosen
 * by card type. Type 107 renders at most ten NewsCardItemView rows from the response's news list,
 * with separators between them and, when a more-link exists, a full-width separator and a centered
 * "show more" label. Type 131 renders a single row from direct-search data. Each click opens a
 * link, sends a stats event and reports the query, a position code, domain, intent and card id of
 * whatever card is bound at click time. Rebinding the card already shown, or binding any other
 * card type, leaves the view unchanged.
 */
package com.tencent.mtt.external.explorerone.view.news;

import SmartService.DirectSearchData;
import SmartService.NewsDataObj;
import SmartService.NewsResponse;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.c.news.NewsCard;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class NewsListView extends BaseCardView {

    public NewsListView(Context context) {
        super(context, 1);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * Both branches follow the same order: return if this card is already the current one, clear
     * the old children, let the base class take the card, cast it to NewsCard, build the rows and
     * call refreshView. Clearing first removes rows left over from a previously bound card.
     */
    @Override
    public void bindEvent(BaseCard baseCard) {
        if (baseCard.getCardType() == 107) {
            if (baseCard == currentCard) {
                return;
            }
            contentLayout.removeAllViews();
            super.bindEvent(baseCard);
            final NewsCard card = (NewsCard) baseCard;

            NewsResponse newsResponse = card.getNewsResponse();
            // Caps the list at ten rows; longer lists are truncated, and an empty list adds no
            // rows at all, only the optional more section.
            int count = newsResponse.newsList.size();
            if (count > 10) {
                count = 10;
            }
            for (int i = 0; i < count; i++) {
                final NewsCardItemView itemView = new NewsCardItemView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.newsItemHeight));
                lp.leftMargin = BaseCard.topSpacing;
                lp.rightMargin = BaseCard.topSpacing;
                // Only the first row gets a top margin and only the last gets a bottom margin.
                // Because this is an else-if, a one-item list matches i == 0 and gets the top
                // margin only.
                if (i == 0) {
                    lp.topMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.newsListVerticalMargin);
                } else if (i == count - 1) {
                    lp.bottomMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.newsListVerticalMargin);
                }

                final NewsDataObj item = newsResponse.newsList.get(i);
                // false shows the image only when the item has a non-empty URL.
                itemView.setImage(item.imageUrl,false);
                itemView.setTitle(item.title);
                itemView.setSource(item.source);
                itemView.setTime(item.time);
                itemView.setLink(item.url);
                // One-based position for click reporting, so the third row reports 3; it is a
                // final copy because the listener needs it after the loop has moved on.
                final int position = i + 1;

                // The listener reads currentCard when it is clicked, not the card captured here,
                // so after a rebind the report carries the newer card's query, domain, intent and
                // id. A null queryInfo or result is passed on as null fields.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemView.setPosition(0xff848484);
                        ExplorerUtils.openUrl(((NewsCardItemView) v).getLink());
                        AssistantStats.sendEvent("BPZS08");
                        if (currentCard != null) {
                            AssistantStats.reportClick(currentCard.queryInfo != null ? currentCard.queryInfo.query:null, position, currentCard.result != null ? currentCard.result.getDomain() : null, currentCard.result != null ? currentCard.result.getIntent() : null,currentCard.getCardId());
                        }
                    }
                });
                contentLayout.addView(itemView, lp);

                // Separators go only between rows: three rows give row, separator, row, separator,
                // row.
                if (i < count - 1) {
                    SeparatorView separatorView = new SeparatorView(getContext());
                    LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    sepParams.leftMargin = BaseCard.topSpacing;
                    sepParams.rightMargin = BaseCard.topSpacing;

                    contentLayout.addView(separatorView, sepParams);
                }
            }


            // The more section is added only for a non-empty URL. Its separator has zero side
            // margins, so it spans the full width, unlike the inset separators between rows.
            final String link = newsResponse.moreInfo.url;
            if(!TextUtils.isEmpty(link)) {
                SeparatorView sep = new SeparatorView(getContext());
                LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                sepParams.leftMargin = 0;
                sepParams.rightMargin = 0;
                contentLayout.addView(sep, sepParams);

                QBTextView showMoreTextView = new QBTextView(ContextHolder.getAppContext());
                LinearLayout.LayoutParams sepTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsMoreHeight));
                sepTextParams.gravity = Gravity.CENTER;
                showMoreTextView.setLayoutParams(sepTextParams);
                showMoreTextView.setGravity(Gravity.CENTER);
                showMoreTextView.getPaint().setTextSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.newsMoreTextSize));
                showMoreTextView.setTextColorIds(AppResources.ColorRes2.cardTextColorNormal, AppResources.ColorRes2.cardTextColorPressed);
                showMoreTextView.setAlpha(0.6f);
                showMoreTextView.setText(ResourceUtils.getString(AppResources.StringRes.newsShowMore));

                showMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExplorerUtils.openUrl(link);
                        AssistantStats.sendEvent("BPZS09");

                        // -1 in the report marks a click on the more label rather than on a
                        // numbered row.
                        if (currentCard != null) {
                            AssistantStats.reportClick(currentCard.queryInfo != null ? currentCard.queryInfo.query:null, -1, currentCard.result != null ? currentCard.result.getDomain() : null, currentCard.result != null ? currentCard.result.getIntent() : null,currentCard.getCardId());
                        }
                    }
                });
                contentLayout.addView(showMoreTextView);
            }
            refreshView();
        } else if (baseCard.getCardType() == 131) {
            if (baseCard == currentCard) {
                return;
            }
            contentLayout.removeAllViews();
            super.bindEvent(baseCard);
            final NewsCard newsCard = (NewsCard) baseCard;
            final DirectSearchData searchData = newsCard.getSearchData();
            // Unlike the list rows, this row is built with the application context and has no time
            // line, because setTime is never called here.
            final NewsCardItemView itemView = new NewsCardItemView(ContextHolder.getAppContext());
            // true forces the image visible even when the search data has no image URL.
            itemView.setImage(searchData.imageUrl,true);
            itemView.setTitle(searchData.title);
            itemView.setSource(searchData.source);
            itemView.setLink(searchData.url);


            // -2 in the report marks a click on the single search row.
            final int position = -2;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.setPosition(0xff848484);

                    ExplorerUtils.openUrl(((NewsCardItemView) v).getLink());
                    AssistantStats.sendEvent("BPZS08");

                    if (currentCard != null) {
                        AssistantStats.reportClick(currentCard.queryInfo != null ? currentCard.queryInfo.query:null, position, currentCard.result != null ? currentCard.result.getDomain() : null, currentCard.result != null ? currentCard.result.getIntent() : null,currentCard.getCardId());
                    }
                }
            });
            // Width is fixed at the card width minus the card's horizontal padding, and the height
            // wraps the row's content instead of using the list's fixed row height.
            LinearLayout.LayoutParams newsitemParams = new LinearLayout.LayoutParams(ExplorerUtils.getCardWidth(false)- ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardHorizontalPadding),LinearLayout.LayoutParams.WRAP_CONTENT);
            newsitemParams.leftMargin =  BaseCard.topSpacing;
            newsitemParams.rightMargin = BaseCard.topSpacing;
            contentLayout.addView(itemView,newsitemParams);


            refreshView();

        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
