package com.tencent.mtt.base.dialog;

import android.content.Context;
import android.view.View;

/** A {@link QBDialog} with a confirm (100) and a cancel (101) button, built by {@link DialogBuilder}. */
public class CommonDialog extends QBDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    /** The listener hears the confirm button only; either button closes the dialog. */
    public void setOnPositiveClickListener(final View.OnClickListener listener) {
        setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == FIRST_BUTTON_ID && listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
