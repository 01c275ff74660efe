package com.tencent.mtt.base.dialog.skin;

import android.content.Context;

import android.app.Dialog;

/**
 * A dialog that redraws itself in a new skin. While it is showing it is listed in
 * {@link DialogManager} under its activity, which tells it of a skin change.
 */
public abstract class SkinDialog extends Dialog {

    public SkinDialog(Context context) {
        super(context);
    }

    /** The skin changed: reload the skin's resources. */
    public abstract void onSkinChanged();

    /** The skin changed while showing: apply the new resources to the views. */
    public abstract void onSwitchSkin();

    @Override
    public void show() {
        super.show();
        DialogManager.getInstance().add(this);
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().remove(this);
        super.dismiss();
    }
}
