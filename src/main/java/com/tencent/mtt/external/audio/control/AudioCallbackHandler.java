/*
 * Wraps an AudioPlayerListener so that each callback, whatever thread calls it, is turned into a
 * Message and posted to a Handler bound to the main looper. handleMessage later unpacks each
 * message and calls the same method on the delegate. Int arguments travel in arg1 and arg2, an
 * AudioItem travels in obj, and the boolean of setAudioValid is sent as 1 or 0. Every listener
 * method only enqueues and returns, so the caller never waits for the delegate. All messages share
 * one queue, so the delegate sees them in the order they were posted.
 */
package com.tencent.mtt.external.audio.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayerListener;

/**
 * Forwards every callback to the delegate on the main thread.
 */
class AudioCallbackHandler implements Handler.Callback, AudioPlayerListener {
    /**
     * Message codes, one for each listener method. Each sender and its case in handleMessage must
     * use the same code, or the call reaches the wrong delegate method or none.
     */
    private static final int CB_ENTER_SCENE = 1;
    private static final int CB_EXIT_SCENE = 2;
    private static final int CB_OPEN = 3;
    private static final int CB_CLOSE = 4;
    private static final int CB_PLAY = 5;
    private static final int CB_PAUSE = 6;
    private static final int CB_PROGRESS = 7;
    private static final int CB_START_NEW_AUDIO = 8;
    private static final int CB_PLAYLIST_UPDATE = 9;
    private static final int CB_HISTORY_UPDATE = 10;
    private static final int CB_CHANGE_MODE = 11;
    private static final int CB_BUFFERING_UPDATE = 12;
    private static final int CB_AUDIO_PROCESS_ERROR = 13;
    private static final int CB_AUDIO_SET_VALID = 14;
    private static final int CB_SEEK_COMPLETE = 15;
    private static final int CB_CHANGE_CYCLE_STATUS = 16;
    private static final int CB_AUDIO_CHANGE = 17;
    private static final int CB_PREPARED = 18;
    private static final int CB_ERROR = 19;
    private static final int CB_COMPLETION = 20;

    /**
     * Bound to the main looper in the constructor, with this object as its callback, so every
     * message sent through it runs handleMessage on the main thread.
     */
    private final Handler handler;
    private final AudioPlayerListener delegate;

    /**
     * The delegate is not checked for null here; a null delegate fails only later, on the main
     * thread, when the first message is handled.
     */
    AudioCallbackHandler(final AudioPlayerListener delegate) {
        this.delegate = delegate;
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Runs on the main thread and maps each message code back to its delegate call, casting obj to
     * AudioItem for the codes whose sender put an item there. A code with no case is ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        final AudioPlayerListener delegate = this.delegate;
        switch (msg.what) {
            case CB_ENTER_SCENE:
                delegate.onEnterScene();
                break;
            case CB_EXIT_SCENE:
                delegate.onExitScene();
                break;
            case CB_OPEN:
                delegate.onOpen();
                break;
            case CB_CLOSE:
                delegate.onClose();
                break;
            case CB_PLAY:
                delegate.onPlay();
                break;
            case CB_PAUSE:
                delegate.onPause();
                break;
            case CB_PROGRESS:
                delegate.onProgress(msg.arg1);
                break;
            case CB_START_NEW_AUDIO:
                delegate.onStartNewAudio((AudioItem) msg.obj, msg.arg1);
                break;
            case CB_PLAYLIST_UPDATE:
                delegate.onPlayListUpdate();
                break;
            case CB_HISTORY_UPDATE:
                delegate.onPlayHistoryUpdate();
                break;
            case CB_CHANGE_MODE:
                delegate.onChangeMode(msg.arg1);
                break;
            case CB_BUFFERING_UPDATE:
                delegate.onBufferingUpdate(msg.arg1);
                break;
            case CB_AUDIO_PROCESS_ERROR:
                delegate.onAudioProcessError();
                break;
            case CB_AUDIO_SET_VALID:
                // setAudioValid sent valid as 1 or 0, so comparing with 1 turns it back into the
                // boolean.
                delegate.setAudioValid((AudioItem) msg.obj, msg.arg1 == 1);
                break;
            case CB_SEEK_COMPLETE:
                delegate.onSeekComplete();
                break;
            case CB_CHANGE_CYCLE_STATUS:
                delegate.onChangeCycleStatus(msg.arg1);
                break;
            case CB_AUDIO_CHANGE:
                delegate.onAudioChange((AudioItem) msg.obj, msg.arg1);
                break;
            case CB_PREPARED:
                delegate.onPrepared((AudioItem) msg.obj, msg.arg1);
                break;
            case CB_ERROR:
                // onError is the only callback that uses both int slots: typeID in arg1 and
                // errorCode in arg2.
                delegate.onError(msg.arg1, msg.arg2);
                break;
            case CB_COMPLETION:
                delegate.onCompletion((AudioItem) msg.obj);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; the Handler here is a
        // plain one built with this callback.
        return false;
    }

    @Override
    public void onAudioChange(AudioItem audio, int error) {
        // The int goes into arg1 and the item into obj; arg2 stays 0 and is never read for this
        // code.
        handler.obtainMessage(CB_AUDIO_CHANGE, error, 0, audio).sendToTarget();
    }

    @Override
    public void onAudioProcessError() {
        handler.sendEmptyMessage(CB_AUDIO_PROCESS_ERROR);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        handler.obtainMessage(CB_BUFFERING_UPDATE, percent, 0).sendToTarget();
    }

    @Override
    public void onChangeCycleStatus(int status) {
        handler.obtainMessage(CB_CHANGE_CYCLE_STATUS, status, 0).sendToTarget();
    }

    @Override
    public void onChangeMode(int type) {
        handler.obtainMessage(CB_CHANGE_MODE, type, 0).sendToTarget();
    }

    @Override
    public void onClose() {
        handler.sendEmptyMessage(CB_CLOSE);
    }

    @Override
    public void onCompletion(AudioItem audio) {
        // This obtainMessage form sets only obj, so arg1 and arg2 are 0.
        handler.obtainMessage(CB_COMPLETION, audio).sendToTarget();
    }

    @Override
    public void onEnterScene() {
        handler.sendEmptyMessage(CB_ENTER_SCENE);
    }

    @Override
    public void onError(int typeID, int errorCode) {
        handler.obtainMessage(CB_ERROR, typeID, errorCode).sendToTarget();
    }

    @Override
    public void onExitScene() {
        handler.sendEmptyMessage(CB_EXIT_SCENE);
    }

    @Override
    public void onOpen() {
        handler.sendEmptyMessage(CB_OPEN);
    }

    @Override
    public void onPause() {
        handler.sendEmptyMessage(CB_PAUSE);
    }

    @Override
    public void onPlay() {
        handler.sendEmptyMessage(CB_PLAY);
    }

    @Override
    public void onPlayHistoryUpdate() {
        handler.sendEmptyMessage(CB_HISTORY_UPDATE);
    }

    @Override
    public void onPlayListUpdate() {
        handler.sendEmptyMessage(CB_PLAYLIST_UPDATE);
    }

    @Override
    public void onPrepared(AudioItem audio, int duration) {
        handler.obtainMessage(CB_PREPARED, duration, 0, audio).sendToTarget();
    }

    @Override
    public void onProgress(int position) {
        handler.obtainMessage(CB_PROGRESS, position, 0).sendToTarget();
    }

    @Override
    public void onSeekComplete() {
        handler.sendEmptyMessage(CB_SEEK_COMPLETE);
    }

    @Override
    public void onStartNewAudio(AudioItem audio, int errorCode) {
        handler.obtainMessage(CB_START_NEW_AUDIO, errorCode, 0, audio).sendToTarget();
    }

    @Override
    public void setAudioValid(AudioItem audio, boolean valid) {
        // Example: valid true is sent as arg1 = 1, and handleMessage turns 1 back into true; false
        // is sent as 0.
        handler.obtainMessage(CB_AUDIO_SET_VALID, valid ? 1 : 0, 0, audio).sendToTarget();
    }
}
