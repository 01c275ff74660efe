package com.tencent.mtt.base.webview;

import android.content.Context;

/** Another name of {@link QBWebView}, whose client is a {@link WebClient}. */
public class WebError extends QBWebView {
    public WebError(Context context) {
        super(context, false);
    }

    public void setWebClient(WebClient client) {
        setWebViewClient(client);
    }
}
