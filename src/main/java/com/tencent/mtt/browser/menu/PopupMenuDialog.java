package com.tencent.mtt.browser.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.mtt.browser.popup.PopupMenuWindow;

/**
 * The popup menu under the name the map toolbar uses: items are added by id and title, the menu
 * shows with its top right corner at the anchor, and its dismissal is told as a dialog's.
 */
public class PopupMenuDialog extends PopupMenuWindow {
    private static final int DEFAULT_WIDTH_DP = 160;

    public PopupMenuDialog(Context context) {
        super(context, true, true, DEFAULT_WIDTH_DP, 0);
    }

    public void setAnchor(Point point) {
        setShowPoint(point);
    }

    /** Menu width in dp. */
    public void setMenuWidth(int widthDp) {
        setWidth(Math.round(widthDp * getContentView().getResources().getDisplayMetrics().density));
    }

    public void addItem(int id, String title, View.OnClickListener listener) {
        addMenuItem(id, title, listener);
    }

    /** The listener is told with a null dialog when the menu closes. */
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener == null ? null : new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss(null);
            }
        });
    }
}
