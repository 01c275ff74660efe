package com.tencent.mtt.base.ui.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The app's text field. Unless {@link #shouldAutoShowInputMethod()} says otherwise, it takes the
 * focus and opens the keyboard when it is shown.
 */
public class MttEditTextViewNew extends EditText {

    public MttEditTextViewNew(Context context) {
        super(context);
    }

    public boolean shouldAutoShowInputMethod() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldAutoShowInputMethod()) {
            requestFocus();
            post(new Runnable() {
                @Override
                public void run() {
                    showInputMethod();
                }
            });
        }
    }

    public void showInputMethod() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public CharSequence getInputText() {
        return getText();
    }

    public void setHintText(CharSequence hint) {
        setHint(hint);
    }

    public void setTextColorValue(int color) {
        setTextColor(color);
    }

    public void setHintTextColorValue(int color) {
        setHintTextColor(color);
    }

    /** Size in pixels. */
    public void setTextSizeValue(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
