/*
 * Builds on the base edit text with helpers that show and hide the keyboard, hooks for text
 * changes and editor actions, an InputDialog edit menu created on first use, and many alias
 * setters that call the standard EditText methods. When attached, if shouldAutoShowInputMethod
 * returns true (by default through isAutoFocusEnabled), it takes focus at once and posts the
 * keyboard request to run later. Subclasses customise it by overriding handleTextChanged,
 * handleEditorAction, setEditSize, createMenuDialog or shouldAutoShowInputMethod.
 */
package com.tencent.mtt.base.ui.base;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import com.tencent.mtt.base.ui.edittext.EditTextViewBaseNew;
import com.tencent.mtt.browser.dialog.InputDialog;

/**
 * The app's text field. Unless {@link #shouldAutoShowInputMethod()} says otherwise, it takes the
 * focus and opens the keyboard when it is shown.
 */
public class MttEditTextViewNew extends EditTextViewBaseNew {

    /**
     * Receives the whole current text after each edit; see setTextChangeListener.
     */
    public interface TextChangeListener {
        void onTextChange(CharSequence text);
    }

    /** False keeps the copy/paste menu from showing on a long press. */
    public boolean longClickMenuEnabled = true;

    /** The edit menu while shown by showMenuAt. */
    protected InputDialog menuDialog;

    public MttEditTextViewNew(Context context) {
        super(context);
        // Sends each onTextChanged to the handleTextChanged hook, so subclasses need no watcher of
        // their own.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Set as the TextView's only editor-action listener;
        // EditTextViewBaseNew.setEditorActionListener replaces it, and handleEditorAction is not
        // called after that.
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                handleEditorAction(actionId);
                // Returning false leaves the action unconsumed, so the default handling (for
                // example moving focus on Next) still runs.
                return false;
            }
        });
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the selection action mode, so no copy/paste bar appears.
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

    /**
     * Each call adds one more watcher and removes none, so after two calls both listeners are told
     * of every change.
     */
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
            // Flag 0 asks for the keyboard to be hidden without any restricting flag.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // Focus is also given up, so showInputMethod requests it again before it opens the
        // keyboard.
        clearFocus();
    }

    public boolean shouldAutoShowInputMethod() {
        return isAutoFocusEnabled();
    }

    public boolean isAutoFocusEnabled() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The normal measure runs first, then its result goes through setEditSize so subclasses
        // can change the final size.
        setEditSize(getMeasuredWidth(), getMeasuredHeight());
    }

    /** Sets the measured size of the box; subclasses may change it. */
    protected void setEditSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    public void setInputHint(String hint) {
        setHintText(hint);
    }

    public void setInputText(CharSequence text) {
        setText(text);
    }

    public void deactivateInput() {
        hideInputMethod();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldAutoShowInputMethod()) {
            // Focus is taken at once, while the keyboard call is posted to the view's queue and
            // runs after this attach finishes.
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
            // SHOW_IMPLICIT is an implicit request, which the system may not act on.
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Takes the focus and opens the keyboard for editing. */
    public void requestEditFocus() {
        showInputMethod();
    }

    public CharSequence getInputText() {
        return getText();
    }

    public void setHintText(CharSequence hint) {
        setHint(hint);
    }

    /** Size in pixels. */
    public void setTextSizeValue(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Hook for each text change. */
    protected void handleTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Hook for each editor action (Done, Go, Search...). */
    public void handleEditorAction(int actionId) {
    }

    protected InputDialog createMenuDialog(Context context) {
        return new InputDialog(context, this);
    }

    /** Shows the edit menu at this screen point. */
    protected void showMenuAt(int left, int top) {
        // Created on first use and reused for every later menu.
        if (menuDialog == null) {
            menuDialog = createMenuDialog(getContext());
        }
        menuDialog.showAt(left, top);
    }

    @Override
    public boolean showContextMenu() {
        // Screen coordinates of the view's top-left corner, where the menu opens.
        int[] location = new int[2];
        getLocationOnScreen(location);
        showMenuAt(location[0], location[1]);
        // Always reports that the menu was handled.
        return true;
    }

    public void setMaxTextLength(int max) {
        // Replaces every existing input filter with this single length limit; for example, with
        // max 10, typed or pasted text past 10 characters is cut off.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setInputTextSize(int px) {
        setTextSizeValue(px);
    }

    /** One line, no frame of its own. */
    public void applyDefaultStyle() {
        setSingleLine(true);
        setBackground(null);
    }

    /** Sets or clears an EditorInfo.IME_* option bit. */
    public void setInputOption(int option, boolean on) {
        // Example: with options 0x6 and option 0x10 turned on, the result is 0x16; turning it off
        // clears only that bit and gives 0x6 again.
        setImeOptions(on ? getImeOptions() | option : getImeOptions() & ~option);
    }

    /** Takes the focus, the cursor at the end. */
    public void activateInput() {
        requestFocus();
        // length() places the cursor after the last character, or at 0 when the text is empty.
        setSelection(length());
    }

    public void showSoftInput() {
        showInputMethod();
    }

    public void setEditText(CharSequence text) {
        setText(text);
    }

    public Editable getEditText() {
        return getText();
    }

    public void setEditHint(int id) {
        setHint(id);
    }

    public void hideSoftInput() {
        hideInputMethod();
    }
}
