package com.tencent.mtt.browser.menu.facade;

/** Told of an action taken in the browser menu (1 suppress tips, 2/3/5 close what is shown over the page). */
public interface MenuListener {
    void onMenuAction(int action);
}
