package com.tencent.mtt.video.editor.face.task;

/**
 * Face model job. Its cancel flag is the one that FaceImageProcessor.CancelFlag extends, so
 * the flag a caller sets is the one FaceModelBuilder reads.
 */
public class FaceModelTask {

    public static class CancelFlag {
        public boolean cancelled = false;
    }
}
