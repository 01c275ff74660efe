package com.tencent.mtt.browser.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

import java.util.ArrayList;

/**
 * Menu items in rows of equal columns, the rows in the middle of the view: layoutItems puts the items
 * added so far into rows, each item keeping its own height. With columns 0 there are at most six a row, spread evenly over the rows
 * (eleven items: six and five).
 */
class MenuRowView extends QBLinearLayout {
    private static final int MAX_COLUMNS = 6;
    private final ArrayList<View> items = new ArrayList<>();
    private final int columns;
    private final int columnSpacing;
    private int rowSpacing;

    MenuRowView(Context context, int columns, int columnSpacing, int rowSpacing) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.columns = columns;
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
    }

    void addItem(View item) {
        items.add(item);
    }

    int getItemCount() {
        return items.size();
    }

    /** The space between two rows. */
    void setItemPadding(int padding) {
        rowSpacing = padding;
    }

    void layoutItems() {
        removeAllViews();
        int count = items.size();
        int perRow = columns;
        if (perRow <= 0) {
            int rows = (count + MAX_COLUMNS - 1) / MAX_COLUMNS;
            perRow = rows == 0 ? 1 : (count + rows - 1) / rows;
        }
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % perRow == 0) {
                row = new QBLinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : rowSpacing;
                addView(row, rowParams);
            }
            View item = items.get(i);
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            ViewGroup.LayoutParams own = item.getLayoutParams();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    own != null ? own.height : ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = i % perRow == 0 ? 0 : columnSpacing;
            row.addView(item, params);
        }
        // The last row keeps the columns of the others.
        for (int i = count; row != null && i % perRow != 0; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0, 1);
            params.leftMargin = columnSpacing;
            row.addView(new View(getContext()), params);
        }
    }
}
