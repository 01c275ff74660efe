/*
 * A style span for the rich text editor whose protected constructor fixes the normal typeface
 * style.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.richTextEditor.span;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class CPStyleSpan extends StyleSpan {

    protected CPStyleSpan() {
        super(Typeface.NORMAL);
    }
}
