/*
 * Drives the FM history, day-grouped history and favourites pages through FmHost, checking that
 * tapping a row plays it, that its menu removes it, and that its action buttons change the
 * favourites and downloads held by AudioFMManager and AudioFMDownloadManager. Each test first
 * builds a history with play(), which downloads an album and plays tracks from its page. It then
 * reaches the lists through openFromMine or by URL. The managers and the server answer on other
 * threads, so state changes are awaited with settleUntil and the favourite() condition rather than
 * checked at once.
 */
package com.tencent.mtt.external.audiofm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audiofm.data.AudioFMManager;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmRecordView;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmTopicView;
import com.tencent.mtt.external.audiofm.ui.page.AudioFMPageContext;
import com.tencent.mtt.external.audiofm.ui.page.FmFavoritesPage;
import com.tencent.mtt.external.audiofm.ui.page.FmHistoryPage;
import com.tencent.mtt.external.audiofm.ui.page.FmHomePage;
import com.tencent.mtt.external.audiofm.ui.widget.FavoriteItemView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The user's FM lists (history, favourites) as the FM pages show them, and the actions of their rows. */
@RunWith(RobolectricTestRunner.class)
public class FmUserListsTest {
    private FmHost fm;

    @After
    public void tearDown() {
        fm.close();
    }

    /** Downloads the album and plays the tracks from its page, so that they are in the history (the last first). */
    private void play(String albumId, String... tracks) throws Exception {
        // The album is downloaded first because its tracks are played from the downloads page
        // opened next.
        fm.downloadAlbum(albumId);
        fm.open("qb://ext/audiofm/download");
        fm.tap("Album " + albumId);
        for (String track : tracks) {
            // Each tap plays one track, so the tracks given end up in the history with the last
            // one newest.
            fm.tap(albumId + " track " + track);
        }
    }

    /** The "mine" tab's section of that kind, its header tapped. */
    private View openFromMine(Class<? extends ViewGroup> section) throws Exception {
        fm.open("qb://ext/audiofm");
        View mine = fm.tap("Audiofm tab mine");
        // Child 0 of each section is its header; clicking it opens the section's page, and settle
        // lets that page lay out before the screen is returned.
        FmHost.find(mine, section, null).getChildAt(0).performClick();
        return fm.settle(null);
    }

    private static FavoriteItemView row(View screen, String title) {
        // The title TextView sits two levels below its FavoriteItemView, so its grandparent is the
        // row; a title that is not shown makes find return null and this throws.
        return (FavoriteItemView) FmHost.find(screen, TextView.class, title).getParent().getParent();
    }

    private void menu(View row, String item) throws Exception {
        ViewGroup buttons = (ViewGroup) row;
        // The row's last child is taken as its menu button; clicking it shows a dialog, which
        // ShadowDialog reports as the latest one, and the item is found by its text in that
        // dialog's window.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        FmHost.find(menu, TextView.class, item).performClick();
    }

    private static String playing() {
        // The tests compare this path with a track's title, so for these tracks the player's
        // current audio path is expected to equal that title.
        return AudioPlayFacade.getInstance().getPlayer().getCurrentAudio().path;
    }

    /**
     * The history (recent plays, and by day) and the favourites each play a tapped row and remove a row through
     * its menu; the favourites page is qb://ext/audiofm/favorite (asked to, back from it shows the FM home).
     */
    @Test
    public void historyAndFavouritesPlayAndRemove() throws Exception {
        fm = new FmHost();
        // Tracks 2 and 3 of album lists are played, so both are in the history, with 3 newest.
        play("lists", "2", "3");

        View screen = openFromMine(AudioFmRecordView.class);
        assertTrue(fm.page() instanceof FmHistoryPage);
        ((View) row(screen, "lists track 2").getParent()).performClick();
        screen = fm.settle(null);
        assertEquals("lists track 2", playing());
        // Removing track 3 here leaves track 2 as this album's only history entry, which the last
        // check of this test relies on.
        menu(row(screen, "lists track 3"), "Remove");
        screen = fm.settle(null);
        assertNull(FmHost.find(screen, TextView.class, "lists track 3"));
        fm.tap("Audiofm edit");
        assertTrue(FmHost.find(screen, EditableRecyclerView.class, null).isEditMode());
        // In edit mode the row's favourite button is clicked; the favourite shows up in
        // AudioFMManager only after other threads run, hence settleUntil.
        row(screen, "lists track 2").findViewById(TrackButtons.FAVORITE).performClick();
        fm.settleUntil(favourite("lists", "2", true));

        Bundle insertHome = new Bundle();
        // With need_insert_homepage set, back from the favourites page is expected to land on the
        // FM home, as the check after onBackPressed shows.
        insertHome.putBoolean("need_insert_homepage", true);
        screen = fm.open("qb://ext/audiofm/favorite", insertHome);
        assertTrue(fm.page() instanceof FmFavoritesPage);
        ((View) row(screen, "lists track 2").getParent()).performClick();
        fm.settle(null);
        assertEquals("lists track 2", playing());
        menu(row(screen, "lists track 2"), "Remove");
        screen = fm.settleUntil(favourite("lists", "2", false));
        assertNull(FmHost.find(screen, TextView.class, "lists track 2"));
        fm.activity().onBackPressed();
        assertTrue(fm.page() instanceof FmHomePage);

        screen = openFromMine(AudioFmTopicView.class);
        assertTrue(fm.page() instanceof AudioFMPageContext);
        // The day-grouped page heads today's plays with Today and the month/day string built by
        // today().
        assertNotNull(FmHost.find(screen, TextView.class, "Today " + today()));
        menu(row(screen, "lists track 2"), "Remove");
        screen = fm.settle(null);
        assertNull(FmHost.find(screen, TextView.class, "lists track 2"));
        // Track 2 was the album's last history entry, so removing it here leaves no record of the
        // album in AudioFMManager's history.
        assertFalse(inHistory("lists"));
    }

    private static boolean inHistory(String albumId) {
        // A linear scan that returns true as soon as any record carries the album id.
        for (UserPlayRecord record : AudioFMManager.getInstance().getHistory()) {
            if (albumId.equals(record.albumId)) {
                return true;
            }
        }
        return false;
    }

    private static String today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar months count from zero, hence the +1: the fifth of March gives 3/5.
        return (now.get(java.util.Calendar.MONTH) + 1) + "/" + now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    private static Callable<Boolean> favourite(final String albumId, final String trackId, final boolean kept) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Holds once the favourite state matches kept, so one helper can wait for an add
                // (true) or a removal (false).
                return AudioFMManager.getInstance().hasTrack(albumId, trackId) == kept;
            }
        };
    }

    /** A played track's row: its favourite button adds it to the favourites and takes it out again; its download button downloads it. */
    @Test
    public void trackRowActionsFavouriteAndDownload() throws Exception {
        fm = new FmHost();
        play("row", "2");
        // On the album page, Edit lets rows be selected; the row at adapter position 1 is chosen,
        // and Delete asks for confirmation in a dialog whose first button confirms.
        fm.tap("Edit");
        EditableRecyclerView tracks = FmHost.find(fm.settle(null), EditableRecyclerView.class, null);
        tracks.findViewHolderForAdapterPosition(1).itemView.performClick();
        fm.tap("Delete");
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        fm.settle(null);
        // The track stays in the history even though its download is gone, so its history row
        // below can still offer downloading it again.
        assertFalse(AudioFMDownloadManager.getInstance().isDownloaded("row", "2"));

        View screen = openFromMine(AudioFmRecordView.class);
        FavoriteItemView row = row(screen, "row track 2");
        // The same button is clicked twice: the first click adds the favourite and the second
        // removes it, each change awaited before the next click.
        row.findViewById(TrackButtons.FAVORITE).performClick();
        fm.settleUntil(favourite("row", "2", true));
        row.findViewById(TrackButtons.FAVORITE).performClick();
        fm.settleUntil(favourite("row", "2", false));

        row.findViewById(TrackButtons.DOWNLOAD).performClick();
        fm.settleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AudioFMDownloadManager.getInstance().isDownloaded("row", "2");
            }
        });
    }

    /** The ids of the TrackActionView buttons. */
    static final class TrackButtons {
        /**
         * Looked up with findViewById inside a FavoriteItemView row.
         */
        static final int FAVORITE = 5;
        static final int DOWNLOAD = 6;
    }
}
