/*
 * Feeds a two-page tab pager: page 0 is an AudioFMDownloadView bound to the host window, page 1 a
 * DownloadListView. Each PageTab caches its tab label and page view, both built on first request
 * and reused afterwards, so the pager detaches and reattaches the same instances instead of
 * recreating them. The selected index is set from outside through setSelectedIndex and only
 * decides which label is bold; highlightTab restyles labels that already exist. release() lets
 * each page that was ever built run its onDetached cleanup.
 */
package com.tencent.mtt.external.audiofm.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.ui.widget.DownloadPageListener;
import com.tencent.mtt.external.audiofm.ui.download.AudioFMDownloadView;
import com.tencent.mtt.external.audiofm.ui.download.DownloadListView;
import com.tencent.mtt.uifw2.base.ui.viewpager.TabPagerAdapter;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.StringRes;

public class AudioFMPagerAdapter extends TabPagerAdapter
{
    private Context context;
    private TempLayerWindow host;
    /**
     * Always two entries, indexed by position; each entry's tabId equals its index.
     */
    private final PageTab[] pages;
    private int selectedIndex;

    /**
     * Direct references to the two page views, kept so release() can reach them without going
     * through the pages array.
     */
    private AudioFMDownloadView recordView;
    private DownloadListView playlistView;

    private class PageTab
    {
        public final String title;
        public final int tabId;
        public final int index;
        public View tabView;
        public View pageView;

        public PageTab(String title, int tabId, int index)
        {
            this.title = title;
            this.tabId = tabId;
            this.index = index;
        }
    }

    public AudioFMPagerAdapter(Context context, TempLayerWindow host)
    {
        this.pages = new PageTab[2];
        this.pages[0] = new PageTab(ResourceUtils.getString(StringRes.recordTabTitle), 0, 0);
        this.pages[1] = new PageTab(ResourceUtils.getString(StringRes.playlistTabTitle), 1, 1);

        this.context = context;
        this.host = host;
        this.selectedIndex = 0;
    }

    @Override
    public int getCurrentPosition()
    {
        return selectedIndex;
    }

    @Override
    public int getCount()
    {
        return pages.length;
    }

    /**
     * Returns null for an index outside 0..1. The label is built only once and takes its bold
     * state from the selected index at that moment, so later selection changes need highlightTab.
     */
    @Override
    public View getTabView(int index)
    {
        if (index >= 0 && index < pages.length)
        {
            PageTab tab = pages[index];
            if (tab.tabView == null)
            {
                QBTextView view = new QBTextView(context);
                view.setGravity(Gravity.CENTER);

                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon170));
                view.setTextColorIds(ToolbarResIds.toolbarIcon02, 0);
                view.setText(tab.title);
                view.setTypeface(index == getCurrentPosition() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                view.setLayoutParams(new ViewGroup.LayoutParams(ResourceUtils.dpToScaledPx(15), ViewGroup.LayoutParams.MATCH_PARENT));
                view.setPadding(0, ResourceUtils.dpToScaledPx(1), 0, 0);
                view.setId(tab.tabId);

                tab.tabView = view;
            }

            // A cached label may still sit in an earlier tab strip; detaching it first lets the
            // caller add it again without the view already having a parent.
            if (tab.tabView.getParent() != null)
            {
                ViewParent parent = tab.tabView.getParent();
                if (parent instanceof ViewGroup)
                {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(tab.tabView);
                }
            }
            return tab.tabView;
        }

        return null;
    }

    /**
     * Builds the page for the tab's id on first use and adds it to the container only when it has
     * no parent, so repeated calls for one position don't add it twice. The view itself is
     * returned as the pager's key object, which isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        if (position >= 0 && position < pages.length)
        {
            PageTab tab = pages[position];
            if (tab.pageView == null)
            {
                if (tab.tabId == 0)
                {
                    AudioFMDownloadView view = new AudioFMDownloadView(context);
                    view.setWindow(host);
                    tab.pageView = view;
                    recordView = view;
                } else
                if (tab.tabId == 1)
                {
                    tab.pageView = new DownloadListView(context);
                    playlistView = (DownloadListView) tab.pageView;
                }
            }

            if (tab.pageView != null)
            {
                if (tab.pageView.getParent() == null)
                {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    tab.pageView.setLayoutParams(params);
                    container.addView(tab.pageView);
                }
            }

            return tab.pageView;
        }

        return null;
    }

    /**
     * A page that implements DownloadPageListener runs onDetached before it is removed. The view
     * stays cached in its PageTab and is reattached by the next instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        if (position >= 0 && position < pages.length)
        {
            PageTab tab = pages[position];
            if (tab.pageView != null)
            {
                if (tab.pageView instanceof DownloadPageListener)
                {
                    DownloadPageListener listener = (DownloadPageListener) tab.pageView;
                    listener.onDetached();
                }

                if (tab.pageView.getParent() != null)
                {
                    container.removeView(tab.pageView);
                }
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    /**
     * Calls onDetached on each page that was ever created, whether or not it is attached now.
     */
    public void release()
    {
        if (recordView != null)
        {
            recordView.onDetached();
        }

        if (playlistView != null)
        {
            playlistView.onDetached();
        }
    }

    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
    }

    /**
     * Bolds the label at index and sets every other existing label to regular. Labels not yet
     * built are skipped and take their style when getTabView creates them; an index outside 0..1
     * leaves all labels regular.
     */
    public void highlightTab(int index)
    {
        for (int i = 0; i < pages.length; i++)
        {
            PageTab page = pages[i];
            if (page != null)
            {
                if (page.tabView != null)
                {
                    if (page.tabView instanceof QBTextView)
                    {
                        QBTextView tabView = (QBTextView) page.tabView;
                        tabView.setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    }
                }
            }
        }
    }
}
