package com.tencent.mtt.external.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.quadevo.facechanger.R;
import com.tencent.mtt.external.reader.dex.notification.IMusicNotification;
import com.tencent.mtt.external.reader.dex.notification.IMusicNotificationCallback;
import com.tencent.mtt.external.reader.dex.notification.MusicNotification;
import com.tencent.mtt.external.reader.music.MusicServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A music service hands its work to MusicNotification; the player talks to it through the binder. */
@RunWith(RobolectricTestRunner.class)
public class MusicNotificationTest {

    /** The host's part: a service that passes each call to the handler. */
    public static class HostService extends Service {
        final MusicServiceHandler handler = MusicNotification.create();

        @Override
        public void onCreate() {
            handler.onCreate(this);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return handler.onBind(this, intent);
        }
    }

    private static Notification waitForeground(HostService service, Notification previous) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification n = shadowOf(service).getLastForegroundNotification();
            if (n != null && n != previous) return n;
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void bindsPostsTheTrackAndForwardsTheStatusBarButtons() throws Exception {
        HostService service = Robolectric.setupService(HostService.class);
        Bundle info = new Bundle();
        info.putString("MusicTitle", "Song");
        info.putString("MusicAuthor", "Singer");
        IMusicNotification binder = IMusicNotification.Stub.asInterface(
                service.onBind(new Intent().putExtra("MusicInfo", info)));
        final List<String> calls = new ArrayList<>();
        binder.setCallback(new IMusicNotificationCallback.Stub() {
            @Override
            public void onPlayPause() {
                calls.add("playPause");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });

        Notification template = new Notification.Builder(service, "music")
                .setSmallIcon(R.drawable.music_icon)
                .setContent(new RemoteViews(service.getPackageName(), R.layout.audio_notification))
                .build();
        Bundle call = new Bundle();
        call.putParcelable("CALL_MSG", Message.obtain(null, 10011, template));
        binder.onCall(call);

        Notification shown = waitForeground(service, null);
        assertNotNull(shown);
        assertEquals("Music ticker prefix \"Song\"", shown.tickerText.toString());

        // The status bar buttons reach the player's callback; cancel also stops listening.
        service.sendBroadcast(new Intent("STATUS_BAR_ACTION_PLAY_AND_PAUSE").setPackage(service.getPackageName()));
        service.sendBroadcast(new Intent("STATUS_BAR_ACTION_CANCEL").setPackage(service.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        service.sendBroadcast(new Intent("STATUS_BAR_ACTION_PLAY_AND_PAUSE").setPackage(service.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[playPause, cancel]", calls.toString());

        service.handler.onDestroy(service);
        assertNull(shadowOf(service).getLastForegroundNotification());
    }
}
