/*
 * Builds a dialog whose custom view is a vertical list of text rows, one per string of the array
 * chosen in the constructor. Each tap dismisses the dialog first, then reports the row's index,
 * text and view to the listener, if one is set.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.dialog.QBDialog;

/**
 * The menu of an FM list row: the items of a string array (given its id; given the menu dialog style instead, the
 * downloaded track's menu: share, delete); a tap tells the listener the item's place and text.
 */
public class MenuDialog extends QBDialog {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id, String text, View view);
    }

    private OnMenuItemClickListener listener;

    public MenuDialog(Context context, int itemsArrayId) {
        super(context);
        // Checks the resource type of the given id: when it names a style rather than an array,
        // the record menu array is loaded in its place.
        boolean style = "style".equals(context.getResources().getResourceTypeName(itemsArrayId));
        String[] items = context.getResources().getStringArray(style ? AppResources.ArrayRes.audiofm_record_menu : itemsArrayId);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 12dp is turned into pixels with the screen density; for example, a density of 2.0 gives
        // 24px above and below each row.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            // The index is the row's position in the array, starting at 0; listeners switch on
            // this value.
            final int id = i;
            final String text = items[i];
            TextView row = new TextView(context);
            row.setText(text);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(0, pad, 0, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss runs before the listener check, so the menu closes on any tap,
                    // even when no listener is set.
                    dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(id, text, v);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setCustomView(list);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }
}
