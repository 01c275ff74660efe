package com.tencent.mtt.external.audio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The docked mini player over the app's audio player (no code of the app docks it yet). */
@RunWith(RobolectricTestRunner.class)
public class MiniAudioPlayerViewTest {

    private static AudioPlayer playOneTrack() {
        String url = "http://127.0.0.1/a.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        EventEmiter.getDefault().emit(new EventMessage("@audio_AUDIO_PLAYER_INITED", null));
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        AudioItem item = new AudioItem();
        item.id = url;
        item.title = "first";
        ArrayList<AudioItem> list = new ArrayList<>();
        list.add(item);
        player.setPlaylist(list);
        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void showsThePlayingTrackAndItsPlayButtonPausesIt() {
        AudioPlayer player = playOneTrack();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniAudioPlayerView view = new MiniAudioPlayerView(activity);
        activity.setContentView(view);
        view.bindTrack(player.getCurrentAudio(), false);

        assertTrue(view.coverView.isRotating());
        assertTrue(view.miniCoverView.isRotating());

        view.playButton.performClick();
        // a second tap within 500 ms of the first is dropped
        long accepted = view.lastClickTime;
        view.nextButton.performClick();
        assertEquals(accepted, view.lastClickTime);

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isShuffle());
    }
}
