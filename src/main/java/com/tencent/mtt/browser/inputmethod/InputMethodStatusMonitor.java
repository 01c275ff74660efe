package com.tencent.mtt.browser.inputmethod;

import android.view.View;
import android.view.WindowInsets;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.inputmethod.facade.IInputMethodStatusMonitor;

/** Reads the keyboard's visibility from the host activity's window insets. */
@ServiceImpl(service = IInputMethodStatusMonitor.class, createMethod = CreateMethod.GET)
public class InputMethodStatusMonitor implements IInputMethodStatusMonitor {
    private static InputMethodStatusMonitor instance;

    public static synchronized InputMethodStatusMonitor getInstance() {
        if (instance == null) {
            instance = new InputMethodStatusMonitor();
        }
        return instance;
    }

    @Override
    public boolean isInputMethodShowing() {
        MainActivity activity = FunctionWindowManager.getInstance().getMainActivity();
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.isVisible(WindowInsets.Type.ime());
    }
}
