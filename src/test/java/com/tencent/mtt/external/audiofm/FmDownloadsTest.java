/*
 * Drives the FM download pages through the FmHost helper, whose local server a test can stop. The
 * tests download albums whose track ids run from 1 to N, then check the track picker and the
 * downloads list with its failed, resumed, paused and cleared tasks. They also check an album's
 * page with sorting, edit mode and deletion, deletion from a row's menu, and playback of
 * downloaded tracks into the play history. Each test builds its own host in fm, and tearDown
 * closes it.
 */
package com.tencent.mtt.external.audiofm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audiofm.data.AudioFMManager;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadStore;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.ui.download.AudioDownloadTaskItem;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmTopicView;
import com.tencent.mtt.external.audiofm.ui.download.AudioRecordItem;
import com.tencent.mtt.external.audiofm.adapter.DownloadListAdapter;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmDownloadEditPage;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmDownloadPage;
import com.tencent.mtt.external.audiofm.ui.page.FmDownloadPage;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The FM download pages as the host opens them: picking an album's tracks to download, the downloads, an album's downloaded tracks. */
@RunWith(RobolectricTestRunner.class)
public class FmDownloadsTest {
    /**
     * Each test assigns a new host here first; tearDown closes the one that test made.
     */
    private FmHost fm;

    @After
    public void tearDown() {
        fm.close();
    }

    /**
     * qb://ext/audiofm/download?albumId=..: the FM server's tracks of the album; all picked, they download into the
     * album, and the bubble of each done names its track.
     */
    @Test
    public void pickedTracksDownloadIntoTheirAlbum() throws Exception {
        fm = new FmHost();
        // downloadAlbum gives the album's track count, at least 3 here; each id from "1" to that
        // count must be downloaded for album pick.
        int tracks = fm.downloadAlbum("pick");
        assertTrue(fm.page() instanceof AudioFmDownloadPage);
        assertTrue(tracks >= 3);
        for (int i = 1; i <= tracks; i++) {
            assertTrue(AudioFMDownloadManager.getInstance().isDownloaded("pick", String.valueOf(i)));
        }
        // Each finished track leaves one Download done text on the settled screen.
        View screen = fm.settle(null);
        assertEquals(tracks, FmHost.countText(screen, "Download done"));
        // The done bubble (the last one shows) names its track.
        int named = 0;
        for (int i = 1; i <= tracks; i++) {
            named += FmHost.countText(screen, "pick track " + i + "Download done");
        }
        assertEquals(1, named);
        // The store also keeps the album's name from the server.
        assertEquals("Album pick", AudioFmDownloadStore.getInstance().getAlbumInfo("pick").albumName);
    }

    /**
     * Counts the manager's tasks whose record belongs to albumId and whose state equals state. It
     * returns true only when the count is exactly count, so extra tasks fail it as well. It is
     * passed to settleUntil as the condition to wait for, and called directly where nothing
     * settles between.
     */
    private static Callable<Boolean> tasksOf(final String albumId, final DownloadTask2.DownloadState state, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int n = 0;
                for (DownloadTask2 task : AudioFMDownloadManager.getInstance().getTasks()) {
                    if (task.getRecord().albumId.equals(albumId) && task.getState() == state) {
                        n++;
                    }
                }
                return n == count;
            }
        };
    }

    /**
     * A tapped row of the track picker is checked. qb://ext/audiofm/download: the downloaded albums, and the tasks
     * not done (here failed: the server went away);
     * resumed they run again, paused they stay paused though their fetches then fail, cleared they are gone.
     */
    @Test
    public void downloadsListAlbumsAndRunningTasks() throws Exception {
        fm = new FmHost();
        fm.downloadAlbum("kept");
        fm.open("qb://ext/audiofm/download?albumId=gone");
        // Album gone's picker is opened after kept has finished; settling until gone track 3 shows
        // lets the rows bind before AudioDownloadTaskItem rows are counted.
        int tracks = FmHost.count(fm.settle("gone track 3"), AudioDownloadTaskItem.class);
        // A tap on a track's row checks it.
        View row = FmHost.find(fm.tap("gone track 1"), AudioDownloadTaskItem.class, null);
        assertTrue(FmHost.find(row, CheckBox.class, null).isChecked());
        fm.tap("Select all");
        // The server stops before Download, so each fetch for gone fails; the wait ends when all
        // its tracks are FAILED.
        fm.server.stop();
        fm.tap("Download");
        fm.settleUntil(tasksOf("gone", DownloadTask2.DownloadState.FAILED, tracks));

        // The downloads list shows the finished album kept; its playlist tab then shows one
        // Download failed per task of gone.
        View screen = fm.open("qb://ext/audiofm/download");
        assertTrue(fm.page() instanceof FmDownloadPage);
        assertNotNull(FmHost.find(screen, TextView.class, "Album kept"));
        screen = fm.tap("Playlist tab title");
        assertEquals(tracks, FmHost.countText(screen, "Download failed"));

        // Right after Resume all, with no settle, every task of gone must already be DOWNLOADING.
        fm.click("Resume all");
        assertTrue(tasksOf("gone", DownloadTask2.DownloadState.DOWNLOADING, tracks).call());
        // After Pause all, every task must reach and keep PAUSE even though its fetch fails with
        // the server gone; each row then reads Download paused.
        fm.click("Pause all");
        screen = fm.settleUntil(tasksOf("gone", DownloadTask2.DownloadState.PAUSE, tracks));
        assertEquals(tracks, FmHost.countText(screen, "Download paused"));

        // Clear all asks for confirmation. The dialog's first button confirms, and afterwards no
        // paused task and no stored record of gone remains.
        fm.tap("Clear all");
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        screen = fm.settleUntil(tasksOf("gone", DownloadTask2.DownloadState.PAUSE, 0));
        assertEquals(0, FmHost.countText(screen, "Download paused"));
        assertTrue(AudioFmDownloadStore.getInstance().getRecords("gone").isEmpty());
    }

    /** Left for an album and back, the downloads list still follows: an album downloaded after shows when it returns. */
    @Test
    public void downloadsLeftAndReturnedToStillFollowTheDownloads() throws Exception {
        fm = new FmHost();
        fm.downloadAlbum("first");
        fm.open("qb://ext/audiofm/download");
        // Album first is opened from the list and left by back; album later is then downloaded
        // while the list is behind. The next back press must land on FmDownloadPage showing Album
        // later.
        fm.tap("Album first");
        fm.activity().onBackPressed();
        fm.settle(null);
        fm.downloadAlbum("later");
        fm.activity().onBackPressed();
        View screen = fm.settle(null);
        assertTrue(fm.page() instanceof FmDownloadPage);
        assertNotNull(FmHost.find(screen, TextView.class, "Album later"));
    }

    /**
     * Text of the first TextView in row, searched depth-first.
     */
    private static String firstText(View row) {
        return FmHost.find(row, TextView.class, null).getText().toString();
    }

    /**
     * An album opened from the downloads lists its tracks, sorts them; in edit mode taps check and uncheck rows (back
     * leaves edit mode), the bar selects all or none and deletes the checked ones (after confirming); deleting the last
     * leaves the page.
     */
    @Test
    public void albumTracksSortAndEditModeDeletes() throws Exception {
        fm = new FmHost();
        int tracks = fm.downloadAlbum("edit");
        fm.open("qb://ext/audiofm/download");
        View screen = fm.tap("Album edit");
        // Tapping the album opens its edit page; row 0 shows track 1 before sorting and track N
        // after Sort label.
        assertTrue(fm.page() instanceof AudioFmDownloadEditPage);
        EditableRecyclerView list = FmHost.find(screen, EditableRecyclerView.class, null);
        DownloadListAdapter adapter = (DownloadListAdapter) list.getEditableAdapter();
        assertEquals("edit track 1", firstText(list.findViewHolderForAdapterPosition(0).itemView));
        fm.tap("Sort label");
        assertEquals("edit track " + tracks, firstText(list.findViewHolderForAdapterPosition(0).itemView));

        fm.tap("Edit");
        // Clicks on rows 0, 1 and 0 again check, check and uncheck, so only index 1 stays
        // selected, shown as an activated row and as 1 selected.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen = fm.settle(null);
        assertEquals(Arrays.asList(1), adapter.getSelectedIndexes());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.isActivated());
        assertNotNull(FmHost.find(screen, TextView.class, "1 selected"));
        // While a row is checked, the parent of the Play all (N) text is disabled.
        assertFalse(((View) FmHost.find(screen, TextView.class, "Play all (" + tracks + ")").getParent()).isEnabled());
        // Back leaves edit mode but stays on the album page.
        fm.activity().onBackPressed();
        assertFalse(list.isEditMode());
        assertTrue(fm.page() instanceof AudioFmDownloadEditPage);
        fm.tap("Edit");
        // Row 1 is checked, Select all selects all N, Deselect all clears them, and a click on row
        // 0 leaves that one row for Delete.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        fm.tap("Select all");
        assertEquals(tracks, adapter.getSelectedCount());
        fm.tap("Deselect all");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        fm.tap("Delete");
        // The confirmation's first button deletes one track: the stored album and the adapter both
        // hold N - 1, and edit mode ends.
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        screen = fm.settle(null);
        assertEquals(tracks - 1, AudioFmDownloadStore.getInstance().getAlbumInfo("edit").getTasks().size());
        assertEquals(tracks - 1, adapter.getItemCount());
        assertFalse(list.isEditMode());

        fm.tap("Edit");
        // Deleting every remaining track removes the album from the store and returns to
        // FmDownloadPage.
        fm.tap("Select all");
        fm.tap("Delete");
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        fm.settle(null);
        assertNull(AudioFmDownloadStore.getInstance().getAlbumInfo("edit"));
        assertTrue(fm.page() instanceof FmDownloadPage);
    }

    /** A track deleted through its row's menu leaves the album, and the play-all button counts the tracks left. */
    @Test
    public void aTrackDeletedFromItsMenuLeavesThePlayAllCount() throws Exception {
        fm = new FmHost();
        int tracks = fm.downloadAlbum("menu");
        fm.open("qb://ext/audiofm/download");
        View screen = fm.tap("Album menu");
        assertNotNull(FmHost.find(screen, TextView.class, "Play all (" + tracks + ")"));
        // The row's last child opens its menu dialog; Delete in it opens a confirmation whose
        // first button deletes.
        ViewGroup row = FmHost.find(screen, AudioRecordItem.class, null);
        row.getChildAt(row.getChildCount() - 1).performClick();
        FmHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "Delete").performClick();
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        screen = fm.settle(null);
        assertEquals(tracks - 1, AudioFmDownloadStore.getInstance().getAlbumInfo("menu").getTasks().size());
        // The album keeps N - 1 tracks and the button reads Play all (N - 1); with 3 tracks, Play
        // all (2).
        assertNotNull(FmHost.find(screen, TextView.class, "Play all (" + (tracks - 1) + ")"));
    }

    private static String playing() {
        // Path of the player's current item, or null when nothing is current.
        AudioItem item = AudioPlayFacade.getInstance().getPlayer().getCurrentAudio();
        return item == null ? null : item.path;
    }

    /**
     * A downloaded album plays through the audio player from its files: a tapped track, then all from the first;
     * each play goes into the history, which the "mine" tab shows and plays from.
     */
    @Test
    public void albumAndHistoryPlayThroughThePlayer() throws Exception {
        fm = new FmHost();
        int tracks = fm.downloadAlbum("play");
        fm.open("qb://ext/audiofm/download");
        fm.tap("Album play");
        // Track 2 plays from its downloaded file: the current item's id equals getTrackPath for
        // album play, track 2. The player window is started with the open_window url extra.
        fm.tap("play track 2");
        assertEquals("play track 2", playing());
        assertEquals(AudioFMDownloadManager.getInstance().getTrackPath("play", "2"),
                AudioPlayFacade.getInstance().getPlayer().getCurrentAudio().id);
        assertEquals("qb://audioplayer/open_window", shadowOf(fm.activity().getApplication()).getNextStartedActivity().getStringExtra("url"));
        // Play all starts from track 1; the history lists the newest play first, so its ids read
        // 1, then 2.
        fm.tap("Play all (" + tracks + ")");
        assertEquals("play track 1", playing());
        List<UserPlayRecord> history = AudioFMManager.getInstance().getHistory();
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(history.get(0).trackId, history.get(1).trackId));

        fm.open("qb://ext/audiofm");
        View mine = fm.tap("Audiofm tab mine");
        AudioFmTopicView historyView = FmHost.find(mine, AudioFmTopicView.class, null);
        // Track 2 is tapped in the mine tab's history view. That play waits for the data consent,
        // answered with Allow once. Track 2 then plays and heads the history.
        FmHost.find(historyView, TextView.class, "play track 2").performClick();
        fm.settle(null);
        View consent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        FmHost.find(consent, TextView.class, "Allow once").performClick();
        fm.settle(null);
        assertEquals("play track 2", playing());
        assertEquals("2", AudioFMManager.getInstance().getHistory().get(0).trackId);
    }
}
