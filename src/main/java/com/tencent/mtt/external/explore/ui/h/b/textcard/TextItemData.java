/*
 * Holds a title and a body text read from a JSON item, and computes the card height from whichever
 * of the two is non-empty. No padding is added above or below.
 */
package com.tencent.mtt.external.explore.ui.h.b.textcard;

import android.text.TextUtils;
import android.view.Gravity;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.external.explore.ui.card.item.TextFormatter;
import com.tencent.mtt.external.explore.utils.ViewUtils;
import com.quadevo.facechanger.AppResources;

import org.json.JSONObject;

public class TextItemData extends ExploreItem{

    public String title, text;
    public int align = Gravity.LEFT;

    public TextItemData(int type) {
        super(type);
    }

    @Override
    public int getItemHeight() {
        int height = 0;
        // For example, a title alone gives TITLE_HEIGHT + MARGIN_BOTTOM, and a body alone gives
        // just its measured height.
        if (!TextUtils.isEmpty(title)) {
            height += TextCardView.TITLE_HEIGHT + TextCardView.MARGIN_BOTTOM;
        }
            
        if (!TextUtils.isEmpty(text)) {
            // No line limit, so the whole body is measured.
            int maxLines = Integer.MAX_VALUE;
            int width = AppConfig.getScreenWidth() - TextCardView.PADDING * 2;
            int textSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardTextSize);
            // Passes -1 as the line spacing argument, where DescItemData passes 4dp.
            int textHeight = ViewUtils.measureTextHeight(text, maxLines, textSize, width, -1);
            height += textHeight;
        }
        return height;
    }
    
    @Override
    public boolean parse(JSONObject jo) {
        title = jo.optString("title");
        text = TextFormatter.formatText(jo.optString("text"));
        String alignStr = jo.optString("align"); 
        align = TextFormatter.parseAlign(alignStr, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
        // The two strings are joined and tested, so the item is rejected only when both are empty.
        return !TextUtils.isEmpty(title + text);
    }

}
