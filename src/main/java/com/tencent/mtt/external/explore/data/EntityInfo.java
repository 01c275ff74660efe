package com.tencent.mtt.external.explore.data;

import android.graphics.RectF;

import com.tencent.mtt.external.explore.anim.model.MotionState;
import com.tencent.mtt.external.explore.common.ExploreDimens;
import com.tencent.mtt.external.explore.data.layout.EntityPosition;
import com.tencent.mtt.external.explore.type.EntityType;

import org.json.JSONObject;

/**
 * One entity of the explore feed: who it is (id, title, tag, kind, the picture type it is drawn
 * as, where it came from), the entity it was reached from, how it is shown (central or round the
 * central one, highlighted, hidden, a placeholder) and where: the point it rests at (base, origin),
 * the point it is laid out at, the point it returns to (initial, target), the centre of its group
 * (anchor) and how far its view is moved now (offset). The two entity views read these under
 * their own names.
 */
public class EntityInfo {
    /** The entity's picture. */
    public static class ImageInfo {
        public final String url;

        ImageInfo(String url) {
            this.url = url;
        }
    }

    private final String id;
    private final String title;
    private final String tag;
    private final int type;
    private final EntityType entityType;
    private final String source;
    private final String extra;
    private final EntityItemInfo itemInfo;
    private final EntityInfo parent;
    private final ImageInfo imageInfo;
    private int index;
    private boolean main;
    private boolean active;
    private boolean hidden;
    private boolean placeholder;
    private boolean labelHidden;
    private boolean blurDisabled;
    private float size = ExploreDimens.defaultSize;
    private final MotionState origin = new MotionState();
    private final MotionState layout = new MotionState();
    private final MotionState target = new MotionState();
    private final MotionState center = new MotionState();
    private final MotionState offset = new MotionState();
    private final RectF frame = new RectF();

    public EntityInfo(String id, String title, String tag, int type, EntityType entityType, String source,
                      String extra, EntityItemInfo itemInfo, EntityInfo parent) {
        this.id = id;
        this.title = title;
        this.tag = tag;
        this.type = type;
        this.entityType = entityType;
        this.source = source;
        this.extra = extra;
        this.itemInfo = itemInfo;
        this.parent = parent;
        this.imageInfo = new ImageInfo(itemInfo == null ? "" : itemInfo.imageUrl);
    }

    /**
     * An entity as the explore server sends it: id, name, tag, type (its kind), entityType (the
     * picture it is drawn as: 0, 1, 2), viewType, icon (picture address), placeholder, blur (0 to
     * leave its picture unblurred), extra.
     */
    public static EntityInfo fromJson(JSONObject jo, EntityInfo parent, String source) {
        EntityType[] pictures = EntityType.values();
        int picture = Math.max(0, Math.min(pictures.length - 1, jo.optInt("entityType")));
        EntityItemInfo item = new EntityItemInfo(jo.optInt("viewType", 1), parent == null, jo.optString("icon"));
        EntityInfo entity = new EntityInfo(jo.optString("id"), jo.optString("name"), jo.optString("tag"),
                jo.optInt("type"), pictures[picture], source, jo.optString("extra"), item, parent);
        entity.placeholder = jo.optBoolean("placeholder");
        entity.blurDisabled = jo.optInt("blur", 1) == 0;
        entity.main = parent == null;
        return entity;
    }

    public String getId() {
        return id;
    }

    public String getEntityId() {
        return id;
    }

    public String getKey() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    /** The entity's kind, as the server numbers it. */
    public int getType() {
        return type;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public EntityType getDisplayType() {
        return entityType;
    }

    public EntityType getCurrentType() {
        return entityType;
    }

    /** Where the entity was found: the request it came from. */
    public String getSource() {
        return source;
    }

    public String getExtra() {
        return extra;
    }

    public EntityItemInfo getItemInfo() {
        return itemInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public EntityInfo getParent() {
        return parent;
    }

    public EntityInfo getParentEntity() {
        return parent;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The central entity of its group. */
    public boolean isMain() {
        return main;
    }

    public boolean isCenter() {
        return main;
    }

    public boolean isChild() {
        return parent != null && !main;
    }

    /** Chosen by the user. */
    public boolean isActive() {
        return active;
    }

    public boolean isHighlighted() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public boolean isLabelHidden() {
        return labelHidden;
    }

    public boolean isNameHidden() {
        return labelHidden;
    }

    public boolean showsLabel() {
        return !labelHidden;
    }

    /** A chosen entity's title is drawn below its centre. */
    public boolean needsTitleOffset() {
        return active;
    }

    public boolean isBlurDisabled() {
        return blurDisabled;
    }

    /** The entity's radius. */
    public float getSize() {
        return size;
    }

    public float getDisplaySize() {
        return size;
    }

    public int getSizeOffset() {
        return Math.round(size - ExploreDimens.defaultSize);
    }

    /**
     * Places the entity: it rests at (x, y) with radius size in a group centred at (centerX,
     * centerY). Its view is laid out where its parent rests (the entity moves out from there), or
     * at its own point when it has no parent.
     */
    public void place(float x, float y, float size, float centerX, float centerY) {
        this.size = size;
        setPosition(x, y);
        target.x = x;
        target.y = y;
        center.x = centerX;
        center.y = centerY;
        layout.x = parent == null ? x : parent.origin.x;
        layout.y = parent == null ? y : parent.origin.y;
        updatePosition();
    }

    public MotionState getBasePosition() {
        return origin;
    }

    public MotionState getOriginPoint() {
        return origin;
    }

    public MotionState getInitialPosition() {
        return target;
    }

    public MotionState getTargetPoint() {
        return target;
    }

    public MotionState getLayoutPosition() {
        return layout;
    }

    public MotionState getLayoutPoint() {
        return layout;
    }

    public MotionState getAnchorPosition() {
        return center;
    }

    public MotionState getCenterPoint() {
        return center;
    }

    public MotionState getOffset() {
        return offset;
    }

    public MotionState getCurrentPoint() {
        return offset;
    }

    public EntityPosition getEntityPosition() {
        return itemInfo.position;
    }

    public EntityPosition getPosition() {
        return itemInfo.position;
    }

    /** The point the entity rests at. */
    public void setPosition(float x, float y) {
        origin.x = x;
        origin.y = y;
    }

    /** How far the entity's view is moved from where it is laid out. */
    public void setTranslation(float x, float y) {
        offset.x = x;
        offset.y = y;
        refreshState();
    }

    /** The placed point follows the resting point and the position's offset. */
    public void updatePosition() {
        itemInfo.position.x = origin.x + itemInfo.position.getOffsetX();
        itemInfo.position.y = origin.y + itemInfo.position.getOffsetY();
        refreshState();
    }

    /** The frame follows where the view is now. */
    public void refreshState() {
        float x = layout.x + offset.x;
        float y = layout.y + offset.y;
        frame.set(x - size, y - size, x + size, y + size);
    }

    /** Where the entity's view is now, in its container. */
    public RectF getFrame() {
        return frame;
    }
}
