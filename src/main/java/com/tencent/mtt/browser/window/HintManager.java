package com.tencent.mtt.browser.window;

/** Hints shown in the address bar. */
public class HintManager {
    public static class HintInfo {
        public String text;
    }
}
