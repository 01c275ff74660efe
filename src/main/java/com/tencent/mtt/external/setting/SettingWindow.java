/*
 * Wraps one settings page in a ScrollView that becomes the host's content. Window lifecycle calls
 * are forwarded to the page only when it is a SettingPageBase: start becomes onResume (plus
 * refreshOnResume when coming back from resume), stop becomes onPause and destroy becomes onStop.
 * Any other view gets no lifecycle calls.
 */
package com.tencent.mtt.external.setting;

import android.view.View;
import android.widget.ScrollView;

import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.external.setting.facade.SettingPageBase;

/** The settings window: one settings page, told when the window comes to front, leaves and closes. */
class SettingWindow implements FunctionWindow {
    private final View page;

    SettingWindow(FunctionWindowHost host, View page) {
        this.page = page;
        ScrollView scroll = new ScrollView(host.getContext());
        // Filling the viewport stretches a short page to the window's height.
        scroll.setFillViewport(true);
        scroll.addView(page);
        host.setContentView(scroll);
    }

    @Override
    public void onStart(boolean fromResume) {
        if (page instanceof SettingPageBase) {
            ((SettingPageBase) page).onResume();
            if (fromResume) {
                ((SettingPageBase) page).refreshOnResume();
            }
        }
    }

    @Override
    public void onStop(boolean fromResume) {
        if (page instanceof SettingPageBase) {
            ((SettingPageBase) page).onPause();
        }
    }

    @Override
    public String getWindowId() {
        // The same url the settings extension filters on.
        return "function/setting";
    }

    @Override
    public void onDestroy() {
        if (page instanceof SettingPageBase) {
            ((SettingPageBase) page).onStop();
        }
    }
}
