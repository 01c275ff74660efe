/*
 * A dialog without a title that holds one "Copy" text item. Tapping the item puts the given text
 * on the clipboard as plain text and closes the dialog; a touch outside also closes it.
 */
package com.tencent.mtt.external.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/** A small popup over a long-pressed result row; a tap copies the row's text and closes it. */
class PopupDialog extends Dialog {

    PopupDialog(Activity activity, int theme, final String text) {
        super(activity, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView copy = new TextView(activity);
        copy.setText(android.R.string.copy);
        // 12 dp converted to pixels, e.g. 36 px at density 3.0.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        copy.setPadding(pad, pad, pad, pad);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is absent, the tap only closes the popup.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
                }
                dismiss();
            }
        });
        setContentView(copy);
        setCanceledOnTouchOutside(true);
    }
}
