package com.tencent.mtt.external.audiofm.ui.page;

import android.view.View;

import com.tencent.mtt.browser.db.user.UserPlayRecord;

/** The page of a list of played tracks: told when a row's "more" button is tapped. */
public interface FavoritePresenter {
    void onMoreClick(View view, UserPlayRecord record);
}
