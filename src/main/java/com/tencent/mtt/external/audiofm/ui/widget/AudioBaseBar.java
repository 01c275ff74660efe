package com.tencent.mtt.external.audiofm.ui.widget;

import android.content.Context;
import android.view.View;

/** The FM pages' top bar under the package name the list pages use: the same as {@link com.tencent.mtt.external.audiofm.ui.view.AudioBaseBar}. */
public class AudioBaseBar extends com.tencent.mtt.external.audiofm.ui.view.AudioBaseBar {
    public AudioBaseBar(Context context, View.OnClickListener clickListener, OnBarActionListener params) {
        super(context, clickListener, params);
    }
}
