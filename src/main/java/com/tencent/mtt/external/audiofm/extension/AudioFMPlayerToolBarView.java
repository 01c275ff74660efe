package com.tencent.mtt.external.audiofm.extension;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

/** The address bar's toolbar view class named by the FM pages' data source. */
public class AudioFMPlayerToolBarView extends QBFrameLayout {
    public AudioFMPlayerToolBarView(Context context) {
        super(context);
    }
}
