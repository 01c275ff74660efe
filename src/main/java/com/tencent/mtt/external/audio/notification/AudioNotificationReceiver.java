/*
 * Each broadcast is matched on its action, then on the string extra that names the button, and the
 * button is mapped to one call on the shared player. Note the crossed mapping: the pause button
 * calls stop and the close button calls pause.
 */
package com.tencent.mtt.external.audio.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioPlayer;

/**
 * Takes the media notification's buttons (action {@link #ACTION}, extra {@link #KEY}) to the
 * player. The player's stop() pauses and its pause() closes the player.
 */
public class AudioNotificationReceiver extends BroadcastReceiver {

    public static final String ACTION = "@audioPlayer_ACTION";
    public static final String KEY = "@audioPlayer_ACTION_KEY";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an intent or with another action are dropped before the extra is
        // read.
        if (intent == null || !ACTION.equals(intent.getAction())) return;
        String action = intent.getStringExtra(KEY);
        // A broadcast without the button extra does nothing.
        if (action == null) return;
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        switch (action) {
            case "@audioPlayer_ACTION_PLAY":
                player.play();
                break;
            case "@audioPlayer_ACTION_PAUSE":
                player.stop();
                break;
            case "@audioPlayer_ACTION_NEXT":
                player.playNext();
                break;
            case "@audioPlayer_ACTION_CLOSE":
                player.pause();
                break;
            // Unknown button values are ignored.
            default:
                break;
        }
    }
}
