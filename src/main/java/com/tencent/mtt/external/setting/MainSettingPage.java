/*
 * Builds the top settings page as a column of rows, each tagged with the number of the settings
 * page it opens. A click on a row reads that number back from the view id and opens the page
 * through openSubPage in a new settings window.
 */
package com.tencent.mtt.external.setting;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.setting.view.SettingItemView;
import com.tencent.mtt.external.setting.facade.SettingPageBase;
import com.quadevo.facechanger.AppResources;

/** The top settings page (function/setting without a page number): a row for each settings page this app has. */
final class MainSettingPage extends SettingPageBase implements View.OnClickListener {
    MainSettingPage(Context context) {
        super(context);
        addItem(SettingFuncWndExt.PAGE_INSTALL, AppResources.StringRes.setting_download);
        // 13 is a number SettingFuncWndExt maps to the default-browser page.
        addItem(13, AppResources.StringRes.setting_default_browser);
    }

    private void addItem(int page, int title) {
        SettingItemView item = new SettingItemView(getContext(), 100, defaultItemStyle);
        // The view id carries the page number that onClick passes on.
        item.setId(page);
        item.setMainText(ResourceUtils.getString(title));
        // Every row, the first included, gets itemSpacing above it.
        item.setItemMargins(0, itemSpacing, 0, 0);
        item.setOnClickListener(this);
        addView(item);
    }

    @Override
    public void onClick(View v) {
        openSubPage(v.getId(), null);
    }
}
