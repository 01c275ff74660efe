package com.tencent.mtt.base.page;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.mtt.browser.menu.context.WebContextMenu;
import com.tencent.smtt.export.internal.interfaces.IX5WebView;

/**
 * A web page view: an android.webkit WebView, served to callers as the web SDK's IX5WebView.
 * A long press on a link or image opens its context menu.
 */
public class WebError extends FrameLayout {
    private final WebView webView;
    private final IX5WebView x5WebView;
    private WebContextMenu contextMenu;

    public WebError(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new FrameLayout.LayoutParams(-1, -1));
        x5WebView = new IX5WebView() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hit = webView.getHitTestResult();
                if (hit == null || hit.getExtra() == null) {
                    return false;
                }
                contextMenu = new WebContextMenu(getContext(), hit.getExtra());
                contextMenu.show();
                return true;
            }
        });
    }

    public IX5WebView getX5WebView() {
        return x5WebView;
    }

    /** The context menu opened last, or null before any. */
    public WebContextMenu getContextMenu() {
        return contextMenu;
    }
}
