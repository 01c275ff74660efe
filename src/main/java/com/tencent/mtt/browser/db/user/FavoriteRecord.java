package com.tencent.mtt.browser.db.user;

/** A track the user keeps as a favourite. */
public class FavoriteRecord extends AudioFavoriteBean {
}
