package com.tencent.mtt.video.editor.media;

/**
 * What a media file holds: the video stream (info, also named size) and the audio track. Times are in
 * milliseconds.
 */
public class MediaInfo {

    public static class VideoInfo {
        public int width;
        public int height;
        public int rotation;
        /** Playback scale of the source (1 is normal speed). */
        public float scale = 1.0f;
        public int frameRate = 30;
        public int bitrate;
        public float duration;

        /** About 0.25 bit per pixel per frame at the frame rate. */
        public int computeBitrate() {
            return (int) (width * height * frameRate * 0.25f);
        }

        VideoInfo copy() {
            VideoInfo v = new VideoInfo();
            v.width = width;
            v.height = height;
            v.rotation = rotation;
            v.scale = scale;
            v.frameRate = frameRate;
            v.bitrate = bitrate;
            v.duration = duration;
            return v;
        }
    }

    public static class TrackInfo {
        public String mime;
        public int sampleRate = 44100;
        public int channels = 2;
        public float duration;
        public float startTime;
        public float endTime;

        public float computeEndTime() {
            return startTime + duration;
        }

        public TrackInfo copy() {
            TrackInfo t = new TrackInfo();
            t.mime = mime;
            t.sampleRate = sampleRate;
            t.channels = channels;
            t.duration = duration;
            t.startTime = startTime;
            t.endTime = endTime;
            return t;
        }
    }

    /** The video stream; null when the file has none. size and video are the same object. */
    public VideoInfo info;
    public VideoInfo size;
    public VideoInfo video;
    public VideoInfo videoInfo;
    /** The audio track; null when the file has none. */
    public TrackInfo track;

    public boolean hasVideo() {
        return info != null && info.width > 0 && info.height > 0;
    }

    /** A file the editor can take: it has a video stream of some length. */
    public boolean isValid() {
        return hasVideo() && info.duration > 0;
    }

    /** A new edit of this file: the whole clip, unrotated and unscaled, on a canvas of the video's size. */
    public MediaProject createEditInfo() {
        return new MediaProject(this);
    }

    public boolean hasAudio() {
        return track != null;
    }

    /** Brings derived values in line after the track or stream changed: end time and bit rate. */
    public void prepare() {
        if (track != null && track.endTime <= track.startTime) {
            track.endTime = track.computeEndTime();
        }
        if (info != null && info.bitrate <= 0) {
            info.bitrate = info.computeBitrate();
        }
    }

    public MediaInfo copy() {
        MediaInfo m = new MediaInfo();
        if (info != null) {
            m.info = info.copy();
            m.size = m.info;
            m.video = m.info;
        }
        if (videoInfo != null) {
            m.videoInfo = videoInfo == info ? m.info : videoInfo.copy();
        }
        if (track != null) {
            m.track = track.copy();
        }
        return m;
    }
}
