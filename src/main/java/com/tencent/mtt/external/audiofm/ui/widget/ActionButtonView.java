package com.tencent.mtt.external.audiofm.ui.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;

/**
 * An icon button with numbered states, each with its own image and tint. A tap tells the listener the state the
 * button was in.
 */
public class ActionButtonView extends QBImageView implements View.OnClickListener {
    public interface ActionButtonListener {
        void onButtonClick(int state, View button);
    }

    private final SparseArray<int[]> states = new SparseArray<>();
    private ActionButtonListener listener;
    private int state = -1;

    public ActionButtonView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
        setOnClickListener(this);
    }

    public void setListener(ActionButtonListener listener) {
        this.listener = listener;
    }

    public void addState(int state, int imageId, int colorId) {
        addState(state, imageId, colorId, colorId);
    }

    public void addState(int state, int imageId, int colorId, int pressedColorId) {
        states.put(state, new int[] { imageId, colorId, pressedColorId });
        if (state == this.state) {
            setState(state);
        }
    }

    /** The same as {@link #addState(int, int, int, int)}. */
    public void setStateImage(int state, int imageId, int colorId, int pressedColorId) {
        addState(state, imageId, colorId, pressedColorId);
    }

    /** Shows the given state's image; a state never added keeps the image shown. */
    public void setState(int state) {
        this.state = state;
        int[] ids = states.get(state);
        if (ids != null) {
            setImageIds(ids[0], ids[1], ids[0], ids[2]);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onButtonClick(state, this);
        }
    }
}
