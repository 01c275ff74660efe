package com.tencent.mtt.browser.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.uifw2.base.ui.widget.QBMenuItemView;

/**
 * A popup list of menu items, shown with its top right corner at the show point (window coordinates).
 */
public class PopupMenuWindow extends PopupWindow {
    private final Context context;
    private final LinearLayout menuContainer;
    private Point showPoint = new Point();

    /**
     * @param focusable     the popup takes focus (back closes it)
     * @param outsideCloses a touch outside closes it
     * @param widthDp       menu width in dp
     * @param backgroundColor the menu's background colour (0 = the popup's own)
     */
    public PopupMenuWindow(Context context, boolean focusable, boolean outsideCloses, int widthDp, int backgroundColor) {
        super(context);
        this.context = context;
        menuContainer = new LinearLayout(context);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        setContentView(menuContainer);
        setWidth(Math.round(widthDp * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(focusable);
        setOutsideTouchable(outsideCloses || !focusable);
        if (backgroundColor != 0) {
            setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
    }

    public ViewGroup getMenuContainer() {
        return menuContainer;
    }

    public void setShowPoint(Point point) {
        showPoint = point;
    }

    /** Adds an item whose view id is id; a tap on it goes to listener. */
    public QBMenuItemView addMenuItem(int id, String title, View.OnClickListener listener) {
        QBMenuItemView item = new QBMenuItemView(context);
        item.setId(id);
        item.setText(title);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setOnClickListener(listener);
        menuContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void show() {
        Activity activity = context instanceof Activity ? (Activity) context : FunctionWindowManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, showPoint.x - getWidth(), showPoint.y);
    }
}
