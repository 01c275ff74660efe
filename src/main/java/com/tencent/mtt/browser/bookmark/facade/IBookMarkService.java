package com.tencent.mtt.browser.bookmark.facade;

import com.tencent.common.manifest.annotation.Service;

/** The user's bookmarks. */
@Service
public interface IBookMarkService {
    boolean isBookmarkEmpty();

    /** Adds the page to the root folder; false when it is there already or has no URL. tell: a toast says so. */
    boolean addBookmark(String title, String url, boolean tell);
}
