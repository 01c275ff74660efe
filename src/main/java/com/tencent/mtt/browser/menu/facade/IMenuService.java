package com.tencent.mtt.browser.menu.facade;

import com.tencent.common.manifest.annotation.Service;

/** The browser menu: parts shown over the page listen to its actions. */
@Service
public interface IMenuService {
    void addMenuListener(MenuListener listener);

    void removeMenuListener(MenuListener listener);
}
