/*
 * Adapts TextView's editor-action callback so a listener receives this view typed as
 * EditTextViewBaseNew; setting one replaces any editor-action listener set before.
 */
package com.tencent.mtt.base.ui.edittext;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/** The base of the app's text fields; the editor action (Done, Go, ...) goes to one listener. */
public class EditTextViewBaseNew extends EditText {

    public interface EditorActionListener {
        boolean onEditorAction(EditTextViewBaseNew view, int actionId, KeyEvent event);
    }

    public EditTextViewBaseNew(Context context) {
        super(context);
    }

    public void setEditorActionListener(final EditorActionListener listener) {
        // Null clears the listener; otherwise the adapter returns the listener's result, where
        // true marks the action as consumed.
        setOnEditorActionListener(listener == null ? null : new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return listener.onEditorAction(EditTextViewBaseNew.this, actionId, event);
            }
        });
    }
}
