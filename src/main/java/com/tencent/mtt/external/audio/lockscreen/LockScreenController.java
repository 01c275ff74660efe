package com.tencent.mtt.external.audio.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.control.IAudioSceneExtension;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;

/**
 * Shows the lock screen when the screen goes off while audio plays: it starts hearing the screen when the player
 * opens (the player's scene hook) and starts {@link LockScreenActivity} with the track playing (title from the
 * item's path, subtitle from its title, cover from its artist, as the converter stores them).
 */
@ExtensionImpl(extension = IAudioSceneExtension.class, createMethod = CreateMethod.GET)
public final class LockScreenController extends BroadcastReceiver implements IAudioSceneExtension {
    private static final LockScreenController INSTANCE = new LockScreenController();

    /** The application it hears the screen for (the process's one). */
    private Context registered;

    public static LockScreenController getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAudioScene() {
        Context app = ContextHolder.getAppContext();
        if (registered != app) {
            app.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            registered = app;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        AudioItem item = player.getCurrentAudio();
        // The player reports playing through isShuffle, as its pages read it.
        if (item == null || !player.isShuffle()) {
            return;
        }
        Intent lock = new Intent(context, LockScreenActivity.class)
                .putExtra("key:lock_screen_data", new LockScreenMusicPlayer.Track(item.path, item.title, item.artist,
                        ILockScreenData.PlayState.PLAYING))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(lock);
    }
}
