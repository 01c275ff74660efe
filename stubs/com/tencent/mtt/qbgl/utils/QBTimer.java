/*
 * Stand-in for the host browser's GL library (qbgl): its timer thread. One thread with a looper runs the
 * callback: onTimerStart first, then messages in order, the looping callback once per interval while
 * looping, and onTimerStop last.
 */
package com.tencent.mtt.qbgl.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class QBTimer implements Handler.Callback {

    public interface QBTimerCallback {
        void onTimerStart(QBTimer timer);

        void onTimerLooping(QBTimer timer);

        void onTimerMessage(QBTimer timer, int id, Map<String, Object> args);

        void onTimerStop(QBTimer timer);
    }

    // Internal message ids are negative, so they never meet the callers' ids.
    private static final int MSG_START = -1;
    private static final int MSG_LOOP = -2;
    private static final int MSG_STOP = -3;

    private final HandlerThread thread;
    private Handler handler;
    private QBTimerCallback callback;
    private volatile boolean looping;
    /** Seconds between two looping calls. */
    private final float interval = 1.0f / 30;

    public QBTimer(String name) {
        thread = new HandlerThread(name);
    }

    public void setCallback(QBTimerCallback callback) {
        this.callback = callback;
    }

    /** Starts the thread; with wait, returns once onTimerStart has run. */
    public void startTimer(boolean wait) {
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        CountDownLatch started = new CountDownLatch(1);
        handler.obtainMessage(MSG_START, started).sendToTarget();
        if (wait) {
            try {
                started.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs onTimerStop after the messages already queued, then ends the thread; unless fast, waits for that. */
    public void stopTimer(boolean fast) {
        looping = false;
        handler.removeMessages(MSG_LOOP);
        handler.sendEmptyMessage(MSG_STOP);
        if (!fast && Thread.currentThread() != thread) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void sendMessage(int id) {
        sendMessage(id, null);
    }

    public void sendMessage(int id, Map<String, Object> args) {
        handler.obtainMessage(id, args).sendToTarget();
    }

    public void removeAllMessage(int id) {
        handler.removeMessages(id);
    }

    /** Calls onTimerLooping once per interval until stopped or paused. */
    public void startLooping(float duration) {
        looping = true;
        handler.removeMessages(MSG_LOOP);
        handler.sendEmptyMessage(MSG_LOOP);
    }

    public void stopLooping() {
        looping = false;
        handler.removeMessages(MSG_LOOP);
    }

    public void pauseLooping(boolean pause) {
        if (pause) {
            stopLooping();
        }
    }

    public boolean isLooping() {
        return looping;
    }

    public float getInterval() {
        return interval;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                if (callback != null) {
                    callback.onTimerStart(this);
                }
                ((CountDownLatch) msg.obj).countDown();
                break;
            case MSG_LOOP:
                if (looping && callback != null) {
                    callback.onTimerLooping(this);
                    if (looping) {
                        handler.sendEmptyMessageDelayed(MSG_LOOP, (long) (interval * 1000));
                    }
                }
                break;
            case MSG_STOP:
                if (callback != null) {
                    callback.onTimerStop(this);
                }
                thread.quitSafely();
                break;
            default:
                if (callback != null) {
                    callback.onTimerMessage(this, msg.what, (Map<String, Object>) msg.obj);
                }
                break;
        }
        return true;
    }
}
