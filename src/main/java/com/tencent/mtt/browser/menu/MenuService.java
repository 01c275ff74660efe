/*
 * Holds the browser menu's action listeners in a single instance created at class load. Null and
 * duplicate listeners are refused on add. The copy-on-write list lets the listeners be read while
 * others are added or removed, with each change copying the array.
 */
package com.tencent.mtt.browser.menu;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.browser.menu.facade.IMenuService;
import com.tencent.mtt.browser.menu.facade.MenuListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of the browser menu's actions. */
@ServiceImpl(service = IMenuService.class, createMethod = CreateMethod.GET)
public class MenuService implements IMenuService {
    private static final MenuService INSTANCE = new MenuService();
    private final List<MenuListener> listeners = new CopyOnWriteArrayList<>();

    public static MenuService getInstance() {
        return INSTANCE;
    }

    @Override
    public void addMenuListener(MenuListener listener) {
        // contains compares with equals, so a listener added twice is held once, and a single
        // remove drops it.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void removeMenuListener(MenuListener listener) {
        listeners.remove(listener);
    }
}
