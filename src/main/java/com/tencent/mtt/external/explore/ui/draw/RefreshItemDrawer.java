/*
 * Builds rising items and draws each one as a square bitmap. setBounds and setItemSize must be
 * called before createItem, because column positions and the start height come from the static
 * width, height and size. Every call shares one Paint and one RectF.
 */
package com.tencent.mtt.external.explore.ui.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.data.RefreshItem;
import com.tencent.mtt.external.explore.type.EntityType;

/**
 * Makes and draws the refresh background pictures. Items take turns over four columns and the two
 * entity pictures, and each rises through the whole area in RISE_MS.
 */
public class RefreshItemDrawer {
    static final int COLUMNS = 4;
    static final long RISE_MS = 8000;

    private static float itemSizeDp = 18f;
    private static int width;
    private static int height;
    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private static final RectF dst = new RectF();

    public static void setItemSize(float sizeDp) {
        itemSizeDp = sizeDp;
    }

    public static void setBounds(int w, int h) {
        width = w;
        height = h;
    }

    static float itemSizePx() {
        return itemSizeDp * ResourceUtils.getDensity();
    }

    /**
     * The column is index % COLUMNS and x is that column's centre: with width 400, index 5 lands
     * in column 1 at (1 + 0.5) * 400 / 4 = 150. Even indexes get the first entity type and odd
     * indexes the second. height + size and -size lie one item size past the bottom and top edges.
     */
    public static RefreshItem createItem(int index) {
        float size = itemSizePx();
        float x = (index % COLUMNS + 0.5f) * width / COLUMNS;
        EntityType type = index % 2 == 0 ? EntityType.ENTITY_TYPE_1 : EntityType.ENTITY_TYPE_2;
        return new RefreshItem(index, type, x, height + size, -size, RISE_MS);
    }

    public static void draw(Canvas canvas, RefreshItem item, Bitmap bitmap) {
        if (canvas == null || item == null || bitmap == null || item.alpha <= 0) {
            return;
        }
        // An 18 dp item at density 2 is 36 px, so dst becomes a 36 px square centred on the item's
        // x and y.
        float half = itemSizePx() / 2f;
        dst.set(item.x - half, item.y - half, item.x + half, item.y + half);
        paint.setAlpha(item.alpha);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }
}
