package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.mtt.base.web.WebError;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.ui.content.AudioFmPlayerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

/**
 * An FM page that shows a web page ({@link #audioPlayerView}) inside its layout ({@link #contentLayout}); the web
 * view tells it the page's title and failed loads.
 */
public abstract class AudioFmBasePage extends AudioFmPlayerPage2 {
    protected QBLinearLayout contentLayout;
    protected AudioFmPlayerView audioPlayerView;

    protected AudioFmBasePage(Context context, TempLayerWindow window, Bundle data) {
        super(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), window, data);
    }

    /** The load of url failed (reason: the web view's error code, domain: its description). */
    public abstract void onLoadFailed(int reason, String domain, String url);

    public abstract void onReceivedError(WebError error, int reason, String domain, String url);

    /** The shown page's title. */
    public abstract void setTitle(String title);
}
