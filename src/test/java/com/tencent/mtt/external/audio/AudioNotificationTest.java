package com.tencent.mtt.external.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.external.audio.notification.AudioNotification;
import com.tencent.mtt.external.audio.notification.AudioNotificationReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioNotificationTest {

    @Test
    public void postsTheTrackAndItsButtonsReachTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        TestNetwork.wifi(); // the next button may start a track left in the player
        AudioNotification audioNotification = new AudioNotification();
        audioNotification.showNotification();
        audioNotification.updateIcon(null); // default cover before any update
        audioNotification.update(null, "Album", "Track", false);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(119);
        assertNotNull(posted);
        View content = posted.contentView.apply(app, new FrameLayout(app));
        assertEquals("Album", ((TextView) content.findViewById(AppResources.IdRes.title)).getText().toString());
        assertEquals("Track", ((TextView) content.findViewById(AppResources.IdRes.subtitle)).getText().toString());
        // Paused: play shown, pause hidden.
        assertEquals(View.VISIBLE, content.findViewById(AppResources.IdRes.playButton).getVisibility());
        assertEquals(View.GONE, content.findViewById(AppResources.IdRes.pauseButton).getVisibility());

        content.findViewById(AppResources.IdRes.nextButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent next = sent.get(sent.size() - 1);
        assertEquals(AudioNotificationReceiver.class.getName(), next.getComponent().getClassName());
        assertEquals("@audioPlayer_ACTION_NEXT", next.getStringExtra("@audioPlayer_ACTION_KEY"));

        audioNotification.cancel();
        assertEquals(0, shadowOf(manager).size());
    }
}
