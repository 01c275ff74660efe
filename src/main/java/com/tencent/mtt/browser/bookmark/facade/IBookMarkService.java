package com.tencent.mtt.browser.bookmark.facade;

import com.tencent.common.manifest.annotation.Service;

/** The user's bookmarks. */
@Service
public interface IBookMarkService {
    boolean isBookmarkEmpty();

    /** Adds a bookmark of the page; false when it was not added (no URL, or the page is there already). */
    boolean addBookmark(String title, String url, boolean showToast);
}
