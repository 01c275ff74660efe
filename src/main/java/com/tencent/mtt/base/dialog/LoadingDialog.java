package com.tencent.mtt.base.dialog;

import android.content.Context;
import android.widget.ProgressBar;

/** A {@link QBDialog} with a turning progress wheel below its text, shown while work runs. */
public class LoadingDialog extends QBDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCustomView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
