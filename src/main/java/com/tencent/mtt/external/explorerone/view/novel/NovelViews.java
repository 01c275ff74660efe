/*
 * Lists the novel names of a novel card as rows of one fixed height, each name wrapped in Chinese
 * title brackets. measureHeight gets the same total height from the list size alone, so a card's
 * height is known without building any views. Both depend on the same row dimension, so changing
 * the row height in only one place would make them disagree.
 */
package com.tencent.mtt.external.explorerone.view.novel;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.R;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.c.novel.NovelCard;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/** The novel card's view: a row per novel of the answer's list; its measure is the card's height. */
public class NovelViews extends BaseCardView {
    public NovelViews(Context context) {
        super(context, LinearLayout.VERTICAL);
    }

    /** Height of the rows of the card's novel list. */
    public static int measureHeight(NovelCard card) {
        // A card without a response counts as zero rows, so its height is 0.
        int rows = card.novelResponse == null ? 0 : card.novelResponse.novelList.size();
        // E.g. 3 novels with a 48 px row height give 144 px.
        return rows * ResourceUtils.getDimensionPixelSize(R.dimen.dobby_item_height);
    }

    @Override
    public void bindData(BaseCard card) {
        super.bindData(card);
        // Rows from an earlier bind are dropped first, so rebinding a reused view does not stack
        // old rows under the new ones.
        contentLayout.removeAllViews();
        NovelCard novel = (NovelCard) card;
        int rowHeight = ResourceUtils.getDimensionPixelSize(R.dimen.dobby_item_height);
        for (String name : novel.novelResponse.novelList) {
            QBTextView row = new QBTextView(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextColorNormalIds(AppResources.ColorRes2.cardTextColorNormal);
            row.setTextSizeInPx(ResourceUtils.getDimensionPixelSize(AppResources.dimen.card_text_size));
            row.setText("《" + name + "》");
            contentLayout.addView(row, new LinearLayout.LayoutParams(-1, rowHeight));
        }
        resetHeight();
    }
}
