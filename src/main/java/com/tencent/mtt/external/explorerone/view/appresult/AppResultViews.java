package com.tencent.mtt.external.explorerone.view.appresult;

import SmartService.QBAppResponse;

import com.tencent.mtt.external.explorerone.view.card2.AppListView;

/** The app result's view measures: its rows are the app list view's. */
public class AppResultViews {
    /** Height of the app list for rsp; nothing to show without one. */
    public static int measureHeight(QBAppResponse rsp) {
        return rsp == null ? 0 : AppListView.calculateHeight(rsp);
    }
}
