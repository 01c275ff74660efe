package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.ui.widget.AudioBarDimens;

/**
 * The FM search page: an input over the home's search bar, starting in the channel (keyword) it was opened
 * from. The FM catalogue it would search is the FM server's, which this app does not reach.
 */
public class AudioSearchPage extends AudioFmPlayerPage2 {
    final EditText input;
    final View searchBar;
    private String keyword;

    public AudioSearchPage(Context context, TempLayerWindow window, View searchBar) {
        super(context, new FrameLayout.LayoutParams(-1, -1), window, null);
        this.searchBar = searchBar;
        input = new EditText(context);
        input.setSingleLine(true);
        addView(input, new FrameLayout.LayoutParams(-1, AudioBarDimens.BAR_HEIGHT));
    }

    @Override
    public void setKeyword(String word) {
        keyword = word;
        input.setHint(word);
    }

    @Override
    public String getKeyword() {
        return keyword;
    }
}
