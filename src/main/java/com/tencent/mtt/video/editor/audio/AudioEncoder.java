package com.tencent.mtt.video.editor.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.mtt.video.editor.media.MediaInfo;

import java.nio.ByteBuffer;

/**
 * The preview's sound: takes the 16-bit PCM the reader decodes and plays it, up to the length given
 * (milliseconds); what comes after it is dropped.
 */
public class AudioEncoder {

    private AudioTrack track;
    private long maxBytes;
    private long written;

    /** bufferCount: how many minimal buffers the output holds. */
    public void configure(MediaInfo.TrackInfo info, int bufferCount, int lengthMs) {
        int channelMask = info.channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int min = AudioTrack.getMinBufferSize(info.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, info.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(min, 4096) * bufferCount, AudioTrack.MODE_STREAM);
        maxBytes = (long) lengthMs * info.sampleRate * info.channels * 2 / 1000;
        written = 0;
    }

    public void start() {
        track.play();
    }

    public void encode(ByteBuffer pcm) {
        int n = (int) Math.min(pcm.remaining(), maxBytes - written);
        if (n <= 0) {
            return;
        }
        byte[] bytes = new byte[n];
        pcm.get(bytes);
        track.write(bytes, 0, n);
        written += n;
    }

    public void stop() {
        track.stop();
    }

    public void release() {
        track.release();
        track = null;
    }
}
