/*
 * Builds a titled dialog with one text row per item, in item order; tapping a row reports that
 * row's position in the array to the listener and then closes the dialog.
 */
package com.tencent.mtt.base.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A {@link QBDialog} listing items; a tap tells the listener the item's place and closes the dialog. */
public class ChoiceDialog extends QBDialog {

    public ChoiceDialog(Context context, String title, String[] items, final OnItemClickListener listener) {
        super(context);
        showTitle(title);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 12);
        for (int i = 0; i < items.length; i++) {
            // A copy fixed per pass, so each row's click handler reports its own position, 0 for
            // the first item.
            final int index = i;
            TextView row = new TextView(context);
            row.setText(items[i]);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(0, pad, 0, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null; the dialog still closes either way.
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                    dismiss();
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(-1, -2));
        }
        setCustomView(list);
    }
}
