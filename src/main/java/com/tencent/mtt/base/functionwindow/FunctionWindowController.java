package com.tencent.mtt.base.functionwindow;

/** What a page is given to reach the function window it shows in; {@link FunctionWindowHost} is it. */
public interface FunctionWindowController {
}
