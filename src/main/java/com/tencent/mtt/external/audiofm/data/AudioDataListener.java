package com.tencent.mtt.external.audiofm.data;

import android.graphics.Bitmap;

import com.tencent.mtt.base.page.WebError;

/** Load events of an FM web page: started, failed, completed, finished, and its icon. */
public interface AudioDataListener {
    void onLoadStarted(WebError page);

    void onLoadFailed(WebError page, int reason, String description, String url);

    void onLoadCompleted(WebError page, String url);

    void onLoadFinished(WebError page, String url);

    void onIconLoaded(WebError page, String url, Bitmap icon);
}
