package com.tencent.mtt.video.editor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.tencent.mtt.video.editor.info.VideoInfoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaReaderTest {

    /** A 320 x 240 clip of 3 frames at 10 fps with 300 ms of 44.1 kHz stereo sound, as Robolectric serves media. */
    public static String makeClip(Context context) throws Exception {
        File file = new File(context.getFilesDir(), "clip.mp4");
        file.createNewFile();
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, "10");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "300");
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
        video.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), video, new byte[300]);
        // 10 ms of PCM a sample, 30 samples.
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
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

    @Test
    public void eachStepDecodesOneFrameAndTheSoundUpToIt() throws Exception {
        MediaReader reader = MediaPlayerFactory.create(true);
        assertTrue(reader.open(makeClip(RuntimeEnvironment.getApplication()), 3));
        reader.start();
        int frames = 0;
        long pcm = 0;
        while (reader.decodeNext()) {
            frames++;
            pcm += reader.readBuffer().remaining();
            assertEquals(frames * 100f, reader.getPosition(), 0);
            // 100 ms of 44.1 kHz 16-bit stereo each step.
            assertEquals(frames * 17640L, pcm);
        }
        assertEquals(3, frames);
        assertTrue(reader.isFinished());
        reader.close();
    }

    @Test
    public void aFileWithoutMediaDoesNotOpen() {
        MediaReader reader = MediaPlayerFactory.create(true);
        assertFalse(reader.open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.mp4").getPath(), 3));
    }

    @Test
    public void onlyFramesWithSomeLightAreThumbnails() {
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(10, 10, 10));
        assertFalse(VideoInfoLoader.isValidFrame(frame));
        frame.setPixel(4, 4, Color.rgb(10, 200, 10));
        assertTrue(VideoInfoLoader.isValidFrame(frame));
    }
}
