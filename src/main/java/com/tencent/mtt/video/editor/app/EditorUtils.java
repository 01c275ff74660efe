package com.tencent.mtt.video.editor.app;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.tencent.mtt.video.editor.app.jce.circle.VideoPostDetail;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.media.MediaInfo;

import java.util.Locale;

/** File helpers for the editor's exports, and text helpers of its community pages. */
public class EditorUtils {

    /** The extension of the task's output file, without the dot; "" when it has none. */
    public static String getFileExt(ComposeTask task) {
        String path = task != null ? task.outputPath : null;
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot + 1) : "";
    }

    /** The container a media file with a video stream is written in ("mp4", as MediaWriter writes); "" otherwise. */
    public static String getFileExt(MediaInfo info) {
        return info != null && info.hasVideo() ? "mp4" : "";
    }

    public static String getFileExtension(MediaInfo info) {
        return getFileExt(info);
    }

    /** The width in pixels, rounded up, of the text drawn at the text size (pixels). */
    public static int getTextWidth(int textSize, String text) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text == null ? "" : text));
    }

    /** The text set at the size (pixels); "" for null. */
    public static CharSequence formatText(String text, int textSize) {
        SpannableString spanned = new SpannableString(text == null ? "" : text);
        spanned.setSpan(new AbsoluteSizeSpan(textSize), 0, spanned.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanned;
    }

    /** The post's description text, or null for no post. */
    public static String getDescription(VideoPostDetail detail) {
        return detail == null ? null : detail.description;
    }

    /** A count as shown on a post: zeroText for none, the number below 10000, else tens of thousands ("1.2万"). */
    public static String formatCount(long count, String zeroText) {
        if (count <= 0) {
            return zeroText;
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }
}
