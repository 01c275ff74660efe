/*
 * A lazily built, process-wide entry point that owns one SceneRegistryImpl and the AudioPlayerImpl
 * wired to it, so every listener added through getListeners hears that player's callbacks. It also
 * opens the player dialog and completes presenter setup when the player-inited event arrives.
 */
package com.tencent.mtt.external.audio.control;

import android.os.Bundle;

import com.tencent.common.manifest.EventMessage;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;
import com.tencent.mtt.external.audio.extension.AudioPlayer;
import com.tencent.mtt.external.audio.extension.SceneRegistry;
import com.tencent.mtt.external.audio.view.AudioPlayerDialogController;

public final class AudioPlayFacade {

    private static AudioPlayFacade instance;
    private final static Object     lock = new Object();

    private final SceneRegistryImpl listeners;
    private final AudioPlayerImpl   player;

    private AudioPlayFacade() {
        this.listeners = new SceneRegistryImpl();
        this.player = new AudioPlayerImpl(listeners);
    }

    public static void showPlayer(Bundle args) {
        AudioPlayerDialogController.show(args, true);
    }

    public static AudioPlayFacade getInstance() {
        // Checks once without the lock and again inside it, so only one caller constructs the
        // facade.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AudioPlayFacade();
                }
            }
        }
        return instance;
    }

    public SceneRegistry getListeners() {
        return listeners;
    }

    public AudioPlayer getPlayer() {
        return player;
    }

    /**
     * Fires on the player-inited event; initPresenter re-runs presenter init even if a command
     * already triggered ensureInitialized.
     */
    @EventReceiver (eventName = "@audio_AUDIO_PLAYER_INITED", createMethod = CreateMethod.GET)
    public void onAudioPlayerInited(EventMessage msg) {
        player.initPresenter();
    }
}
