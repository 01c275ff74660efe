package com.tencent.mtt.base.net;

import android.content.Context;

/** The web page view under the name the FM pages' load callbacks use: the same view as {@link com.tencent.mtt.base.page.WebError}. */
public class WebError extends com.tencent.mtt.base.page.WebError {
    public WebError(Context context) {
        super(context);
    }
}
