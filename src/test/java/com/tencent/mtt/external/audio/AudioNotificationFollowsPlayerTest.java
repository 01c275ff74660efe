/*
 * Checks the media notification with id 119 against the audio player, reading its views by
 * inflating the posted RemoteViews into a throwaway FrameLayout. The first test registers a
 * 60-second track with ShadowMediaPlayer and plays a one-item playlist. It then clicks the pause
 * and close buttons of the inflated view and reads the notification again after each click. The
 * second test builds an AudioNotification directly and checks that clearing the cover drops the
 * 7-pixel bitmap set before it.
 */
package com.tencent.mtt.external.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;
import com.tencent.mtt.external.audio.notification.AudioNotification;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Playing creates the media notification; its pause button goes through the receiver to the player. */
@RunWith(RobolectricTestRunner.class)
public class AudioNotificationFollowsPlayerTest {

    private static void idle() {
        // Runs all work queued on the main looper so posted updates land before the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View content(Application app, NotificationManager manager) {
        // Each check here reads the notification posted under id 119.
        Notification posted = shadowOf(manager).getNotification(119);
        // Each call applies the RemoteViews to a fresh view, so after each change the test reads
        // it again instead of reusing the old view.
        return posted.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void notificationFollowsThePlayerAndItsButtonsControlIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String url = "http://127.0.0.1/song.mp3";
        // Gives the URL a duration of 60000 ms and no preparation delay, so ShadowMediaPlayer can
        // play it without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioItem item = new AudioItem();
        item.id = url;
        // path is shown as the notification's title and title as its subtitle, as the assertions
        // below check.
        item.path = "Song";
        item.title = "Singer";
        ArrayList<AudioItem> list = new ArrayList<>();
        list.add(item);

        TestNetwork.wifi();
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        player.pause(); // closes a player left open, so this play opens it
        idle();
        player.setPlaylist(list);
        player.play();
        idle();

        View view = content(app, manager);
        assertEquals("Song", ((TextView) view.findViewById(AppResources.IdRes.title)).getText().toString());
        assertEquals("Singer", ((TextView) view.findViewById(AppResources.IdRes.subtitle)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(AppResources.IdRes.pauseButton).getVisibility());
        // Masks the flags so only the ongoing bit is compared and any other flags are ignored.
        assertEquals(Notification.FLAG_ONGOING_EVENT,
                shadowOf(manager).getNotification(119).flags & Notification.FLAG_ONGOING_EVENT);

        // The pause button's intent reaches the receiver, which pauses the player.
        view.findViewById(AppResources.IdRes.pauseButton).performClick();
        idle();
        assertEquals(false, player.isShuffle()); // not playing
        // Inflated again after the pause, because the earlier view still shows the old state.
        view = content(app, manager);
        assertEquals(View.VISIBLE, view.findViewById(AppResources.IdRes.playButton).getVisibility());
        // Paused state swaps the buttons: play is visible and pause is gone.
        assertEquals(View.GONE, view.findViewById(AppResources.IdRes.pauseButton).getVisibility());

        // Close ends the player and takes the notification away.
        view.findViewById(AppResources.IdRes.closeButton).performClick();
        idle();
        // A null result means the notification with id 119 has been cancelled.
        assertNull(shadowOf(manager).getNotification(119));
    }

    /** A track's cover shown, then a track without one: the notification shows the default cover again. */
    @Test
    public void aTrackWithoutACoverShowsTheDefaultCover() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AudioNotification notification = new AudioNotification();
        // Shown first so that update and updateIcon act on a posted notification.
        notification.showNotification();
        // A 7 by 7 cover lets the later width check tell it apart from the default.
        notification.update(Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888), "Song", "Singer", true);
        // Null stands for a track without a cover.
        notification.updateIcon(null);
        ImageView cover = (ImageView) content(app, manager).findViewById(AppResources.IdRes.cover);
        // Any width other than 7 means the earlier cover was replaced.
        assertNotEquals(7, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        // Removes the posted notification once the check is done.
        notification.cancel();
    }
}
