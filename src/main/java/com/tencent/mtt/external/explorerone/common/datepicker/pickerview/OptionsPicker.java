/*
 * Shows one NumberPicker whose positions are the indexes into a list of strings, in a dialog
 * anchored to the bottom and built by Builder. setPicker loads the list and selects its first
 * entry. Confirm closes the dialog and reports the chosen index as the first of three option
 * values; the other two are always 0.
 */
package com.tencent.mtt.external.explorerone.common.datepicker.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/** One option chosen on a wheel in a dialog at the bottom of the screen; the confirm button hands its index on. */
public class OptionsPicker {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Dialog dialog;
    private final NumberPicker wheel;

    private OptionsPicker(Context context, final OnOptionsSelectListener listener) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        Button confirm = new Button(context);
        confirm.setText("确定");
        root.addView(confirm, new LinearLayout.LayoutParams(-2, -2));
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(wheel, new LinearLayout.LayoutParams(-1, -2));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Before any setPicker call the wheel has no displayed values, and confirm then
                // only closes the dialog without calling the listener.
                if (listener != null && wheel.getDisplayedValues() != null) {
                    // Because the minimum is 0, the wheel's value is the list index: the third
                    // option reports 2.
                    listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
                }
            }
        });
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /** The options on the wheel, the first chosen. */
    public void setPicker(List<String> options) {
        // The old labels are cleared first so the wheel does not read a shorter previous list
        // while its range widens to the new size.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // Math.max keeps the maximum at 0 rather than -1 when the list is empty.
        wheel.setMaxValue(Math.max(0, options.size() - 1));
        wheel.setDisplayedValues(options.toArray(new String[0]));
        wheel.setValue(0);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPicker build() {
            return new OptionsPicker(context, listener);
        }
    }
}
