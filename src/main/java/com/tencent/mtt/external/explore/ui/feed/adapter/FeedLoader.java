package com.tencent.mtt.external.explore.ui.feed.adapter;

import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.ui.card.data.ImageItem;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.external.explore.ui.h.b.scorecard.ScoreCardData;
import com.tencent.mtt.external.explore.ui.h.b.textcard.DescItemData;
import com.tencent.mtt.external.explore.ui.h.b.textcard.TextItemData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The feed rows of entities: what is asked for them, and the rows made from the server's answer. */
public class FeedLoader {
    public static final int TYPE_DESC = 10;
    public static final int TYPE_IMAGE = ImageItem.TYPE;
    public static final int TYPE_TEXT = 14;
    public static final int TYPE_SCORE = 19;

    /** One ask for the feed of entities (the last is the one shown), by key, of a kind, at most count rows. */
    public static class Request {
        public final String key;
        public final String query;
        public final List<EntityInfo> entities;
        public final int type;
        public final int count;

        public Request(String key, String query, List<EntityInfo> entities, int type, int count) {
            this.key = key;
            this.query = query;
            this.entities = entities;
            this.type = type;
            this.count = count;
        }

        /** The ids of the entities asked for, leaving out the missing ones. */
        public ArrayList<String> ids() {
            ArrayList<String> ids = new ArrayList<String>();
            for (EntityInfo entity : entities) {
                if (entity != null) {
                    ids.add(entity.getId());
                }
            }
            return ids;
        }
    }

    /** The row of the type, empty; null for a type no row is made for. */
    public static ExploreItem createItem(int type) {
        switch (type) {
            case TYPE_DESC:
                return new DescItemData(type);
            case TYPE_IMAGE:
                return new ImageItem();
            case TYPE_TEXT:
                return new TextItemData(type);
            case TYPE_SCORE:
                return new ScoreCardData(type);
            default:
                return null;
        }
    }

    /** The rows of the server's answer (each a JSON object with its "type"), leaving out those that do not parse. */
    public static List<ExploreItem> parse(List<?> rows) {
        ArrayList<ExploreItem> items = new ArrayList<ExploreItem>();
        if (rows == null) {
            return items;
        }
        for (Object row : rows) {
            try {
                JSONObject jo = new JSONObject(String.valueOf(row));
                ExploreItem item = createItem(jo.optInt("type"));
                if (item != null && item.parse(jo)) {
                    items.add(item);
                }
            } catch (Exception e) {
                // a row that is not JSON is left out
            }
        }
        return items;
    }
}
