package com.tencent.mtt.external.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;
import com.tencent.mtt.external.audio.extension.AudioPlayerListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {

    private static AudioItem track(String url, String title) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioItem item = new AudioItem();
        item.id = url;      // the play URL
        item.path = title;  // the title
        return item;
    }

    /** Records the listener calls by name, with the item title where there is one. */
    private static AudioPlayerListener recorder(final List<String> calls) {
        return (AudioPlayerListener) Proxy.newProxyInstance(AudioPlayerListener.class.getClassLoader(),
                new Class<?>[] {AudioPlayerListener.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : method.getName().equals("equals") ? proxy == args[0] : "recorder";
                    }
                    String call = method.getName();
                    if (args != null && args.length > 0 && args[0] instanceof AudioItem) {
                        call += ":" + ((AudioItem) args[0]).path;
                    }
                    calls.add(call);
                    return null;
                });
    }

    @Test
    public void playsThePlaylistThroughTheEngineAndTellsListeners() {
        EventEmiter.getDefault().emit(new EventMessage("@audio_AUDIO_PLAYER_INITED", null));
        List<String> calls = new ArrayList<>();
        AudioPlayFacade.getInstance().getListeners().addGlobalListener(recorder(calls));
        TestNetwork.wifi();
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        ArrayList<AudioItem> list = new ArrayList<>();
        list.add(track("http://127.0.0.1/a.mp3", "first"));
        list.add(track("http://127.0.0.1/b.mp3", "second"));

        player.setPlaylist(list);
        player.play();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(calls.toString(), calls.contains("onOpen"));
        assertTrue(calls.toString(), calls.contains("onStartNewAudio:first"));
        assertTrue(calls.toString(), calls.contains("onPrepared:first"));
        assertTrue(calls.toString(), calls.contains("onPlay"));
        assertEquals("first", player.getCurrentAudio().path);
        assertTrue(player.isShuffle()); // controller shown and playing

        assertTrue(player.playNext());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second", player.getCurrentAudio().path);
        assertEquals(1, player.getPlaylist().currentIndex);

        player.stop(); // pauses the engine
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("onPause"));
        assertFalse(player.isShuffle());
    }
}
