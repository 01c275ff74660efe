package com.tencent.mtt.browser.bookmark.facade;

import com.tencent.common.manifest.annotation.Service;

/** The user's bookmarks. */
@Service
public interface IBookMarkService {
    boolean isBookmarkEmpty();

    /** Adds a bookmark of the page; false when it was not added. */
    boolean addBookmark(String title, String url, boolean showToast);
}
