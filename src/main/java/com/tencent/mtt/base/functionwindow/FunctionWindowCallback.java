package com.tencent.mtt.base.functionwindow;

/** What a list in a function window tells its window; the bookmark and history lists are handed one. */
public interface FunctionWindowCallback {
}
