/*
 * A dialog with no title that fills the screen on a white background.
 */
package com.tencent.mtt.operation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import android.app.Dialog;

/** The full-screen dialog of the operations panel; back closes it. */
public class OperationDialog extends Dialog {
    public OperationDialog(Context context) {
        super(context);
        // The no-title feature must be requested before any content is set, so it is requested
        // here in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // MATCH_PARENT in both directions stretches the window over the whole screen instead
            // of the default dialog size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
