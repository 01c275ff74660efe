/*
 * Wraps SeekBar so that change callbacks hand callers this AudioSeekBar rather than the plain
 * SeekBar. The bar's height is set through the platform's minimum and maximum height setters.
 */
package com.tencent.mtt.external.audio.view.seek;

import android.content.Context;
import android.os.Build;
import android.widget.SeekBar;

/** The player's seek bar: a SeekBar whose listener is told about this bar, with a settable bar height. */
public class AudioSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(AudioSeekBar seekBar);

        void onProgressChanged(AudioSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(AudioSeekBar seekBar);
    }

    public AudioSeekBar(Context context) {
        super(context);
    }

    public void setMaxBarHeight(int height) {
        // setMaxHeight exists only from API 29, so on older releases the call is skipped and the
        // bar keeps its current height.
        if (Build.VERSION.SDK_INT >= 29) setMaxHeight(height);
    }

    public void setMinBarHeight(int height) {
        if (Build.VERSION.SDK_INT >= 29) setMinHeight(height);
    }

    public void setBarHeight(int height) {
        // Giving the minimum and maximum the same value pins the bar to that height; for example,
        // 6 gives a 6-pixel bar on API 29 and later.
        setMinBarHeight(height);
        setMaxBarHeight(height);
    }

    public void setMaxValue(int max) {
        setMax(max);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        // A null listener clears the platform listener. Otherwise each platform callback is
        // forwarded with AudioSeekBar.this in place of its SeekBar argument.
        setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                listener.onProgressChanged(AudioSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                listener.onStartTrackingTouch(AudioSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                listener.onStopTrackingTouch(AudioSeekBar.this);
            }
        });
    }
}
