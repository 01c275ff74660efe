package com.tencent.mtt.external.tencentsim.ui;

import android.widget.Toast;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.ui.MttToaster;

/** Tells the user, once the phone's order is found active, that the free-data plan is on. */
public class TencentSimActiveTip {
    public static void show() {
        MttToaster.show(AppResources.StringRes.tencentsim_active_tip, Toast.LENGTH_LONG);
    }
}
