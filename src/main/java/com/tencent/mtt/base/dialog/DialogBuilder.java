package com.tencent.mtt.base.dialog;

import android.content.Context;

import com.quadevo.facechanger.AppResources;

/** Builds a {@link CommonDialog}: a title, a message and the confirm and cancel buttons. */
public class DialogBuilder extends QBDialogBuilder {

    public DialogBuilder() {
        setPositiveButton(AppResources.CommonStringRes.confirm);
        setNegativeButton(AppResources.CommonStringRes.cancel);
    }

    /** The style is that of {@link QBDialogBuilder#setTitle(int, int)}. */
    public DialogBuilder setTitle(String title, int style) {
        setTitle(title);
        return this;
    }

    @Override
    QBDialog newDialog(Context context) {
        return new CommonDialog(context);
    }

    /** Builds on the resumed activity; null when no activity of the app is in front. */
    @Override
    public CommonDialog build() {
        return (CommonDialog) create();
    }
}
