/*
 * Puts the city picker view into a dialog that fills the screen with no title bar, and passes the
 * caller's select listener straight on to that view, which does all the listing and picking.
 */
package com.tencent.mtt.external.explorerone.common.city;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/** The city picker in a full-screen dialog; plane mode lists airports' cities, else train stations. */
public class CityPickerDialog extends Dialog {
    private final CityPickerView pickerView;

    public CityPickerDialog(Context context, boolean planeMode) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickerView = new CityPickerView(context, planeMode);
        setContentView(pickerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCitySelectListener(CitySelectListener listener) {
        pickerView.setSelectListener(listener);
    }
}
