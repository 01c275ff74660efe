package com.tencent.mtt.browser.window;

/** The name some callers use for {@link UrlRequest}; {@link UrlRequest#open()} loads it. */
public class UrlParams extends UrlRequest {
    public UrlParams(String url) {
        super(url);
    }
}
