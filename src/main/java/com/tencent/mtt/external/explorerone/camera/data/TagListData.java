/*
 * Carries one tag-row card: the constructor fixes the data type at 18, which CardData2's getType
 * reports, and the row's layout settings sit beside its list of tags.
 */
package com.tencent.mtt.external.explorerone.camera.data;

import com.tencent.mtt.external.explorerone.camera.model.CardData2;

import java.util.ArrayList;
import java.util.List;

/** Card of type 18: a row of tags (align 1 centre, 2 left, 3 right; textStyle 1 emphasis). */
public class TagListData extends CardData2 {
    public int align;
    public int showSeparator;
    public int textStyle;
    /**
     * Starts empty, not null.
     */
    public List<TagItem> items = new ArrayList<>();

    public TagListData() {
        super(18);
    }

    public static class TagItem {
        public String name;
        public String subtitle;
        public String imageUrl;
        public boolean hasBadge;
        public String url;
        public String trackId;
    }
}
