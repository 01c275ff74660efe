/*
 * Builds the main audio page: a header on top and a tabbed pager below it, whose AudioTabAdapter
 * hosts the AudioFmMainPage content. The starting tab comes from the "key_init_tab" argument, or
 * otherwise from the network state: tab 1 when online, tab 0 when offline. The paused flag is set
 * by deactive and onStop and read by active and onStart, so the player dialog is shown again only
 * when the page returns. Skin changes, image-loading changes and destroy are passed to the
 * adapter, and the search button opens a search page for the current channel.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.common.http.Apn;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.window.WindowTypes;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.adapter.AudioTabAdapter;
import com.tencent.mtt.external.audiofm.ui.download.AudioHomeHeader;
import com.tencent.mtt.external.audiofm.ui.widget.AudioBarDimens;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.uifw2.base.resource.ResourceContextWrapper;
import com.tencent.mtt.uifw2.base.ui.viewpager.OnPageChangeListener;
import com.tencent.mtt.uifw2.base.ui.viewpager.TabViewPager;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.quadevo.facechanger.AppResources;
import app.regions.ToolbarResIds;

public class FmHomePage extends AudioFmPlayerPage2
{

    /**
     * True after deactive or onStop, and cleared again once active or onStart has handled the
     * return.
     */
    private boolean paused;
    /**
     * The themed context that every child view of this page is created with.
     */
    private Context themeContext;

    TabViewPager pager;
    AudioTabAdapter adapter;
    AudioHomeHeader contentView = null;
    AudioFmMainPage tabContent = null;
    
    /**
     * The starting tab index; -1 from the bundle means none was given.
     */
    private int initTab;

    public FmHomePage(Context context, TempLayerWindow window, Bundle arguments)
    {
        super(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER), window, arguments);
        // Reported once for each page that is constructed.
        StatReporter.report("XTFM1");
        
        // Without a bundle or key the value is -1, and the network check picks the tab. A bundle
        // holding 0 keeps tab 0 and skips the check.
        initTab = arguments == null ? -1
                : arguments.getInt("key_init_tab", -1);
        if (initTab == -1) {
            boolean connected = Apn.isNetworkAvailable();
            initTab = connected ? 1 : 0;
            if (!connected) {
                // Reported only on the offline fallback, not when a tab was given explicitly.
                StatReporter.report("XTFM43");
            }
        }

        initViews(context, initTab);
    }

    private void applyTabBackground()
    {
        pager.setTabBackground(SettingConfig.getInstance().isNightMode() ? AppResources.DrawableRes2.audiofm_tab_bkg_night
                : AppResources.DrawableRes2.audiofm_tab_bkg, 0);
    }

    private void initViews(Context context, int initTab) {
        // A context that is already a ResourceContextWrapper is reused as it is; any other context
        // is wrapped once.
        themeContext = context instanceof ResourceContextWrapper ? context
                : new ResourceContextWrapper(context);
        
        contentView = new AudioHomeHeader(themeContext, this);
        // The header's own params are copied so its height is kept. The same height is first given
        // to the tab strip below.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(contentView.getLayoutParams());
        fl.gravity = Gravity.TOP;
        addView(contentView, fl);

        // tab
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The tab content is built before the adapter because the adapter receives it along with
        // the starting tab.
        tabContent = new AudioFmMainPage(themeContext, params, this, getHost());

        pager = new TabViewPager(themeContext);
        adapter = new AudioTabAdapter(this, themeContext, pager, tabContent, initTab);
        pager.setAdapter(adapter);

        pager.setTabEnabled(true);
        pager.setTabHeight(fl.height);
        pager.setTabScrollable(false);

        pager.setTabTextColorIds(QBViewResourceManager.DEFAULT_TEXT_COLOR, AppResources.ColorRes2.audiofm_tab_text_selected);

        applyTabBackground();

        // The indicator height is given as 6 raw pixels, while the other sizes here are converted
        // from dp.
        pager.setTabIndicatorHeight(6);
        pager.setTabTextSize(ResourceUtils.dpToScaledPx(10));
        pager.setTabMargin(ResourceUtils.dip2px(12));
        // Sets the tab height to 40dp in pixels, after the earlier call that used the header's
        // height.
        pager.setTabHeight(ResourceUtils.dip2px(40));

        adapter.notifyDataSetChanged();

        pager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int location, int offset) {
                // Keeps the adapter's selected tab in step with the page the pager settles on.
                adapter.selectTab(location);
            }

            @Override
            public void onPageScrolled(int position, int offsetPixels) {
            }
        });

        ViewGroup.LayoutParams lps = pager.getTabContainer().getLayoutParams();
        // The tab container shrinks to its content and, when it sits in a LinearLayout, is centred
        // horizontally. The params are then set back so the change applies.
        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (lps instanceof LinearLayout.LayoutParams)
        {
            LinearLayout.LayoutParams newLp = (LinearLayout.LayoutParams) lps;
            newLp.gravity |= Gravity.CENTER_HORIZONTAL;
        }

        pager.getTabContainer().setLayoutParams(lps);

        DividerView dividerView = new DividerView(themeContext);
        // A full-width divider one pixel high under the tabs.
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerView.setBackgroundColorIds(0, ToolbarResIds.toolbarIcon28);
        dividerView.setLayoutParams(lp2);
        pager.setTabDivider(dividerView);

        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        tlp.gravity = Gravity.TOP;
        // The top margin of one bar height places the pager below the header instead of under it.
        tlp.topMargin = AudioBarDimens.BAR_HEIGHT;

        addView(pager, tlp);
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // Each time the page is left, the pager is reset to tab 1.
        pager.setCurrentTab(1);
    }

    @Override
    public void onDataChanged(boolean success, int event, int id) {
        super.onDataChanged(success, event, id);
        // A successful event 14 refreshes the header; every event still reaches the parent first.
        if (event == 14 && success) {
            contentView.refresh();
        }
    }

    @Override
    public void active() {
        super.active();
        // This page is registered with the player manager on each activation.
        playerManager.addListener(this);
        // The player dialog is shown again only when the page was deactivated before. The header
        // is refreshed on every activation, and the flag is cleared after.
        if (paused) {
            if (tabContent != null) {
                tabContent.showPlayerDialog();
            }
        }
        contentView.refresh();
        paused = false;
    }

    @Override
    public void deactive() {
        super.deactive();
        paused = true;
    }

    @Override
    public void destroy() {
        super.destroy();
        adapter.release();
    }

    @Override
    public WindowTypes.InstType getInstType()
    {
        // Marks the page as a single instance within its window.
        return WindowTypes.InstType.SIGLE_IN_PAGE;
    }

    @Override
    public String getRestoreUrl()
    {
        return "qb://ext/audiofm";
    }

    @Override
    public String getUrl()
    {
        return "qb://ext/audiofm";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The parent handles every click first. Id 101 then builds a search page around the
        // header's search bar, opens it for the current channel and reports the event.
        super.onClick(v);

        switch (id) {
        case 101:

            AudioSearchPage menu = new AudioSearchPage(themeContext, getHost(), contentView.getSearchBar());

            showSearchPage(getCurrentChannelName(), menu);

            StatReporter.report("XTFM2");

            break;
        default:
            break;
        }

    }

    @Override
    public void onImageLoadConfigChanged() {
        super.onImageLoadConfigChanged();
        // The adapter reloads its images after the image-loading setting changes.
        adapter.refreshImages();
    }

    @Override
    public boolean onOverScroll(int deltaX, int deltaY,
            int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {

        // Same rule as the download page: only over-scroll past the first or last tab goes to the
        // parent page, and everything else goes to the pager.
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
    public void onSkinChanged() {
        super.onSkinChanged();
        // The adapter restyles its tabs for the new skin.
        adapter.refreshSkin();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Mirrors active, but does not register with the player manager.
        if (paused) {
            if (tabContent != null) {
                tabContent.showPlayerDialog();
            }
        }
        contentView.refresh();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }

    @Override
    public WindowTypes.AnimationType getAnimationType()
    {
        // The page opens without a transition animation.
        return WindowTypes.AnimationType.NONE;
    }

    @Override
    public void switchSkin() {
        super.switchSkin();
        applyTabBackground();
    }

    public String getCurrentChannelName() {
        // Returns the adapter's title for the tab currently selected; the search page uses it as
        // the channel name.
        return adapter.getCurrentTitle();
    }

}
