package com.tencent.mtt.browser.bookmark.ui;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/** The view a bookmark title bar shows in its center slot at the root level. */
public class BookmarkTitleView extends QBTextView {
    public BookmarkTitleView(Context context) {
        super(context);
    }
}
