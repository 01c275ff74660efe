/*
 * Builds an empty clip file that Robolectric's media shadows describe by its path, drives
 * LoadingActivity's success callback into ShareActivity, and checks saving, sharing, the preview's
 * own buttons and leaving the screen. Before each test, FileProvider's static root cache is
 * cleared and a local UploadServer is started; its address goes into AppPreferences, so the upload
 * made by a share reaches it. Each test opens the screen through openShare(), whose order is
 * fixed: the clip must be registered before LoadingActivity is built with its path. Work done off
 * the main thread is awaited with waitFor(), which idles the main looper between polls so posted
 * results land.
 */
package com.quadevo.facechanger.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevo.facechanger.FaceUploader;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.video.editor.facemesh.MeshData;
import com.tencent.mtt.video.editor.preview.PreviewTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import stubs.server.UploadServer;

/**
 * The share screen behind the licence check: LoadingActivity is handed the face model the check
 * would have let through, puts its state in ObjectCache and opens ShareActivity, which previews,
 * saves and shares the changed video.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Serves as the Context for the clip file, the intents and the content resolver that reads the
     * shared link.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Replaced before each test; uploads() lists what arrived, and hold() and release() keep an
     * upload waiting or let it finish.
     */
    private UploadServer server;

    /** A 320 x 240 clip of 3 frames at 10 fps with 300 ms of 44.1 kHz stereo sound, as Robolectric serves media. */
    public static String makeClip(Context context) throws Exception {
        // The file stays empty: metadata and tracks are keyed to its path, so only its existence
        // and path matter.
        File file = new File(context.getFilesDir(), "clip.mp4");
        file.createNewFile();
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, "10");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "300");
        // 300 bytes cut into samples of at most 100 bytes give 3 samples, the 3 frames at 10 fps
        // that make up the 300 ms duration above.
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
        video.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), video, new byte[300]);
        // 10 ms of PCM a sample, 30 samples.
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        // 44100 frames a second × 0.01 s × 2 channels × 2 bytes gives 1764 bytes for 10 ms; 30 of
        // them make the same 300 ms.
        audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1764);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), audio, new byte[1764 * 30]);
        // Codecs that pass the bytes through, with buffers for a 960 x 720 YUV frame.
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        return path;
    }

    @Before
    public void startUploadServer() throws Exception {
        // FileProvider keeps the roots of earlier tests (each has its own data dir) in a static cache.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // Lets the static field be read whatever its declared access; get(null) below works
        // because the field is static.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        server = new UploadServer();
        // Saved under FaceUploader's key, so the share's upload goes to this test's server.
        AppPreferences.getInstance().setString(FaceUploader.KEY_UPLOAD_URL, server.url());
    }

    @After
    public void stopUploadServer() {
        // Frees any upload a test left held before the server stops.
        server.release();
        server.stop();
    }

    /** LoadingActivity's success state opens ShareActivity with the preview running. */
    private ActivityController<ShareActivity> openShare() throws Exception {
        // Registered first: the intent below carries this path, and LoadingActivity is created at
        // once.
        String clip = makeClip(app);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(app, LoadingActivity.class).putExtra("video", clip)).create().get();
        // A plain 64 × 64 face in one colour with a white mask; the same bitmap is passed twice to
        // the callback.
        Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(200, 160, 140));
        Bitmap mask = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.WHITE);
        MeshData.FaceMesh mesh = new MeshData.FaceMesh();
        // One triangle: three xyz vertices (9 floats), three uv pairs (6 floats) and 9 zero
        // normals.
        mesh.vertices = new float[] {0, 0, 0, 1, 0, 0, 0, 1, 0};
        mesh.texCoords = new float[] {0, 0, 1, 0, 0, 1};
        mesh.normals = new float[9];
        loading.onFaceModelCreateSuccess(face, mask, face, mesh);
        // Advances the main looper's clock by one second, so delayed posts run and the next
        // activity is started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        // setup() takes the activity through create, start and resume with the intent
        // LoadingActivity sent.
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, next).setup();
        PreviewTextureView preview = find(controller.get().getWindow().getDecorView(), PreviewTextureView.class);
        // Robolectric never makes a real surface, so the listener is called by hand with the
        // clip's 320 × 240 size.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(3), 320, 240);
        // Runs what the listener posted, so the preview is playing when the controller is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void previewSaveThenShare() throws Exception {
        final ShareActivity share = openShare().get();

        TextView save = (TextView) share.findViewById(com.quadevo.facechanger.R.id.save_button);
        assertEquals("Save", save.getText().toString());
        // Index 1 of the compound drawables is the top one.
        assertNotNull(save.getCompoundDrawables()[1]);
        // Saving ends off the main thread; its toast is what shows it finished.
        save.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("Video saved");
            }
        });
        File saved = new File(share.savedVideoPath);
        assertTrue(saved.length() > 0);

        // Deleting the saved file means the share must write it again, as the reads of
        // savedVideoPath further down require.
        saved.delete();
        share.findViewById(com.quadevo.facechanger.R.id.share_button).performClick();
        // A one-element array, because the anonymous Callable can only capture final locals;
        // getNextStartedActivity removes the intent it returns, so the first one found is kept and
        // not asked for again.
        final Intent[] chooser = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (chooser[0] == null) chooser[0] = shadowOf(share).getNextStartedActivity();
                return chooser[0] != null;
            }
        });
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        // A link the receiving app can read: the app's FileProvider, read permission granted.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The app's own resolver queries the content link, and the display name and size must
        // match the saved file.
        try (Cursor file = app.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(new File(share.savedVideoPath).getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(share.savedVideoPath).length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Kept to compare with the uploaded body and with what the link serves.
        byte[] video = Files.readAllBytes(new File(share.savedVideoPath).toPath());
        assertTrue(video.length > 0);

        // The file also went to the upload server; the link it answered is sent as text.
        final Intent[] linkChooser = new Intent[1];
        // A second chooser comes only after the server answers the upload.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (linkChooser[0] == null) linkChooser[0] = shadowOf(share).getNextStartedActivity();
                return linkChooser[0] != null;
            }
        });
        Intent link = linkChooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", link.getType());
        // The server received the saved file byte for byte.
        assertArrayEquals(video, server.uploads().get(0).body);
        // The server's link for its first upload ends in "/v/1".
        assertTrue(share.sharedUrl.endsWith("/v/1"));
        // The sent text ends with CRLF and then the link, after whatever text comes before it.
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith("\r\n" + share.sharedUrl));
        // Reading the link back from the local server returns the same bytes.
        try (InputStream in = new URL(share.sharedUrl).openStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }
    }

    /** The preview's own Export hands the player on and closes the screen; its back closes it too. */
    @Test
    public void previewExportAndBackCloseTheScreen() throws Exception {
        ShareActivity share = openShare().get();
        // Views 5 and 1 in the video container are the preview's Export and back buttons named in
        // the doc comment.
        share.findViewById(com.quadevo.facechanger.R.id.video_container).findViewById(5).performClick();
        assertTrue(share.isFinishing());

        // A fresh screen, since the first one is already finishing.
        share = openShare().get();
        share.findViewById(com.quadevo.facechanger.R.id.video_container).findViewById(1).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void leavingDuringTheUploadSendsNoLink() throws Exception {
        ActivityController<ShareActivity> controller = openShare();
        final ShareActivity share = controller.get();
        // Keeps the server from answering, so the upload is still running when the screen is left.
        server.hold();
        share.findViewById(com.quadevo.facechanger.R.id.share_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.uploads().size() == 1;
            }
        });
        // The video chooser comes before the upload ends; taking it here leaves only a link
        // chooser to look for later.
        assertEquals("video/mp4", ((Intent) shadowOf(share).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        controller.pause().stop().destroy();
        // Lets the held upload finish after the screen is destroyed; the sleep gives its thread
        // time, and the idle runs whatever it posted.
        server.release();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(share).getNextStartedActivity());
        // The link is never stored, so sharedUrl stays empty.
        assertEquals("", share.sharedUrl);
    }

    /** Leaving the screen stops its preview player. */
    @Test
    public void leavingStopsThePreviewPlayer() throws Exception {
        // Snapshot taken first, so player threads left alive by earlier tests are not counted.
        Set<Thread> before = playerThreads();
        ActivityController<ShareActivity> controller = openShare();
        Set<Thread> players = playerThreads();
        players.removeAll(before);
        assertFalse(players.isEmpty());
        controller.pause().stop().destroy();
        for (Thread player : players) {
            // Waits up to 5 s for each thread to end after destroy.
            player.join(5000);
            assertFalse(player.isAlive());
        }
    }

    private static Set<Thread> playerThreads() {
        Set<Thread> players = new HashSet<>();
        // getAllStackTraces holds only live threads, picked out here by their name.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("timer-player")) players.add(thread);
        }
        return players;
    }

    /** A save after a share, its file since deleted, only saves: no chooser, no second upload. */
    @Test
    public void aSaveAfterAShareOnlySaves() throws Exception {
        final ShareActivity share = openShare().get();
        share.findViewById(com.quadevo.facechanger.R.id.share_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return share.sharedUrl.length() > 0;
            }
        });
        // Each call takes one started intent, so the loop empties both choosers and only later
        // starts are checked.
        while (shadowOf(share).getNextStartedActivity() != null) {
            // the choosers of the video and of its link
        }

        // With the file gone, the save must write it again.
        new File(share.savedVideoPath).delete();
        share.findViewById(com.quadevo.facechanger.R.id.save_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("Video saved");
            }
        });
        assertNull(shadowOf(share).getNextStartedActivity());
        // Still the one upload from the share.
        assertEquals(1, server.uploads().size());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 polls 10 ms apart, about 10 s in all; the main looper is idled each round so
        // posted callbacks run.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so a condition never met fails here.
        assertTrue(condition.call());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first in child order; the first match wins, and null comes back if none is found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
