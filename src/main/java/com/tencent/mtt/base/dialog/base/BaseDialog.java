package com.tencent.mtt.base.dialog.base;

import android.content.Context;

/** Other name of {@link com.tencent.mtt.base.dialog.BaseDialog}. */
public class BaseDialog extends com.tencent.mtt.base.dialog.BaseDialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
