/*
 * An alignment span for the rich text editor whose protected constructor fixes normal alignment.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.richTextEditor.span;

import android.os.Parcel;
import android.text.Layout;
import android.text.style.AlignmentSpan;

public class CPAlignSpan extends AlignmentSpan.Standard {

    protected CPAlignSpan() {
        super(Layout.Alignment.ALIGN_NORMAL);
    }
}
