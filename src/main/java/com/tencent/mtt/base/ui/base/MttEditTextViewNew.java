package com.tencent.mtt.base.ui.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import com.tencent.mtt.base.ui.edittext.EditTextViewBaseNew;

/**
 * The app's text field. Unless {@link #shouldAutoShowInputMethod()} says otherwise, it takes the
 * focus and opens the keyboard when it is shown.
 */
public class MttEditTextViewNew extends EditTextViewBaseNew {

    public interface TextChangeListener {
        void onTextChange(CharSequence text);
    }

    /** False keeps the copy/paste menu from showing on a long press. */
    public boolean longClickMenuEnabled = true;

    public MttEditTextViewNew(Context context) {
        super(context);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return longClickMenuEnabled;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public void setTextChangeListener(final TextChangeListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onTextChange(s);
            }
        });
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        clearFocus();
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

    public void setMaxLineCount(int lines) {
        setMaxLines(lines);
    }

    public void setEditTextColor(int color) {
        setTextColorValue(color);
    }

    public int getEditTextColor() {
        return getCurrentTextColor();
    }

    public void setEditTextSize(int unit, int size) {
        setTextSize(unit, size);
    }

    public void setEditFilters(android.text.InputFilter[] filters) {
        setFilters(filters);
    }

    public void setEditText(CharSequence text) {
        setText(text);
    }

    public Editable getEditText() {
        return getText();
    }

    public void setEditInputType(int type) {
        setInputType(type);
    }

    public void setEditHintColor(int color) {
        setHintTextColorValue(color);
    }

    public void setEditHint(int id) {
        setHint(id);
    }

    public void hideSoftInput() {
        hideInputMethod();
    }

    public void clearEditFocus() {
        clearFocus();
    }
}
