package com.tencent.mtt.base.functionwindow;

/** How a function window wants its host's title bar. */
public class FunctionWindowConfig {

    public static class Params {
        public String title;
        public boolean rightButtonVisible = true;
    }
}
