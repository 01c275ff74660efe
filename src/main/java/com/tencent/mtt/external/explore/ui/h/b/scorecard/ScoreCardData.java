/*
 * Holds one score row read from a JSON object: a time, a score text, a progress text, and an image
 * URL and a name for each side. It also holds an item id, a source type and a click target. parse
 * copies every value with optString, so a missing key becomes an empty string rather than null,
 * and it always returns true. The row height comes from a fixed dimension resource, not from the
 * content.
 */
package com.tencent.mtt.external.explore.ui.h.b.scorecard;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.quadevo.facechanger.AppResources;

import org.json.JSONObject;

public class ScoreCardData extends ExploreItem{

    /**
     * Only rightLabel has an explicit null initialiser. parse overwrites all of these fields
     * anyway.
     */
    public String time, leftImg, leftName, score, progress, rightName, rightImg, rightLabel = null;
    public String itemId;
    public String srcType;
    /** Whether the line under the row shows (the list's last row has none). */
    public boolean visible = true;


    public static String KEY_TIME = "time";
    public static String KEY_LEFT_IMG = "left_img";
    public static String KEY_LEFT_NAME = "left_name";
    public static String KEY_SCORE = "score";
    public static String KEY_PROGRESS = "progress";
    public static String KEY_RIGHT_IMG = "right_img";
    public static String KEY_RIGHT_NAME = "right_name";
    public static String KEY_RIGHT_NAME_DUP = "right_name";

    public ScoreCardData(int type) {
        super(type);
    }

    @Override
    public int getItemHeight() {
        // Every score row gets the same height, however long its texts are.
        return ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.scoreCardHeight);
    }

    @Override
    public boolean parse(JSONObject jo) {
        boolean result = true;
        itemId = jo.optString("item_id");
        time = jo.optString(KEY_TIME);
        leftImg = jo.optString(KEY_LEFT_IMG);
        leftName = jo.optString(KEY_LEFT_NAME);
        score = jo.optString(KEY_SCORE);
        progress = jo.optString(KEY_PROGRESS);
        rightName = jo.optString(KEY_RIGHT_NAME);
        rightImg = jo.optString(KEY_RIGHT_IMG);
        rightLabel = jo.optString(KEY_RIGHT_NAME_DUP);
        srcType = jo.optString("src_type");
        return result;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
};
