package com.tencent.mtt.external.audiofm.ui.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;

/**
 * An icon-and-label button of the FM list bars with numbered states (also called tabs), each with its own label
 * and icon. A tap tells the listener the state the button was in.
 */
public class ActionBarButton extends QBImageTextView implements View.OnClickListener {
    public interface ActionBarListener {
        void onButtonClick(int state, View button);
    }

    private static final class State {
        final String label;
        final int iconId;
        final int colorId;

        State(String label, int iconId, int colorId) {
            this.label = label;
            this.iconId = iconId;
            this.colorId = colorId;
        }
    }

    private final SparseArray<State> states = new SparseArray<>();
    private ActionBarListener listener;
    private int state = -1;

    public ActionBarButton(Context context) {
        super(context, IMAGE_LEFT);
        setOnClickListener(this);
    }

    public void setListener(ActionBarListener listener) {
        this.listener = listener;
    }

    public void setActionBarListener(ActionBarListener listener) {
        setListener(listener);
    }

    /** Adds (or replaces) a state; the state shown now is redrawn. */
    public void addState(int state, String label, int iconId, int colorId) {
        states.put(state, new State(label, iconId, colorId));
        if (state == this.state) {
            setState(state);
        }
    }

    public void addTab(int state, String label, int iconId, int colorId) {
        addState(state, label, iconId, colorId);
    }

    /** Shows the given state's label and icon; a state never added keeps what is shown. */
    public void setState(int state) {
        this.state = state;
        State s = states.get(state);
        if (s != null) {
            setText(s.label);
            if (s.iconId != 0) {
                setImageIds(s.iconId, s.colorId);
            }
        }
    }

    public void selectTab(int state) {
        setState(state);
    }

    public void setFontSize(int px) {
        setTextSizePx(px);
    }

    public void setItemSpacing(int px) {
        setSpacing(px);
    }

    public void setBackgroundId(int colorId) {
        setBackgroundIds(0, colorId);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && isEnabled()) {
            listener.onButtonClick(state, this);
        }
    }
}
