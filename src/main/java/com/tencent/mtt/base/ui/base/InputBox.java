/*
 * Puts an edit field and a clear button in a frame inside this linear layout, and forwards the
 * text, hint, colour, size, input type and enabled settings to the edit field. The clear button's
 * visibility is worked out again after every text change, when its flag changes and when the box
 * is enabled or disabled. The inner field is built so that attaching it does not open the
 * keyboard; showInputMethod opens it on demand.
 */
package com.tencent.mtt.base.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

/** A one-line input field with an optional clear button; the field's settings pass to its edit view. */
public class InputBox extends QBLinearLayout {

    /** The field and its clear button. */
    public static class InputView extends FrameLayout {
        /**
         * Overrides shouldAutoShowInputMethod to return false, so attaching the box neither takes
         * focus nor opens the keyboard.
         */
        final MttEditTextViewNew editView;
        final TextView clearButton;
        boolean showClearButton = true;

        InputView(Context context) {
            super(context);
            editView = new MttEditTextViewNew(context) {
                @Override
                public boolean shouldAutoShowInputMethod() {
                    return false;
                }
            };
            // Drops the edit field's own background drawable.
            editView.setBackground(null);
            // Fills the frame; the clear button is added after it, so it is drawn on top at the
            // end edge.
            addView(editView, new FrameLayout.LayoutParams(-1, -1));
            clearButton = new TextView(context);
            clearButton.setText("\u00d7");
            clearButton.setGravity(Gravity.CENTER);
            // Stays hidden until text is entered; the afterTextChanged watcher below shows it.
            clearButton.setVisibility(View.GONE);
            clearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the text fires afterTextChanged, which hides the button again.
                    editView.setText("");
                }
            });
            // -2 is WRAP_CONTENT width and -1 is MATCH_PARENT height; the button sits at the end
            // edge, vertically centred.
            addView(clearButton, new FrameLayout.LayoutParams(-2, -1, Gravity.END | Gravity.CENTER_VERTICAL));
            editView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateClearButton();
                }
            });
        }

        public void setShowClearButton(boolean show) {
            showClearButton = show;
            updateClearButton();
        }

        void updateClearButton() {
            // Example: with the flag on, the field enabled and text "ab" (length 2), the button
            // shows; if any of the three fails, it is hidden.
            boolean visible = showClearButton && editView.isEnabled() && editView.length() > 0;
            clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final InputView inputView;

    public InputBox(Context context, boolean memoryCacheable) {
        super(context, memoryCacheable);
        // Descendants are offered focus before the box, so focus requests reach the edit field.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        inputView = new InputView(context);
        addView(inputView, new LinearLayout.LayoutParams(-1, -1));
    }

    public MttEditTextViewNew getEditView() {
        return inputView.editView;
    }

    public String getInputText() {
        return inputView.editView.getText().toString();
    }

    /** Size in pixels. */
    public void setInputTextSize(float px) {
        inputView.editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setInputType(int type) {
        inputView.editView.setInputType(type);
    }

    public void setImeOptions(int options) {
        inputView.editView.setImeOptions(options);
    }

    public void setSingleLine(boolean singleLine) {
        inputView.editView.setSingleLine(singleLine);
    }

    public void setTextColor(int color) {
        inputView.editView.setTextColor(color);
    }

    public void setHintTextColor(int color) {
        // Wraps the single colour in a ColorStateList, so the hint has that colour in every state.
        inputView.editView.setHintTextColor(ColorStateList.valueOf(color));
    }

    public void setHint(CharSequence hint) {
        inputView.editView.setHint(hint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // ViewGroup.setEnabled does not pass the state to children, so the field is set on its
        // own; the button is then checked again because its visibility depends on isEnabled.
        inputView.editView.setEnabled(enabled);
        inputView.updateClearButton();
    }

    public void showInputMethod() {
        // Takes focus and asks for the soft keyboard, even though the field does not open it by
        // itself on attach.
        inputView.editView.showInputMethod();
    }
}
