/*
 * Keeps one foreground notification for a music-playing service in step with the playing track and
 * forwards its play/pause and cancel buttons back to a bound client. A client sends a Message
 * wrapped in a Bundle through the binder's onCall, and handler dispatches it by code to replace
 * the notification, swap the play/pause icon or reload the track fields. Each refresh decodes the
 * album cover on a background executor, then posts back to handler's thread to edit the
 * RemoteViews and call startForeground. onCreate must run first, since it sets the service and
 * creates the binder. No update does anything until a notification arrives by message 10011, and
 * onUnbind stops pending work by clearing binder and the handler queue.
 */
package com.tencent.mtt.external.reader.dex.notification;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.external.reader.music.MusicServiceHandler;
import com.quadevo.facechanger.R;

public class MusicNotification implements MusicServiceHandler {

    /**
     * Stays null until a refresh shows controls, and is reset to null on cancel or destroy so that
     * the next refresh registers a new one.
     */
    StatusBarReceiver receiver = null;
    /**
     * Created in onCreate, nulled in onUnbind and set again in onCall; every posted UI runnable
     * checks it, so clearing it makes queued updates do nothing.
     */
    NotificationBinder binder = null;

    /**
     * readBundle overwrites these four fields, and Bundle.getString yields null for a missing key,
     * so each may become null; buildSubtitle and loadAlbumCover handle that.
     */
    String musicTitle = "";
    String musicAuthor = "";
    String albumName = "";
    String albumCover = "";

    /**
     * Set only by message 10011; every update path returns early while it is null.
     */
    Notification notification = null;
    
    /**
     * Set in onCreate and cleared in onDestroy; each startForeground and receiver registration
     * checks it first.
     */
    private Service service = null; 

    // Handles messages forwarded through the binder's onCall
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10011 stores msg.obj as the notification and rebuilds it, 10012 and 10013 swap the
            // button icon, and 10015 and 10016 expect a Bundle in obj. Any other code is ignored.
            switch (msg.what) {
            case 10011:
                notification = (Notification) msg.obj;
                refreshNotification();
                break;

            case 10012:
                showPlayIcon();
                break;

            case 10013:
                showPauseIcon();
                break;

            case 10015:
                updateFromBundle((Bundle) msg.obj);
                break;              

            case 10016:
            	updateFromNotificationBundle((Bundle) msg.obj);
            	break;
            default:
                break;
            }
        }
    };

    public static MusicServiceHandler create() {
        return new MusicNotification();
    }

    private void updateNotification(Resources resources) {
        // The ticker is built now, before the background work, so it keeps the title as it is at
        // this call. The view text is read later inside the posted runnable and may reflect a
        // newer readBundle. For example, the title Song gives the prefix followed by "Song" in
        // quotes.
        final String title = resources.getString(R.string.music_ticker_prefix) + " \""
                + musicTitle + "\"";

        if (notification != null) {
            // Decoding a file may be slow, so it runs on a background thread; only the RemoteViews
            // edits and startForeground go back through handler.
            BrowserExecutorSupplier.postForBackgroundTasks(new BrowserExecutorSupplier.BackgroundRunable() {

                @Override
                public void doRun() {

                    final Bitmap bitmap = loadAlbumCover();

                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            if (binder != null) {

                                // The receiver is registered at most once until it is cleared, and
                                // only when controls are shown.
                                if (!AppConfig.hideNotificationControls) {
                                    try {
                                        if (receiver == null) {
                                            IntentFilter filter = new IntentFilter();

                                            filter.addAction("STATUS_BAR_ACTION_PLAY_AND_PAUSE");
                                            filter.addAction("STATUS_BAR_ACTION_CANCEL");

                                            receiver = new StatusBarReceiver();
                                            if(service != null){
                                                // From API 33 on, the receiver is registered as not
                                                // exported, so only broadcasts sent by this app can
                                                // reach it; older versions use the plain overload.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                    service.registerReceiver(receiver, filter,
                                                            Context.RECEIVER_NOT_EXPORTED);
                                                } else {
                                                    service.registerReceiver(receiver, filter);
                                                }
                                            }
                                        }
                                    } catch (Throwable e) {
                                    }
                                }

                                notification.tickerText = title;
                                notification.contentView.setImageViewBitmap(
                                        R.id.music_album_cover, bitmap);
                                notification.contentView.setTextViewText(
                                        R.id.music_title, musicTitle);
                                notification.contentView.setTextViewText(
                                        R.id.music_subtitle,
                                        buildSubtitle(musicAuthor, albumName));

                                if(service != null){
                                    // Every startForeground call here passes the same id, so each
                                    // call replaces the single shown notification instead of
                                    // adding another one.
                                    service.startForeground(98712, notification);
                                }
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * A null bundle keeps the previous values. Otherwise all four fields are replaced, even by
     * nulls.
     */
    private void readBundle(Bundle b) {

        if (b != null) {
            musicTitle = b.getString("MusicTitle");
            musicAuthor = b.getString("MusicAuthor");
            albumName = b.getString("AlbumName");
            albumCover = b.getString("AlbumCover");
        }
    }

    @Override
    public IBinder onBind(Service service, Intent intent) {

        // Takes the initial track info from the binding intent and returns whatever binder
        // currently holds.
        Bundle b = intent.getBundleExtra("MusicInfo");

        readBundle(b);

        return binder;
    }

    /**
     * Null checks pick the text. For example, ("A", "B") gives "A B", (null, "B") gives "B", and
     * two nulls give the default subtitle resource. Empty strings are not null, so ("", "B") gives
     * " B".
     */
    String buildSubtitle(final String author, final String name) {
        String result;

        if (author == null && name == null) {
            result = ResourceUtils.getString(R.string.music_default_subtitle);
        } else if (author == null && name != null) {
            result = name;
        } else if (author != null && name == null) {
            result = author;
        } else {
            result = author + " " + name;
        }

        return result;
    }

    @Override
    public void onCreate(Service service) {
      this.service = service;
      binder = new NotificationBinder();
    }

    @Override
    public void onReceive2(Context context, Intent intent) {
        // Broadcasts the service receives itself reach the same handling, but only while a
        // receiver is registered.
        if (receiver != null) {
            receiver.onReceive(context, intent);
        }
    }

    /**
     * Unlike a full refresh, this neither changes the ticker nor registers the receiver, and it
     * resets the button to the play drawable.
     */
    void updateFromBundle(Bundle bundle) {
        if (notification != null) {
            readBundle(bundle);

            BrowserExecutorSupplier.postForBackgroundTasks(new BrowserExecutorSupplier.BackgroundRunable() {

                @Override
                public void doRun() {

                  final Bitmap albumBitmap = loadAlbumCover();

                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            if (binder != null) {

                                notification.contentView.setImageViewBitmap(
                                        R.id.music_album_cover, albumBitmap);
                                notification.contentView.setTextViewText(
                                        R.id.music_title, musicTitle);
                                notification.contentView.setTextViewText(
                                        R.id.music_subtitle,
                                        buildSubtitle(musicAuthor, albumName));

                                if (!AppConfig.hideNotificationControls) {
                                    notification.contentView
                                            .setImageViewResource(
                                                    R.id.music_play_pause,
                                                    R.drawable.music_notification_play);
                                }

                                if(service !=  null){
                                   service.startForeground(98712, notification);
                                }
                            }
                        }
                    });
                }
            });

        }
    }
    
    /**
     * Queues onto handler so handling runs on its thread even when onCall arrives on a binder
     * thread.
     */
    public void dispatchMessage(Message msg){
        handler.sendMessage(msg);
    }

    /**
     * A non-null path is decoded as a file, which gives null if the file cannot be decoded; an
     * OutOfMemoryError also leaves null, clearing the cover image. A null path uses the bundled
     * default cover.
     */
    Bitmap loadAlbumCover() {

        Bitmap bitmap = null;

        if (albumCover != null) {
            try {
                bitmap = BitmapFactory.decodeFile(albumCover);
            } catch (OutOfMemoryError e) {
            }
        } else {
            bitmap = ResourceUtils.getBitmap(R.drawable.music_default_cover, 1.0f);
        }

        return bitmap;
    }

    @Override
    public void onDestroy(Service service) {

        if (receiver != null) {
            // Unregisters only if a receiver was registered.
            service.unregisterReceiver(receiver);
            receiver = null;
        }

        // Passing true also removes the notification.
        service.stopForeground(true);
        this.service = null;
    }

    /**
     * Writes the track info into a Notification carried in the bundle and shows that one, leaving
     * the stored notification untouched, though the stored one must still be non-null for anything
     * to happen.
     */
    void updateFromNotificationBundle(final Bundle bundle) {

        if (notification != null) {

            readBundle(bundle);

            BrowserExecutorSupplier
                    .postForBackgroundTasks(new BrowserExecutorSupplier.BackgroundRunable() {

                        @Override
                        public void doRun() {

                            final Bitmap bitmap = loadAlbumCover();

                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (binder != null) {
                                        String subtitle = buildSubtitle(
                                                musicAuthor, albumName);

                                        // The parcel is read inside the posted runnable, so a
                                        // bundle without that key makes this pass do nothing.
                                        Notification noti = bundle
                                                .getParcelable("notification_object");

                                        if (noti != null) {
                                            noti.contentView
                                                    .setImageViewBitmap(
                                                            R.id.music_album_cover,
                                                            bitmap);
                                            noti.contentView
                                                    .setTextViewText(
                                                            R.id.music_title,
                                                            musicTitle);
                                            noti.contentView
                                                    .setTextViewText(
                                                            R.id.music_subtitle,
                                                            subtitle);

                                            if(service != null){
                                             service.startForeground(98712, noti);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });

        }
    }
    @Override
    public boolean onUnbind(Service service, Intent intent) {
        // Clearing binder makes already-running background tasks skip their UI step, and
        // removeCallbacksAndMessages(null) drops both queued messages and posted runnables.
        binder = null;
        handler.removeCallbacksAndMessages(null);
        return false;
    }

    /**
     * Shows the play drawable and republishes the notification. It does nothing while controls are
     * hidden.
     */
    void showPlayIcon() {
        if (notification != null && !AppConfig.hideNotificationControls) {
            notification.contentView.setImageViewResource(
                    R.id.music_play_pause, R.drawable.music_notification_play);

            if(service != null){
            service.startForeground(98712, notification);
            }
        }

    }

    @Override
    public void onStop(Service service) {
        // Removes the notification but keeps the receiver registered and the service reference
        // set.
        service.stopForeground(true);

    }

    /**
     * Counterpart of showPlayIcon with the pause drawable.
     */
    void showPauseIcon() {
        if (notification != null && !AppConfig.hideNotificationControls) {

            notification.contentView.setImageViewResource(
                    R.id.music_play_pause, R.drawable.music_notification_pause);
            if(service != null){
                service.startForeground(98712, notification);
            }
        }
    }

    void refreshNotification() {

        // Resources come from the service, so this is a no-op before onCreate or after onDestroy.
        if (this.service != null) {
            updateNotification(service.getResources());
        }
    }

    /**
     * Holds one client callback, which each setCallback replaces. The notify methods swallow
     * RemoteException, so a client that has died does not break the receiver.
     */
    public class NotificationBinder extends IMusicNotification.Stub {
        private IMusicNotificationCallback callback = null;

        @Override
        public void setCallback(IMusicNotificationCallback callback) throws RemoteException {
            this.callback = callback;
        }

        public void notifyPlayPause() {
            if (callback != null) {
                try {
                    callback.onPlayPause();
                } catch (RemoteException e) {
                }
            }
        }

        public void notifyCancel() {
            if (callback != null) {
                try {
                    callback.onCancel();
                } catch (RemoteException e) {
                }
            }
        }

        @Override
        public void onCall(Bundle bundle) throws RemoteException {
            // Restores binder before dispatching, so a call arriving after onUnbind makes later
            // runnables act again.
            Message msg = (Message) bundle.getParcelable("CALL_MSG");
            binder = NotificationBinder.this;
            dispatchMessage(msg);
        }

    }

    /**
     * Maps the two status-bar actions to client callbacks.
     */
    private final class StatusBarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("STATUS_BAR_ACTION_PLAY_AND_PAUSE".equals(intent.getAction())) {
                if (binder != null) {
                    binder.notifyPlayPause();
                }
            } else if ("STATUS_BAR_ACTION_CANCEL".equals(intent.getAction())) {

                if(service != null){
                   // On cancel it unregisters itself and clears the field, so the next full
                   // refresh registers a new receiver, and then it tells the client.
                   service.unregisterReceiver(receiver);
                }
                
                receiver = null;

                if (binder != null) {
                    binder.notifyCancel();
                }
            }
        }
    }
}
