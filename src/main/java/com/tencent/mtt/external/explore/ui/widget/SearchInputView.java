/*
 * Wraps one MttEditTextViewNew in a frame and turns its events into SearchBarListener calls: focus
 * changes, the keyboard's search action and this view becoming hidden. setListener may come after
 * construction, because each callback checks the listener when it fires. destroy drops the
 * listener.
 */
package com.tencent.mtt.external.explore.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.tencent.mtt.base.ui.base.MttEditTextViewNew;
import com.tencent.mtt.external.explore.ui.base.SearchBarListener;

/**
 * A one-line search box. Its listener is told when the box is taken or left, when a text is
 * submitted from the keyboard, and when the box is hidden.
 */
public class SearchInputView extends FrameLayout {
    public final MttEditTextViewNew inputView;
    private SearchBarListener listener;

    public SearchInputView(Context context) {
        super(context);
        inputView = new MttEditTextViewNew(context) {
            @Override
            public boolean isAutoFocusEnabled() {
                // The box does not take focus by itself, so onActivate waits until focus is given
                // to it.
                return false;
            }

            @Override
            public void handleEditorAction(int actionId) {
                // Any editor action submits the current text, whatever the actionId is.
                if (listener != null) {
                    listener.onSearchSubmit(String.valueOf(getInputText()));
                }
            }
        };
        inputView.setSingleLine();
        inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputView.setBackground(null);
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (listener == null) {
                    return;
                }
                if (focused) {
                    listener.onActivate();
                } else {
                    listener.onDeactivate();
                }
            }
        });
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setListener(SearchBarListener listener) {
        this.listener = listener;
    }

    public void hideInputMethod() {
        inputView.hideInputMethod();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both INVISIBLE and GONE count as hidden, whether this view or an ancestor changed.
        if (visibility != VISIBLE && listener != null) {
            listener.onHidden();
        }
    }

    public void destroy() {
        // The listener is cleared first, so focus or visibility changes while the keyboard closes
        // reach no one.
        listener = null;
        inputView.hideInputMethod();
    }
}
