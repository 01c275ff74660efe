package com.tencent.mtt.external.explore.ui.card.data;

import android.graphics.Bitmap;

import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.external.explore.util.ScreenUtils;

import org.json.JSONObject;

/** Feed row type 11: one picture by url; bitmap holds it once loaded. A card fills the screen height. */
public class ImageItem extends ExploreItem {
    public static final int TYPE = 11;
    public String url;
    public Bitmap bitmap;

    public ImageItem() {
        super(TYPE);
    }

    @Override
    public boolean parse(JSONObject jo) {
        url = jo.optString("url");
        return url.length() > 0;
    }

    @Override
    public int getItemHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
