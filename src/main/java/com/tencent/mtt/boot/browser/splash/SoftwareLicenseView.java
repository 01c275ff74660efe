/*
 * Builds all its views in code in the constructor as a vertical column. At the top is a title bar
 * of fixed height, holding the centred title and a square close button at its left. Below it a web
 * view takes the rest. The url is only stored at construction; nothing is fetched until
 * loadContent or load runs. Closing is left to whatever listener the owner sets.
 */
package com.tencent.mtt.boot.browser.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A document (licence or privacy policy) over the splash page: a title bar with a close button
 * (id 4353, which the page's click listener looks for) above a web view of the document's url.
 */
public class SoftwareLicenseView extends LinearLayout {
    /**
     * A click listener shared with other views can tell this button apart by getId.
     */
    static final int CLOSE_BUTTON_ID = 4353;

    private final String url;
    private final TextView closeButton;
    private final WebView webView;

    public SoftwareLicenseView(Context context, String title, String url) {
        super(context);
        this.url = url;
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        FrameLayout titleBar = new FrameLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17);
        titleBar.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeButton = new TextView(context);
        closeButton.setId(CLOSE_BUTTON_ID);
        closeButton.setText("\u00d7");
        closeButton.setTextSize(22);
        closeButton.setGravity(Gravity.CENTER);
        // Converts dp to pixels. At density 3, 48 gives 144 px, used for both sides of the button
        // and for the bar's height.
        int side = (int) (48 * density);
        titleBar.addView(closeButton, new FrameLayout.LayoutParams(side, side, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, side));

        webView = new WebView(context);
        // Height 0 with weight 1 lets the web view fill whatever height the title bar leaves.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The close button tells this listener. */
    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void loadContent() {
        webView.loadUrl(url);
    }

    public void load() {
        // Another name for loadContent.
        loadContent();
    }
}
