package com.tencent.mtt.external.explore.ui.card.subinfo;

import android.text.TextUtils;

/** Measures the text block of a sub-info row: the title, then each sub item on its own lines. */
public class ExploreSubInfoLayout {
    /** Title lines (two when it may wrap) plus every sub item's lines, each line its font size plus spacing. */
    public static int getContentHeight(ExploreSubInfoCard card) {
        int h = 0;
        if (!TextUtils.isEmpty(card.title)) {
            int titleLines = card.titleWrap ? 2 : 1;
            h += titleLines * (ExploreSubInfoCard.getFontSize(0) + ExploreSubInfoCard.getLineSpacing(card.styleType, 0));
        }
        for (ExploreSubInfoCard.SubItem item : card.subItems) {
            int lines = Math.max(1, item.displayLines);
            h += lines * (ExploreSubInfoCard.getFontSize(item.type)
                    + ExploreSubInfoCard.getLineSpacing(card.styleType, item.type));
        }
        return h;
    }
}
