package com.tencent.mtt.external.explore.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.tencent.mtt.base.ui.image.UrlImageView;

/** View helpers of the explore feed. */
public class ViewUtils {
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setImageUrl(UrlImageView view, String url) {
        if (view != null) {
            view.setUrl(url);
        }
    }

    /** Number of lines text of textSize px takes when wrapped at width, with no cap; empty text takes none. */
    public static int measureLineCount(String text, int textSize, int width) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width)).build().getLineCount();
    }

    /**
     * Height of text of textSize px wrapped at width, cut to maxLines lines, with lineSpacingExtra
     * px added between lines (a negative value adds nothing). Empty text is 0 high.
     */
    public static int measureTextHeight(String text, int maxLines, int textSize, int width, int lineSpacingExtra) {
        if (text == null || text.length() == 0 || maxLines <= 0) {
            return 0;
        }
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(Math.max(0, lineSpacingExtra), 1f)
                .setIncludePad(true)
                .build();
        int lines = Math.min(layout.getLineCount(), maxLines);
        return layout.getLineBottom(lines - 1);
    }
}
