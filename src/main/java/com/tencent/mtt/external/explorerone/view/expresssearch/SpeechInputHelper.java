package com.tencent.mtt.external.explorerone.view.expresssearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The one text field the form cards (express number, flight number) share: it is laid over the
 * card's own field while the user types, tells the card of every change, and of the text when
 * the user confirms it with the keyboard's done key.
 */
public class SpeechInputHelper extends FrameLayout implements TextWatcher, TextView.OnEditorActionListener {
    public interface Listener {
        void onTextChanged(CharSequence text);

        void onTextConfirmed(String text);

        void onSpeechStart();

        void onSpeechEnd();
    }

    /** The {@link Listener} of the flight-number form: the confirmed text arrives as onSpeechResult. */
    public interface TextInputListener extends Listener {
        void onSpeechResult(String text);

        @Override
        default void onTextConfirmed(String text) {
            onSpeechResult(text);
        }
    }

    private static SpeechInputHelper instance;

    /** The field itself, filling this frame. */
    public final EditText editText;
    private Listener listener;
    /** Set while the text is changed from code, so the card is not told its own text. */
    private boolean settingText;

    private SpeechInputHelper(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
        addView(editText, new FrameLayout.LayoutParams(-1, -1));
    }

    /** The shared field; null until a card first starts it. */
    public static SpeechInputHelper getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setListener(TextInputListener listener) {
        setListener((Listener) listener);
    }

    /** Other name of {@link #stop}. */
    public void stopListening() {
        stop();
    }

    /** {@link #updatePosition} with the cursor at the end, showing hint while empty. */
    public static void attach(View anchor, String hint) {
        if (instance != null) {
            instance.editText.setHint(hint);
        }
        updatePosition(anchor, -1);
    }

    /** {@link #start} with the cursor at the end, showing hint while empty. */
    public static void attach(View anchor, View.OnClickListener clickListener, TextInputListener listener,
                              String savedText, String text, String hint) {
        start(anchor, clickListener, listener, savedText, text, -1);
        instance.editText.setHint(hint);
    }

    public void setText(CharSequence text) {
        settingText = true;
        try {
            editText.setText(text);
            editText.setSelection(editText.length());
        } finally {
            settingText = false;
        }
    }

    /** Ends typing: the keyboard goes away and the field loses focus. */
    public void stop() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        editText.clearFocus();
    }

    /**
     * Lays the shared field over anchor and opens the keyboard on it. It starts with text (else
     * savedText), the cursor at selection (negative: at the end); clicks on it go to clickListener
     * and its changes to listener.
     */
    public static void start(View anchor, View.OnClickListener clickListener, Listener listener,
                             String savedText, String text, int selection) {
        if (instance == null) {
            instance = new SpeechInputHelper(anchor.getContext().getApplicationContext());
        }
        SpeechInputHelper helper = instance;
        helper.listener = null;
        String start = text != null ? text : (savedText == null ? "" : savedText);
        helper.setText(start);
        if (selection >= 0 && selection <= start.length()) {
            helper.editText.setSelection(selection);
        }
        helper.editText.setOnClickListener(clickListener);
        helper.listener = listener;
        helper.setVisibility(View.VISIBLE);
        updatePosition(anchor, selection);
        helper.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) anchor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(helper.editText, 0);
        }
    }

    /**
     * Puts the shared field over anchor, in the root of anchor's window, at anchor's place and
     * size. Nothing happens before the field exists or while anchor is not in a window.
     */
    public static void updatePosition(View anchor, int selection) {
        if (instance == null || anchor == null || !(anchor.getRootView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) anchor.getRootView();
        if (root == anchor) {
            return;
        }
        int[] anchorAt = new int[2];
        int[] rootAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        root.getLocationInWindow(rootAt);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(anchor.getWidth(), anchor.getHeight());
        params.leftMargin = anchorAt[0] - rootAt[0];
        params.topMargin = anchorAt[1] - rootAt[1];
        if (instance.getParent() != root) {
            if (instance.getParent() != null) {
                ((ViewGroup) instance.getParent()).removeView(instance);
            }
            root.addView(instance, params);
        } else {
            FrameLayout.LayoutParams old = (FrameLayout.LayoutParams) instance.getLayoutParams();
            if (old.width != params.width || old.height != params.height
                    || old.leftMargin != params.leftMargin || old.topMargin != params.topMargin) {
                instance.setLayoutParams(params);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!settingText && listener != null) {
            listener.onTextChanged(s.toString());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            if (listener != null) {
                listener.onTextConfirmed(editText.getText().toString());
            }
            stop();
            return true;
        }
        return false;
    }
}
