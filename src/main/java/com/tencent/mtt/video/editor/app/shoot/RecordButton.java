/*
 * Turns touches into press and release callbacks for recording. onTouchEvent reports ACTION_DOWN
 * as a press, and either ACTION_UP or ACTION_CANCEL as a release, so a gesture taken over by a
 * parent still ends the recording.
 */
package com.tencent.mtt.video.editor.app.shoot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** The hold-to-record button: pressing it starts a recording, lifting the finger ends it. */
public class RecordButton extends TextView {
    public interface RecordListener {
        void onRecordPressed(View v);

        void onRecordReleased(View v);
    }

    private RecordListener listener;

    public RecordButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            int action = event.getActionMasked();
            // Moves and other pointer actions are ignored, so sliding the finger off the button
            // does not end the recording.
            if (action == MotionEvent.ACTION_DOWN) {
                listener.onRecordPressed(this);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onRecordReleased(this);
            }
        }
        // Every event is consumed, even with no listener set, so after ACTION_DOWN the matching UP
        // or CANCEL keeps coming to this view.
        return true;
    }
}
