package com.tencent.mtt.base.functionwindow;

import com.tencent.mtt.base.functionwindow.FunctionTitleBar.MenuItem;

/** Holds a function window's two bar states: the normal one and the one while editing. */
public class FunctionWindowContainer {
    private MenuItem normalBar;
    private MenuItem editBar;

    public MenuItem getNormalBar() {
        return normalBar;
    }

    public MenuItem getEditBar() {
        return editBar;
    }

    /** Takes the given states; a null one keeps the current state. */
    public void updateBars(MenuItem normal, MenuItem edit) {
        if (normal != null) normalBar = normal;
        if (edit != null) editBar = edit;
    }
}
