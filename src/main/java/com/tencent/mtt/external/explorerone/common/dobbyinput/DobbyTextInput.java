/*
 * Shows a horizontal bar made of a one-line text field that takes the free width and a clear
 * button at its natural size, and reports to one DobbyInput listener. Each edit reaches the
 * listener through afterTextChanged. The keyboard's send or done action calls submit, which hands
 * the text to onFinalResult and then empties the box, and that empty text is reported again. The
 * clear button starts hidden and only setClearVisibility shows it, while the box hides it whenever
 * it becomes empty. The listener may be null, and each callback checks for that first.
 */
package com.tencent.mtt.external.explorerone.common.dobbyinput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.R;

/** The assistant's one-line text box with its clear button; it reports to a {@link DobbyInput}. */
public class DobbyTextInput extends QBLinearLayout implements TextWatcher, TextView.OnEditorActionListener {
    private final EditText editText;
    private final QBImageView clearButton;
    private DobbyInput listener;

    public DobbyTextInput(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setBackground(null);
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
        // When focus comes back to a box that already holds text, the send button is offered
        // again; an empty box or a missing listener does nothing.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && getInputText().length() > 0 && listener != null) {
                    listener.showSendButton();
                }
            }
        });
        // With width 0 and weight 1 the field fills whatever width the clear button leaves; -1 is
        // MATCH_PARENT height.
        addView(editText, new LinearLayout.LayoutParams(0, -1, 1));
        clearButton = new QBImageView(context);
        clearButton.setImageNormalId(R.drawable.icon_feeds_searchclean);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        // -2 is WRAP_CONTENT, so the button keeps its image size.
        addView(clearButton, new LinearLayout.LayoutParams(-2, -2));
    }

    public void setInputListener(DobbyInput listener) {
        this.listener = listener;
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setInputText(String text) {
        editText.setText(text);
        // Puts the cursor after the new text, for example at position 3 for "abc".
        editText.setSelection(editText.length());
    }

    public void setClearVisibility(int visibility) {
        clearButton.setVisibility(visibility);
    }

    public void clear() {
        // Goes through setText, so afterTextChanged fires, hides the clear button and tells the
        // listener about the empty text.
        setInputText("");
    }

    /** Hands the text to the listener and empties the box. */
    public void submit() {
        String text = getInputText();
        // The listener gets the text even when it is empty; only a non-empty box is cleared, so an
        // empty submit causes no extra onTextChanged.
        if (listener != null) {
            listener.onFinalResult(text);
        }
        if (text.length() > 0) {
            clear();
        }
    }

    public void showInputMethod() {
        // The keyboard is shown for the focused view, so focus must move to the inner field first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void clearFocus() {
        // Focus is held by the inner field, not by this layout, so it is cleared there too.
        editText.clearFocus();
        super.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This only ever hides the button; showing it is left to setClearVisibility.
        if (s.length() == 0) {
            clearButton.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onTextChanged(s.toString());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // SEND is the action set on the field, and DONE is handled the same way; returning true
        // consumes the action, while any other action returns false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            return true;
        }
        return false;
    }
}
