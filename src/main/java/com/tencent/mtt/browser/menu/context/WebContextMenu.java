package com.tencent.mtt.browser.menu.context;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** The menu a long press on a link or image of a web page opens; it names the link. */
public class WebContextMenu extends Dialog {
    public WebContextMenu(Context context, String link) {
        super(context);
        TextView text = new TextView(context);
        text.setText(link);
        setContentView(text);
    }
}
