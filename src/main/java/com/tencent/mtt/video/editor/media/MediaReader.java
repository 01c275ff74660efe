/*
 * Wraps one MediaExtractor and one MediaCodec decoder per opened stream. open() reads the
 * description through VideoInfoLoader, opens the requested tracks and drops the parts of the
 * description that did not open; start() comes before decodeNext(). With video, each decodeNext()
 * pulls one frame and then decodes audio until the audio position, counted from bytes, catches up
 * with the frame-count position. The PCM accumulates in a buffer that readBuffer() drains.
 * seekTo() flushes both streams and sets both counters from the target time.
 */
package com.tencent.mtt.video.editor.media;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.mtt.qbgl.utils.QBUtils;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Decodes a media file step by step: each decodeNext() decodes one video frame (into the video
 * SurfaceTexture) and the audio up to it (16-bit PCM, read with readBuffer()). A reader opened for
 * audio alone decodes one audio sample a step. Positions are in milliseconds.
 */
public class MediaReader {

    /**
     * Each dequeue of an input or output buffer waits up to 10 ms (the value is in microseconds);
     * a timed-out dequeue just yields no buffer.
     */
    private static final long TIMEOUT_US = 10000;

    private final boolean surfaceOutput;
    private MediaInfo info;
    private Track video;
    private Track audio;
    private SurfaceTexture videoTexture;
    private Surface videoSurface;
    /**
     * Decoded, volume-scaled PCM waiting for readBuffer(); emptied by readBuffer() and seekTo().
     */
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private float volume = 1.0f;
    /**
     * Frames output so far; getPosition() turns this count into milliseconds, so seekTo() sets it
     * to match the target time.
     */
    private long frames;
    /**
     * Total PCM bytes since the start or the last seek, including bytes already drained by
     * readBuffer(), so it measures position rather than what is buffered.
     */
    private long audioBytes;
    private boolean finished;

    /** One demuxed and decoded stream. */
    private static class Track {
        MediaExtractor extractor;
        MediaFormat format;
        MediaCodec codec;
        ByteBuffer sample;
        boolean inputDone;
        boolean outputDone;
    }

    /**
     * surfaceOutput decides whether open() makes a SurfaceTexture for the video decoder; without
     * one, frames are decoded and released undrawn.
     */
    MediaReader(boolean surfaceOutput) {
        this.surfaceOutput = surfaceOutput;
    }

    /** mode: 1 video, 2 audio, 3 both. False when the file cannot be read or has none of them. */
    public boolean open(String path, int mode) {
        // The stream checks below use this description, so a file whose metadata shows no video
        // size or no audio flag gets no track of that kind.
        info = VideoInfoLoader.load(path);
        if (info == null) {
            return false;
        }
        try {
            if ((mode & 1) != 0 && info.hasVideo()) {
                if (surfaceOutput) {
                    videoTexture = QBUtils.createSurface();
                    videoSurface = new Surface(videoTexture);
                }
                video = openTrack(path, "video/", videoSurface);
            }
            if ((mode & 2) != 0 && info.hasAudio()) {
                audio = openTrack(path, "audio/", null);
                // openTrack returns null when no track of the kind exists; the format's sample
                // rate and channel count, when present, replace the defaults that audioPosition()
                // divides by.
                if (audio != null) {
                    MediaFormat format = audio.format;
                    info.track.mime = format.getString(MediaFormat.KEY_MIME);
                    if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        info.track.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                    if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        info.track.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            close();
            return false;
        }
        // Descriptions without an opened track are cleared, so getDuration() falls back to what
        // did open.
        if (video == null) {
            info.info = null;
            info.size = null;
        }
        if (audio == null) {
            info.track = null;
        }
        return video != null || audio != null;
    }

    private static Track openTrack(String path, String kind, Surface surface) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The first track whose MIME type starts with kind ("video/" or "audio/") is
                // selected, and the others are ignored.
                if (mime != null && mime.startsWith(kind)) {
                    extractor.selectTrack(i);
                    Track track = new Track();
                    track.extractor = extractor;
                    track.format = format;
                    // The sample buffer is sized from the format's max input size, or 1 MiB when
                    // the format gives none.
                    int max = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20;
                    track.sample = ByteBuffer.allocate(max);
                    codec = MediaCodec.createDecoderByType(mime);
                    track.codec = codec;
                    track.codec.configure(format, surface, null, 0);
                    return track;
                }
            }
        } catch (IOException | RuntimeException e) {
            // On failure, the codec and extractor made here are released before the exception is
            // rethrown; on success, the returned Track owns them until close().
            if (codec != null) {
                codec.release();
            }
            extractor.release();
            throw e;
        }
        extractor.release();
        return null;
    }

    public MediaInfo getInfo() {
        return info;
    }

    public MediaInfo getMediaInfo() {
        return info;
    }

    public boolean hasAudio() {
        return audio != null;
    }

    public SurfaceTexture getVideoTexture() {
        return videoTexture;
    }

    public void start() {
        if (video != null) {
            video.codec.start();
        }
        if (audio != null) {
            audio.codec.start();
        }
    }

    public void stop() {
        if (video != null) {
            video.codec.stop();
        }
        if (audio != null) {
            audio.codec.stop();
        }
    }

    /** Decodes the next step; false once the input is used up (then isFinished() is true). */
    public boolean decodeNext() {
        if (finished) {
            return false;
        }
        if (video != null) {
            if (!decodeFrame()) {
                finished = true;
                return false;
            }
            // Audio is decoded until it reaches the video frame's time.
            while (audio != null && !audio.outputDone && audioPosition() < getPosition()) {
                decodeAudio();
            }
            return true;
        }
        // With audio alone, each step is a single decodeAudio() call, which may add no PCM if the
        // decoder has nothing ready yet.
        if (audio != null && !audio.outputDone) {
            decodeAudio();
            return true;
        }
        finished = true;
        return false;
    }

    /** Feeds the decoder until one frame comes out (rendered to the surface); false at the end. */
    private boolean decodeFrame() {
        MediaCodec.BufferInfo out = new MediaCodec.BufferInfo();
        // Each pass feeds at most one sample and waits once for output; negative indices
        // (timeouts, format or buffer changes) are ignored and the loop goes on.
        while (!video.outputDone) {
            feed(video);
            int index = video.codec.dequeueOutputBuffer(out, TIMEOUT_US);
            if (index >= 0) {
                boolean end = (out.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // Rendering is requested only with a surface and a non-empty buffer, so an empty
                // end-of-stream buffer is released undrawn.
                video.codec.releaseOutputBuffer(index, videoSurface != null && out.size > 0);
                if (end) {
                    video.outputDone = true;
                }
                // An end-of-stream buffer that carries data still counts as a frame, and the next
                // call then returns false.
                if (out.size > 0) {
                    frames++;
                    return true;
                }
            }
        }
        return false;
    }

    private void decodeAudio() {
        MediaCodec.BufferInfo out = new MediaCodec.BufferInfo();
        feed(audio);
        int index = audio.codec.dequeueOutputBuffer(out, TIMEOUT_US);
        if (index >= 0) {
            if (out.size > 0) {
                ByteBuffer buffer = audio.codec.getOutputBuffer(index);
                buffer.position(out.offset);
                buffer.limit(out.offset + out.size);
                byte[] bytes = new byte[out.size];
                buffer.get(bytes);
                applyVolume(bytes);
                pcm.write(bytes, 0, bytes.length);
                audioBytes += bytes.length;
            }
            if ((out.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                audio.outputDone = true;
            }
            audio.codec.releaseOutputBuffer(index, false);
        } else if (audio.inputDone && index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            audio.outputDone = true;
        }
    }

    /** Queues the next demuxed sample, or the end of stream. */
    private static void feed(Track track) {
        if (track.inputDone) {
            return;
        }
        int index = track.codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return;
        }
        // The sample goes into the track's own buffer first and is then copied into the codec's
        // input buffer; a negative size means the extractor is out of samples, and an empty
        // end-of-stream buffer is queued.
        track.sample.clear();
        int size = track.extractor.readSampleData(track.sample, 0);
        if (size < 0) {
            track.codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            track.inputDone = true;
            return;
        }
        ByteBuffer input = track.codec.getInputBuffer(index);
        input.clear();
        track.sample.position(0);
        track.sample.limit(size);
        input.put(track.sample);
        track.codec.queueInputBuffer(index, 0, size, Math.max(0, track.extractor.getSampleTime()), 0);
        track.extractor.advance();
    }

    /**
     * Scales each little-endian 16-bit sample and clamps it to the short range: 20000 at volume 2
     * gives 40000, stored as 32767.
     */
    private void applyVolume(byte[] bytes) {
        if (volume == 1.0f) {
            return;
        }
        ByteBuffer samples = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i + 1 < bytes.length; i += 2) {
            int v = (int) (samples.getShort(i) * volume);
            samples.putShort(i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v)));
        }
    }

    private float audioPosition() {
        MediaInfo.TrackInfo t = info.track;
        // Bytes become milliseconds at 2 bytes per sample per channel: 44100 Hz stereo is 176400
        // bytes a second, so 88200 bytes is 500 ms.
        return audioBytes * 1000f / (t.sampleRate * t.channels * 2);
    }

    /** The PCM decoded since the last call, or null when there is none. */
    public ByteBuffer readBuffer() {
        // Hands out a copy of the buffered bytes and empties the buffer, so each PCM byte is
        // returned once.
        if (pcm.size() == 0) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(pcm.toByteArray());
        pcm.reset();
        return buffer;
    }

    /** Milliseconds decoded: the video frames at the frame rate, or the audio decoded. */
    public float getPosition() {
        if (video != null) {
            // Frame count over frame rate: 45 frames at 30 fps is 1500 ms. This is a count, not
            // the frames' timestamps.
            return frames * 1000f / info.info.frameRate;
        }
        return audio != null ? audioPosition() : 0;
    }

    public float getDuration() {
        if (info == null) {
            return 0;
        }
        return info.info != null ? info.info.duration : info.track != null ? info.track.duration : 0;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** Moves both streams to the time (ms). */
    public void seekTo(float time) {
        // The extractor lands on a sync sample at or before the target, but the counters below
        // come from the target itself, so getPosition() reports the target right after a seek.
        long us = (long) (time * 1000);
        for (Track track : new Track[] {video, audio}) {
            if (track != null) {
                track.extractor.seekTo(us, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                track.codec.flush();
                track.inputDone = false;
                track.outputDone = false;
            }
        }
        pcm.reset();
        if (video != null) {
            frames = (long) (time * info.info.frameRate / 1000);
        }
        if (audio != null) {
            // Rounded down to an even count to stay on a 16-bit sample boundary: 500 ms at 44100
            // Hz stereo gives 88200.
            audioBytes = (long) (time * info.track.sampleRate * info.track.channels * 2 / 1000) & ~1L;
        }
        finished = false;
    }

    /**
     * Tracks, surface and texture are nulled after release, so a second call releases nothing
     * more; info is kept.
     */
    public void close() {
        for (Track track : new Track[] {video, audio}) {
            if (track != null) {
                track.codec.release();
                track.extractor.release();
            }
        }
        video = null;
        audio = null;
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        if (videoTexture != null) {
            videoTexture.release();
            videoTexture = null;
        }
    }

    public void release() {
        close();
    }
}
