/*
 * Plays a list on Wi-Fi and then builds the host with only a url extra naming the player window,
 * as the notification's intent carries it. The panel's controls are then driven by their ids. The
 * timer button opens the options dialog and starts a 30-minute count-down, the playlist dialog
 * plays a chosen track, and the previous button goes back. A seek-bar tap seeks to the middle, and
 * the playlist dialog's mode bar moves to the next mode and keeps it. An FM track's download
 * button queues its download. Each test ends by pausing the player, and the FM test also clears
 * its download tasks, so later tests start closed and empty.
 */
package com.tencent.mtt.external.audio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.Touch;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.audio.TestNetwork;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;
import com.tencent.mtt.external.audio.view.components.AudioControlView;
import com.tencent.mtt.external.audio.view.components.AudioOptionBar;
import com.tencent.mtt.external.audio.view.components.AudioInfoView;
import com.tencent.mtt.external.audio.view.components.AudioOptionsDialog;
import com.tencent.mtt.external.audio.view.components.AudioPlayController;
import com.tencent.mtt.external.audio.view.components.AudioPlayListDialog;
import com.tencent.mtt.external.audio.view.components.PlayModeSwitch;
import com.tencent.mtt.external.audio.view.seek.AudioSeekBar;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The media notification's URL opens the player panel in the host; its timer, playlist and previous buttons work. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerWindowTest {

    /**
     * Registers a 600000 ms source, so half the track is the 300000 the seek test checks for.
     */
    private static AudioItem track(String url, String title) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        AudioItem item = new AudioItem();
        item.id = url;
        item.path = title;
        return item;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs main-looper tasks while advancing the scheduler 1 simulated second; the wall clock
     * stays put.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The panel's buttons drop a tap within 500 ms (wall clock) of the one before. */
    private static void sleepPastTheButtonsDoubleTapGuard() {
        // Sleeps 10 ms past the 500 ms guard; an interruption becomes an AssertionError, so
        // callers need no throws clause.
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Plays the list, then opens the player window through the host as the notification does; gives the host's frame. */
    private static View openWindowPlaying(AudioPlayer player, ArrayList<AudioItem> list) {
        // The list starts playing before any activity exists; the returned frame is the window
        // manager's, where the panel is searched.
        player.setPlaylist(list);
        player.play();
        idle();
        Intent intent = new Intent().putExtra("url", "qb://audioplayer/open_window");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return BrowserWindowManager.getInstance().getFrame();
    }

    @Test
    public void openWindowShowsThePanelWhoseTimerAndPlaylistDriveThePlayer() {
        EventEmiter.getDefault().emit(new EventMessage("@audio_AUDIO_PLAYER_INITED", null));
        TestNetwork.wifi();
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        ArrayList<AudioItem> list = new ArrayList<>();
        list.add(track("http://127.0.0.1/a.mp3", "first"));
        list.add(track("http://127.0.0.1/b.mp3", "second"));
        View page = openWindowPlaying(player, list);
        // The panel has to be inside the host's frame; it is found by type, as it is reached by no
        // id here.
        AudioInfoView panel = find(page, AudioInfoView.class);
        assertNotNull(panel);
        AudioControlView controls = find(panel, AudioControlView.class);

        // Timer button (id 4): the options dialog; "30 minutes" starts the count-down shown on the button.
        controls.findViewById(4).performClick();
        // The options dialog must be the newest dialog.
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof AudioOptionsDialog);
        // Rows are taken as the parent of the first TextView in the dialog's decor; child 3 is the
        // 30-minute row.
        ViewGroup rows = find(options.getWindow().getDecorView(), TextView.class) == null ? null
                : (ViewGroup) find(options.getWindow().getDecorView(), TextView.class).getParent();
        rows.getChildAt(3).performClick();
        idle();
        // Mode 2 and the button text 30:00 (mm:ss for 30 minutes) show the count-down runs;
        // cancel() stops it so it does not outlive the test.
        assertEquals(2, AudioPlayController.getInstance().getMode());
        assertEquals("30:00", find(controls.findViewById(4), TextView.class).getText().toString());
        AudioPlayController.getInstance().cancel();

        // Playlist button (id 3): the dialog lists both tracks; a tap on the second plays it.
        sleepPastTheButtonsDoubleTapGuard();
        controls.findViewById(3).performClick();
        Dialog playlist = ShadowDialog.getLatestDialog();
        assertTrue(playlist instanceof AudioPlayListDialog);
        RecyclerView rowsView = find(playlist.getWindow().getDecorView(), RecyclerView.class);
        // The RecyclerView is measured and laid out by hand at an exact 480 by 800 so it binds
        // rows before they are counted; the size only has to fit both tracks.
        rowsView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rowsView.layout(0, 0, 480, 800);
        assertEquals(2, rowsView.getChildCount());
        // The second row is tapped, and the player must move to the track named second.
        rowsView.getChildAt(1).performClick();
        idle();
        assertEquals("second", player.getCurrentAudio().path);

        // Previous button (id 1): the track before plays; the list keeps its order.
        playlist.dismiss();
        // The playlist's click left the guard's window open, so the sleep comes before the
        // previous button.
        sleepPastTheButtonsDoubleTapGuard();
        controls.findViewById(1).performClick();
        idle();
        // Previous returns to the first track, while index 1 of the playlist still holds second,
        // so playing from the dialog did not reorder the list.
        assertEquals("first", player.getCurrentAudio().path);
        assertEquals("second", player.getPlaylist().get(1).path);
        player.pause(); // closes the player for the tests after this one
        idle();
    }

    /** A tap mid seek bar plays from the middle; a tap on the playlist's play-mode bar moves to the next mode, kept. */
    @Test
    public void theSeekBarSeeksAndThePlayModeBarChangesTheMode() {
        // Same setup as the first test, with one track.
        EventEmiter.getDefault().emit(new EventMessage("@audio_AUDIO_PLAYER_INITED", null));
        TestNetwork.wifi();
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        ArrayList<AudioItem> list = new ArrayList<>();
        list.add(track("http://127.0.0.1/mode.mp3", "mode"));
        View page = openWindowPlaying(player, list);
        // A tap on the seek bar must bring getCurrentIndex to at least 300000, half of the 600000
        // registered in track.
        Touch.tap(find(page, AudioSeekBar.class));
        assertTrue(player.getCurrentIndex() >= 300000);
        AudioControlView controls = find(page, AudioControlView.class);
        // In the playlist dialog the mode bar starts on id 1 and one tap selects 2, while
        // getCurrentIndex shows the seek still holds.
        controls.findViewById(3).performClick();
        idle();
        AudioOptionBar modeBar = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AudioOptionBar.class);
        assertEquals(1, modeBar.getSelectedId());
        Touch.tap(modeBar);
        assertEquals(2, modeBar.getSelectedId());
        assertTrue(player.getCurrentIndex() >= 300000);
        // The dialog is closed and, after the guard, reopened; the fresh mode bar still showing 2
        // proves the mode was kept.
        ShadowDialog.getLatestDialog().dismiss();
        sleepPastTheButtonsDoubleTapGuard();
        controls.findViewById(3).performClick();
        idle();
        assertEquals(2, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AudioOptionBar.class).getSelectedId());
        player.pause(); // closes the player for the tests after this one
        idle();
    }

    /** An FM track's download button in the playlist: a tap queues the track's download. */
    @Test
    public void theDownloadButtonOfAnFmTrackInThePlaylistQueuesItsDownload() {
        EventEmiter.getDefault().emit(new EventMessage("@audio_AUDIO_PLAYER_INITED", null));
        TestNetwork.wifi();
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        ArrayList<AudioItem> list = new ArrayList<>();
        AudioItem fm = track("http://127.0.0.1/fm.mp3", "fm track");
        // type 1 and a url whose query carries fmId a1 and trackId t1 set the item up as an FM
        // track; a1 and t1 are the ids the download manager is checked with.
        fm.type = 1;
        fm.url = "http://127.0.0.1/fm.mp3?fmId=a1&trackId=t1";
        list.add(fm);
        AudioControlView controls = find(openWindowPlaying(player, list), AudioControlView.class);
        controls.findViewById(3).performClick();
        // The decor is taken right after the click and searched after idling; the first
        // PlayModeSwitch in it is the track's download button.
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idle();
        PlayModeSwitch download = find(decor, PlayModeSwitch.class);
        // No task exists for a1 and t1 before the tap, and one exists right after with no idle
        // between, so the queuing happens within the tap.
        assertFalse(AudioFMDownloadManager.getInstance().hasTask("a1", "t1"));
        Touch.tap(download);
        assertTrue(AudioFMDownloadManager.getInstance().hasTask("a1", "t1"));
        AudioFMDownloadManager.getInstance().removeAllTasks(true); // no task left for the tests after this one
        player.pause(); // closes the player for the tests after this one
        idle();
    }
}
