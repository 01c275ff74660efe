package com.tencent.mtt.base.functionwindow;

import android.os.Bundle;
import android.view.View;

/** Where a function window lives: its arguments (the URL request's extras) and its content. */
public interface FunctionWindowHost {
    Bundle getArguments();

    void setContentView(View view);

    /** Closes the window. */
    void finish();
}
