/*
 * Builds the download page: an action bar at the top and, below it, a tabbed pager whose pages
 * come from an AudioFMPagerAdapter. The constructor picks the starting tab from the arguments
 * bundle, moving to tab 1 when no tab was given and a download is running. The night-mode tab
 * background is applied when the page is built and again on each skin switch, and destroy releases
 * the adapter. Horizontal over-scroll goes to the pager, except past the first or last tab, where
 * the parent page receives it.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.adapter.AudioFMPagerAdapter;
import com.tencent.mtt.external.audiofm.ui.download.AudioActionBar;
import com.tencent.mtt.external.audiofm.ui.widget.AudioBarDimens;
import com.tencent.mtt.external.audiofm.ui.view.AudioBaseBar;
import com.tencent.mtt.uifw2.base.ui.viewpager.OnPageChangeListener;
import com.tencent.mtt.uifw2.base.ui.viewpager.TabViewPager;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.quadevo.facechanger.AppResources;
import app.regions.SettingResIds;

public class FmDownloadPage extends AudioFmPlayerPage2 {
    
    /**
     * Set true by deactive and cleared by active; nothing else in this class reads it.
     */
    private boolean paused;

    AudioActionBar downloadView;
    TabViewPager pager;
    AudioFMPagerAdapter adapter;
    

    public FmDownloadPage(Context context, TempLayerWindow window, Bundle arguments) {
        super(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER), window, arguments);
        // Views are built after super returns, so initViews can already use getHost() from the
        // parent page.
        initViews(context, arguments);
    }

    private void applyTabBackground() {
        pager.setTabBackground(SettingConfig.getInstance().isNightMode() ? AppResources.DrawableRes2.audiofm_tab_bkg_night
                : AppResources.DrawableRes2.audiofm_tab_bkg, 0);
    }

    private void initViews(Context context, Bundle arguments) {
        boolean downloading = AudioFMDownloadManager.getInstance().isDownloading();
        // A missing bundle or a missing key both give 0, and an explicit 0 cannot be told apart
        // from them. So a caller asking for tab 0 still lands on tab 1 while downloading. A bundle
        // holding 2 keeps tab 2 in either case.
        int tabId = arguments == null ? 0 :
            arguments.getInt("downloadTabId", 0);

        // show the downloading tab while a download is running
        if (tabId == 0 && downloading) {
            tabId = 1;
        }
        
        AudioBaseBar.OnBarActionListener params = new AudioBaseBar.OnBarActionListener();
        params.title = ResourceUtils.getString(AppResources.StringRes.audiofm_download_title);
        // 106 is the id that onClick matches to close this page.
        params.buttonId = 106;
        params.iconId = SettingResIds.settingIcon70;

        downloadView = new AudioActionBar(context, this, params, 1);
        ViewGroup.LayoutParams fl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(downloadView, fl);

        pager = new TabViewPager(context);

        adapter = new AudioFMPagerAdapter(context, getHost());
        pager.setAdapter(adapter);

        // The tab strip is shown, and it stays fixed instead of scrolling sideways.
        pager.setTabEnabled(true);
        pager.setTabScrollable(false);

        // The first id colours unselected tab text and the second colours the selected tab.
        pager.setTabTextColorIds(QBViewResourceManager.DEFAULT_TEXT_COLOR, AppResources.ColorRes2.audiofm_tab_text_selected);

        applyTabBackground();

        // Indicator height and tab margin are given in dp and converted to pixels; the text size
        // uses the scaled-pixel conversion.
        pager.setTabIndicatorHeight(ResourceUtils.dip2px(2));
        pager.setTabTextSize(ResourceUtils.dpToScaledPx(10));
        pager.setTabMargin(ResourceUtils.dip2px(36));

        pager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int location, int offset) {
                // Forwards each newly selected index to the adapter, so the tab highlight follows
                // swipes as well as taps.
                adapter.highlightTab(location);
            }

            @Override
            public void onPageScrolled(int position, int offsetPixels) {
            }
        });

        // Only tabId values from 0 through getCount() - 1 are passed on. Anything else sets
        // no selection here.
        if (tabId < adapter.getCount() && tabId >= 0)
            adapter.setSelectedIndex(tabId);
        // Runs after any initial selection has been set, so the pager rebuilds with the chosen
        // index already in place.
        adapter.notifyDataSetChanged();

        ViewGroup.LayoutParams lps = pager.getTabContainer().getLayoutParams();
        // Shrinking the tab container to its content and then centring it keeps the few tabs
        // grouped in the middle. Centring only happens when the container's params are
        // LinearLayout params; any other kind gets only the width change.
        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (lps instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams newLp = (LinearLayout.LayoutParams) lps;
            newLp.gravity |= Gravity.CENTER_HORIZONTAL;
        }

        // The params are set back on the container so the width and gravity changes take effect.
        pager.getTabContainer().setLayoutParams(lps);

        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        tlp.gravity = Gravity.TOP;
        // The top margin equals the bar height, so the pager begins below the action bar added
        // above it instead of under it.
        tlp.topMargin = AudioBarDimens.BAR_HEIGHT;

        addView(pager, tlp);
    }

    @Override
    public String getKeyword() {
        // Always returns the fixed download title, not any text shown in the keyword view.
        return ResourceUtils.getString(AppResources.StringRes.audiofm_download_title);
    }

    @Override
    public void setKeyword(String key) {
        // Does nothing when the action bar has no keyword view.
        if (downloadView.keywordView != null) {
            downloadView.keywordView.setText(key);
            downloadView.keywordView.setVisibility(VISIBLE);
        }
    }
    
    @Override
    public void active() {
        super.active();
        // The adapter's pages keep following the downloads while the page is away; destroy
        // releases them.
        if (paused) {
            paused = false;
        }
    }
    
    @Override
    public void deactive() {
        super.deactive();
        paused = true;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The parent page is torn down first and the adapter's pages are released after it.
        adapter.release();
    }

    @Override
    public String getUrl() {
        return "qb://ext/audiofm/download";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The parent's click handling runs for every view first; only id 106 then closes this
        // page.
        super.onClick(v);
        switch (id) {
        case 106:

            closePage();

            break;
        default:
            break;
        }

    }
    
    @Override
    public boolean onOverScroll(int deltaX, int deltaY,
            int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        
        // Over-scroll passes to the parent only when it pushes past an end tab. With 3 tabs,
        // deltaX > 0 on item 2 or deltaX < 0 on item 0 goes to super. Item 1, or deltaX 0 on any
        // item, goes to the pager.
        int curPageIndex = pager.getCurrentItem();
        if ((deltaX > 0 && curPageIndex == adapter.getCount() - 1)
                || (deltaX < 0 && curPageIndex == 0)) {
            return super.onOverScroll(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX,
                    maxOverScrollY, isTouchEvent);
        }
        
        return pager.onOverScroll(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }
    
    @Override
    public void switchSkin() {
        super.switchSkin();
        // The tab background is reapplied because the night-mode setting may have changed with the
        // skin.
        applyTabBackground();
    }

}
