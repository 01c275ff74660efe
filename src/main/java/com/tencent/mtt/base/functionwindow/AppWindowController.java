package com.tencent.mtt.base.functionwindow;

/** The function windows of the app, under the name some pages use: {@link FunctionWindowManager}. */
public class AppWindowController {
    public static FunctionWindowManager getInstance() {
        return FunctionWindowManager.getInstance();
    }
}
