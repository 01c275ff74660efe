package com.tencent.mtt.external.setting.inhost;

/** Whether the user was sent to the system chooser to make this app the default browser. */
public class DefaultBrowserState {
    public static boolean isSettingDefaultBrowser;
}
