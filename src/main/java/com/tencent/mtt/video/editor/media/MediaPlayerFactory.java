package com.tencent.mtt.video.editor.media;

/** Makes readers and writers. With surface, a reader decodes video into its SurfaceTexture. */
public class MediaPlayerFactory {

    public static MediaReader create(boolean surface) {
        return new MediaReader(surface);
    }

    public static MediaReader createReader(boolean surface) {
        return new MediaReader(surface);
    }

    public static MediaWriter createWriter(boolean surface) {
        return new MediaWriter();
    }
}
