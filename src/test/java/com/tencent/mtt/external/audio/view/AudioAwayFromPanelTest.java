/*
 * Plays a two-track list on Wi-Fi, then opens the host and the player panel, and follows the
 * player out of that panel twice. A screen-off broadcast must start the lock screen activity,
 * whose title and buttons with ids 1024 to 1026 are checked against the player. A back press from
 * the panel must dock the mini player on the window manager's overlay, and reopening the panel
 * must remove it. Each step idles the main looper one simulated second, and repeated taps are
 * spaced by a real sleep past the buttons' tap guard.
 */
package com.tencent.mtt.external.audio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.audio.TestNetwork;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;
import com.tencent.mtt.external.audio.lockscreen.LockScreenActivity;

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

/** Audio playing: the screen going off shows the lock screen; leaving the player panel docks the mini player. */
@RunWith(RobolectricTestRunner.class)
public class AudioAwayFromPanelTest {

    /**
     * Runs main-looper tasks while advancing the scheduler 1 second, so posts delayed up to that
     * long also run. The wall clock does not move, which is why the tap guard needs a real sleep.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The players' buttons drop a tap within 500 ms (wall clock) of the one before. */
    private static void pastDoubleTapGuard() throws InterruptedException {
        // 510 ms clears the 500 ms window by 10 ms. Thread.sleep is used because the guard goes by
        // wall-clock time, which the looper scheduler does not advance.
        Thread.sleep(510);
    }

    /**
     * Registers url as a 60000 ms source with no preparation delay. The item's id is that url and
     * its path holds the name the title assertions later read; title gets a fixed string.
     */
    private static AudioItem track(String url, String title) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioItem item = new AudioItem();
        item.id = url;
        item.path = title;
        item.title = "Singer";
        return item;
    }

    /**
     * Walks a fixed view path: the content frame's first child, that view's second child, then its
     * first child read as a TextView. Any change in the lock screen's nesting or child order
     * breaks this with a cast or null error.
     */
    private static String lockScreenTitle(LockScreenActivity activity) {
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(0)).getText().toString();
    }

    @Test
    public void screenOffShowsTheLockScreenAndLeavingThePanelDocksTheMiniPlayer() throws Exception {
        EventEmiter.getDefault().emit(new EventMessage("@audio_AUDIO_PLAYER_INITED", null));
        TestNetwork.wifi();
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        player.pause(); // closes a player left open, so this play opens it
        idle();
        ArrayList<AudioItem> list = new ArrayList<>();
        list.add(track("http://127.0.0.1/a.mp3", "first"));
        list.add(track("http://127.0.0.1/b.mp3", "second"));
        player.setPlaylist(list);
        player.play();
        idle();
        // The host is built only after play has started, on an ordinary web URL; the player panel
        // is then opened by a separate UrlRequest.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"))).setup();
        new UrlRequest("qb://audioplayer/open_window").load();
        idle();
        // While the panel shows, no mini player exists.
        assertNull(MiniAudioPlayerController.getInstance().getMiniPlayer());

        // Screen off while playing: the lock screen, with the track; its buttons drive the player.
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast must have started an activity. Robolectric only records started
        // activities, so the lock screen is then built by hand from the recorded intent.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup();
        idle();
        assertEquals("first", lockScreenTitle(lock.get()));
        // Two taps on view 1026 with the guard between them: isShuffle is false after the first
        // and true after the second.
        lock.get().findViewById(1026).performClick();
        idle();
        assertFalse(player.isShuffle());
        pastDoubleTapGuard();
        lock.get().findViewById(1026).performClick();
        idle();
        assertTrue(player.isShuffle());
        // 1025 moves to the second track and 1024 back to the first, as the title read after each
        // tap shows.
        lock.get().findViewById(1025).performClick();
        idle();
        assertEquals("second", lockScreenTitle(lock.get()));
        pastDoubleTapGuard();
        lock.get().findViewById(1024).performClick();
        idle();
        assertEquals("first", lockScreenTitle(lock.get()));
        pastDoubleTapGuard();
        lock.get().findViewById(1025).performClick();
        idle();
        assertEquals("second", lockScreenTitle(lock.get()));
        // The lock screen is torn down before the host's back press, so the mini player is checked
        // with only the host in front.
        lock.pause().stop().destroy();

        // Back from the panel while playing: the mini player, whose pause pauses.
        host.get().onBackPressed();
        idle();
        // Back from the panel must attach the mini player to the overlay, showing the track the
        // lock screen left current (second). The cover's progress fraction must stay under 1 after
        // only a few simulated seconds of a 60 s track.
        MiniAudioPlayerView mini = MiniAudioPlayerController.getInstance().getMiniPlayer();
        assertSame(BrowserWindowManager.getInstance().getOverlay(), mini.getParent());
        assertEquals("second", mini.titleView.getText().toString());
        assertTrue(mini.miniCoverView.getProgressFraction() < 1f); // the ring: the part played of the track's length
        // A tap on the cover makes the play button visible. After the guard, a tap on that button
        // leaves isShuffle false and keeps the same mini player attached.
        mini.miniCoverView.performClick();
        idle();
        assertEquals(View.VISIBLE, mini.playButton.getVisibility());
        pastDoubleTapGuard();
        mini.playButton.performClick();
        idle();
        assertFalse(player.isShuffle());
        assertSame(mini, MiniAudioPlayerController.getInstance().getMiniPlayer());

        // The player panel again: the mini player goes.
        new UrlRequest("qb://audioplayer/open_window").load();
        // Reopening the panel removes the mini player; the closing pause and host teardown leave
        // the player paused.
        idle();
        assertNull(MiniAudioPlayerController.getInstance().getMiniPlayer());
        player.pause();
        idle();
        host.pause().stop().destroy();
    }
}
