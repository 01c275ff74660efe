/*
 * Builds a row of three items in the constructor. A tap on one passes the platform menu id to the
 * field's onTextContextMenuItem, which does the edit, and then closes the dialog.
 */
package com.tencent.mtt.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The edit menu of a text field (select all, copy, paste), a small dialog placed at a point of the
 * screen.
 */
public class InputDialog extends Dialog {
    private final TextView field;

    public InputDialog(Context context, TextView field) {
        super(context);
        this.field = field;
        // This must come before setContentView, since the platform accepts window features only
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout row = new LinearLayout(context);
        addItem(row, android.R.string.selectAll, android.R.id.selectAll);
        addItem(row, android.R.string.copy, android.R.id.copy);
        addItem(row, android.R.string.paste, android.R.id.paste);
        setContentView(row);
        setCanceledOnTouchOutside(true);
    }

    private void addItem(LinearLayout row, int label, final int action) {
        TextView item = new TextView(getContext());
        item.setText(label);
        item.setId(action);
        // This is 12 dp of padding in pixels: at density 2 it is 24 px, cut to an int.
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                field.onTextContextMenuItem(action);
                dismiss();
            }
        });
        row.addView(item);
    }

    /** Shows the menu with its top left corner at this screen point. */
    public void showAt(int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With LEFT and TOP gravity, x and y count from the screen's top left corner rather than
        // from its centre.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
        show();
    }
}
