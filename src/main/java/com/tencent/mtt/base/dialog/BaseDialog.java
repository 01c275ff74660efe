package com.tencent.mtt.base.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The plain dialog that the app's own dialogs extend and fill themselves; {@code base.BaseDialog}
 * and {@code basic.BaseDialog} are other names of it.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
