package com.tencent.mtt.video.editor.media;

/**
 * An edit of one video: how the clip is turned (transform) and the canvas it is drawn on (canvas).
 */
public class MediaProject {

    /** The clip's own turn (degrees) and the scale that keeps it inside its frame. */
    public static class Transform {
        public int rotation;
        public float scale = 1.0f;
        /** The same values under the face-merge names. */
        public float offset;
        public float length = 1.0f;
        int sourceWidth;
        int sourceHeight;

        /** 1 upright; a quarter turn shrinks the long side onto the short one. */
        public float computeScale() {
            if (rotation % 180 == 0 || sourceWidth <= 0 || sourceHeight <= 0) {
                return 1.0f;
            }
            return (float) Math.min(sourceWidth, sourceHeight) / Math.max(sourceWidth, sourceHeight);
        }

        public float computeLength() {
            return computeScale();
        }

        Transform copy() {
            Transform t = new Transform();
            t.rotation = rotation;
            t.scale = scale;
            t.offset = offset;
            t.length = length;
            t.sourceWidth = sourceWidth;
            t.sourceHeight = sourceHeight;
            return t;
        }
    }

    /** The picture the clip is drawn into, its turn and offsets, and the scale fitting the clip in. */
    public static class Canvas {
        public int width;
        public int height;
        public int rotation;
        public float offsetX;
        public float offsetY;
        public float fitScale = 1.0f;
        public int outputScale = 1;
        public float baseScale = 1.0f;
        /** The same values under the face-merge names. */
        public int angle;
        public float offset;
        public float scale = 1.0f;
        public int cropSize = 1;
        public float base = 1.0f;
        public int cropOffset;
        int sourceWidth;
        int sourceHeight;

        /** The largest scale at which the clip fits the canvas whole. */
        public float computeFit() {
            if (sourceWidth <= 0 || sourceHeight <= 0) {
                return 1.0f;
            }
            return Math.min((float) width / sourceWidth, (float) height / sourceHeight);
        }

        public float computeScale() {
            return computeFit();
        }

        Canvas copy() {
            Canvas c = new Canvas();
            c.width = width;
            c.height = height;
            c.rotation = rotation;
            c.offsetX = offsetX;
            c.offsetY = offsetY;
            c.fitScale = fitScale;
            c.outputScale = outputScale;
            c.baseScale = baseScale;
            c.angle = angle;
            c.offset = offset;
            c.scale = scale;
            c.cropSize = cropSize;
            c.base = base;
            c.cropOffset = cropOffset;
            c.sourceWidth = sourceWidth;
            c.sourceHeight = sourceHeight;
            return c;
        }
    }

    public final Transform transform;
    public final Canvas canvas;

    private MediaProject(Transform transform, Canvas canvas) {
        this.transform = transform;
        this.canvas = canvas;
    }

    /** The whole clip of info, with its recorded turn, on a canvas of its own size at its playback scale. */
    MediaProject(MediaInfo info) {
        this(new Transform(), new Canvas());
        if (info.info != null) {
            transform.rotation = info.info.rotation;
            transform.sourceWidth = canvas.sourceWidth = canvas.width = info.info.width;
            transform.sourceHeight = canvas.sourceHeight = canvas.height = info.info.height;
            canvas.baseScale = canvas.base = info.info.scale;
        }
    }

    /** Brings the derived values in line: the canvas's fit scale and the clip's scale. */
    public void prepare() {
        canvas.fitScale = canvas.scale = canvas.computeFit();
        transform.scale = transform.length = transform.computeScale();
    }

    /** Whether the clip is recorded turned. */
    public boolean needsRotationFix() {
        return transform.rotation != 0;
    }

    /** Whether there is a canvas to draw on (the clip has a picture). */
    public boolean hasCanvas() {
        return canvas.sourceWidth > 0 && canvas.sourceHeight > 0;
    }

    public MediaProject copy() {
        return new MediaProject(transform.copy(), canvas.copy());
    }

    public MediaProject snapshot() {
        return copy();
    }
}
