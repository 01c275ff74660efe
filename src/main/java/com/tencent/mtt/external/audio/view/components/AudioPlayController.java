package com.tencent.mtt.external.audio.view.components;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.external.audio.control.AudioPlayFacade;

/**
 * The sleep timer. Mode 1 stops at the end of the current track (the panel feeds the remaining
 * time through updateRemaining); mode 2 counts down the given time itself. The remaining time goes
 * to the PlaybackManager listeners; at zero the player is paused and the timer ends.
 */
public final class AudioPlayController implements Handler.Callback {

    private static final AudioPlayController INSTANCE = new AudioPlayController();
    private static final long TICK = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private int mode;
    private long remaining;

    public static AudioPlayController getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode, int value) {
        this.mode = mode;
    }

    /** countDown: the timer ticks by itself; otherwise updateRemaining moves it. */
    public void start(int millis, boolean countDown) {
        handler.removeCallbacksAndMessages(null);
        remaining = millis;
        PlaybackManager.getInstance().updateProgressText(remaining);
        if (countDown) {
            handler.sendEmptyMessageDelayed(0, TICK);
        }
    }

    public void updateRemaining(int millis) {
        if (mode != 1) return;
        remaining = millis;
        if (remaining <= 0) {
            finish();
        } else {
            PlaybackManager.getInstance().updateProgressText(remaining);
        }
    }

    public void cancel() {
        mode = 0;
        handler.removeCallbacksAndMessages(null);
        PlaybackManager.getInstance().resetProgressText();
    }

    private void finish() {
        AudioPlayFacade.getInstance().getPlayer().stop(); // stop() pauses the engine
        cancel();
    }

    @Override
    public boolean handleMessage(Message msg) {
        remaining -= TICK;
        if (remaining <= 0) {
            finish();
        } else {
            PlaybackManager.getInstance().updateProgressText(remaining);
            handler.sendEmptyMessageDelayed(0, TICK);
        }
        return true;
    }
}
