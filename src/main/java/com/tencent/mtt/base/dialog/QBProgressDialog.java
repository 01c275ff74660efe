package com.tencent.mtt.base.dialog;

import android.content.Context;

/** Other name of {@link LoadingDialog}. */
public class QBProgressDialog extends LoadingDialog {

    public QBProgressDialog(Context context) {
        super(context);
    }
}
