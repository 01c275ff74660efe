package com.tencent.mtt.browser.menu.facade;

/** An extra item of the browser menu. */
public class MenuItemData {
}
