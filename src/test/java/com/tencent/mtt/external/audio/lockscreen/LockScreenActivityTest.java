package com.tencent.mtt.external.audio.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The lock screen shows the track it is started with, drives the player, follows its tracks and closes on broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static AudioItem track(String url, String title) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioItem item = new AudioItem();
        item.id = url;
        item.path = title;
        item.title = "Singer";
        return item;
    }

    @Test
    public void showsTheTrackAndDrivesThePlayer() {
        EventEmiter.getDefault().emit(new EventMessage("@audio_AUDIO_PLAYER_INITED", null));
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        ArrayList<AudioItem> list = new ArrayList<>();
        list.add(track("http://127.0.0.1/a.mp3", "first"));
        list.add(track("http://127.0.0.1/b.mp3", "second"));
        player.setPlaylist(list);
        player.play();
        idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class).putExtra("key:lock_screen_data",
                new LockScreenMusicPlayer.Track("first", "Singer", null, ILockScreenData.PlayState.PLAYING));
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        LockScreenActivity activity = controller.get();
        idle();
        assertEquals("first", titleOf(activity));
        assertTrue(player.isShuffle()); // playing

        // Play/pause while playing pauses.
        activity.findViewById(1026).performClick();
        idle();
        assertFalse(player.isShuffle());

        // Next plays the second track, which the screen then shows.
        activity.findViewById(1025).performClick();
        idle();
        assertEquals("second", titleOf(activity));

        activity.sendBroadcast(new Intent("audiofm.intent.action.CLOSE_LOCK_SCREEN"));
        idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        player.pause();
        idle();
    }

    private static String titleOf(LockScreenActivity activity) {
        android.view.ViewGroup content = (android.view.ViewGroup) ((android.view.ViewGroup) activity
                .findViewById(android.R.id.content)).getChildAt(0);
        android.view.ViewGroup column = (android.view.ViewGroup) content.getChildAt(1);
        return ((TextView) column.getChildAt(0)).getText().toString();
    }
}
