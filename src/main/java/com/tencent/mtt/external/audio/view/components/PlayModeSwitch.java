/*
 * The mode list keeps the tap order, and two sparse arrays map each mode to its image and tint.
 * show() draws whatever the current mode maps to. Setting images and setting the mode can come in
 * either order, because adding an image for the current mode redraws at once.
 */
package com.tencent.mtt.external.audio.view.components;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;

import java.util.ArrayList;

/**
 * An image button with modes (or states), each with its image and tint. A tap moves to the next
 * mode in the order they were added and tells the listener the new mode.
 */
public class PlayModeSwitch extends QBImageView implements View.OnClickListener {

    public interface ModeSwitchListener {
        void onModeSwitch(int newMode, View view);
    }

    private final ArrayList<Integer> modes = new ArrayList<>();
    private final SparseIntArray images = new SparseIntArray();
    private final SparseIntArray tints = new SparseIntArray();
    private ModeSwitchListener listener;
    /**
     * The mode is 0 until setMode is called.
     */
    private int mode;

    public PlayModeSwitch(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setModeImage(int mode, int imageId, int colorId) {
        // Setting a mode's image again replaces it but keeps the mode's first place in the tap
        // order.
        if (!modes.contains(mode)) modes.add(mode);
        images.put(mode, imageId);
        tints.put(mode, colorId);
        // This redraws at once when the changed mode is the one shown.
        if (mode == this.mode) show();
    }

    public void setStateImage(int state, int imageId) {
        // States share the mode tables, with a tint of 0.
        setModeImage(state, imageId, 0);
    }

    public void setMode(int mode) {
        this.mode = mode;
        show();
    }

    public void setState(int state) {
        setMode(state);
    }

    public void setModeSwitchListener(ModeSwitchListener listener) {
        this.listener = listener;
    }

    private void show() {
        int imageId = images.get(mode);
        // An image id of 0 means none was set for this mode, and the current image is left as it
        // is.
        if (imageId != 0) setImageIds(imageId, tints.get(mode));
    }

    @Override
    public void onClick(View v) {
        if (modes.isEmpty()) return;
        // With modes [1,2,3] and mode 3, the index is (2+1)%3=0, so the next mode is 1. A mode not
        // in the list gives indexOf -1, so the first mode is picked.
        setMode(modes.get((modes.indexOf(mode) + 1) % modes.size()));
        if (listener != null) listener.onModeSwitch(mode, this);
    }
}
