/*
 * Holds a description block read from the desc object of a JSON item. It also holds the line limit
 * and expand state that DescCardView changes as the user expands the text. getItemHeight works out
 * the row height from the text, the current maxLines, and the padding, text size and line spacing
 * the view uses.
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

public class DescItemData extends ExploreItem {

    public String text,  url;
    public String itemId;
    public int expandState = 0;  // 0: text fits, 2: collapsed with "more" label, 3: expanded with "show all" button
    /**
     * Starts at 3. DescCardView raises it to 16 on expansion, which also grows getItemHeight.
     */
    public int maxLines = 3;
    public int gravity = Gravity.LEFT;

    public DescItemData(int type) {
        super(type);
    }

    @Override
    public int getItemHeight() {
        int maxWidth = AppConfig.getScreenWidth() - DescCardView.PADDING_H * 2;
        int lineSpacingExtra = ResourceUtils.dip2px(4);
        int textHeight = ViewUtils.measureTextHeight(text, maxLines, DescCardView.TEXT_SIZE, 
                            maxWidth, lineSpacingExtra);
        // For example, text height 120 with PADDING_V 12 and PADDING_BOTTOM 30 gives 162 when
        // there is no show-all row.
        textHeight += DescCardView.PADDING_V;
        // In state 3 the show-all row's height replaces the bottom padding, matching the view,
        // which shows that row only then.
        if(expandState == 3)
          textHeight += ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.showAllButtonHeight);
        else {
            textHeight += DescCardView.PADDING_BOTTOM;
        }
        return textHeight;
    }

    @Override
    public boolean parse(JSONObject jo) {
        // The item is rejected when there is no desc object or the text is empty. On the
        // empty-text return, url and itemId have already been set.
        JSONObject descObj = jo.optJSONObject("desc");
        if (null == descObj) {
            return false;
        }
        String content = descObj.optString("text");
        String alignStr = descObj.optString("align");
        url = descObj.optString("url");
        itemId = jo.optString("item_id");
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        text = TextFormatter.formatText(content);
        // An empty align keeps Gravity.LEFT. Otherwise parseAlign decides, with left plus vertical
        // centre as its default.
        if (!TextUtils.isEmpty(alignStr)) {
            gravity = TextFormatter.parseAlign(alignStr, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        return true;
    }

}
