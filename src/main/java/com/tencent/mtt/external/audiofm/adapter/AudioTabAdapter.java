/*
 * Runs a tab pager with three fixed tabs, supplying both each page's content and its bottom tab
 * view. initTabs builds the TabItem list in the constructor, in the order mine, recommend and
 * classify. Tab views and page contents are created on first request and cached in their TabItem,
 * so later pager calls only attach or detach the same objects. The adapter registers itself as the
 * pager's page-change listener and tab provider, and as a listener of the AudioPlayManager
 * singleton. The host calls selectTab to restyle tabs and report stats, and calls release to tear
 * down contents and unregister.
 */
package com.tencent.mtt.external.audiofm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.mtt.base.page.WebError;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audiofm.data.AudioDataListener;
import com.tencent.mtt.external.audiofm.player.AudioPlayManager;
import com.tencent.mtt.external.audiofm.ui.content.AudioFmPlayerView;
import com.tencent.mtt.external.audiofm.ui.content.ContentViewListener;
import com.tencent.mtt.external.audiofm.ui.page.AudioFMPage;
import com.tencent.mtt.external.audiofm.ui.view.BottomTabView;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.audiofm.util.AudioFMUrls;
import com.tencent.mtt.uifw2.base.ui.viewpager.OnPageChangeListener;
import com.tencent.mtt.uifw2.base.ui.viewpager.QBPagerAdapter;
import com.tencent.mtt.uifw2.base.ui.viewpager.QBViewPager;
import com.tencent.mtt.uifw2.base.ui.viewpager.TabViewProvider;

import java.util.ArrayList;

public class AudioTabAdapter extends QBPagerAdapter implements Handler.Callback, AudioPlayManager.PlayStateListener, AudioDataListener, ContentViewListener, OnPageChangeListener, TabViewProvider
{
  /**
   * Static, so it is shared by every adapter instance; initTabs sets it to false once any adapter
   * has built its tabs.
   */
  static boolean firstLoad = true;
  AudioPlayManager playManager;

  Context context;
  AudioFMPage hostView;
  Handler handler;
  QBViewPager pager;
  // Tab index that is selected when the pager is first shown
  final int initTab;
  /**
   * The tab whose url is the pcenter url shows this page; the adapter does not create it.
   */
  AudioFMPage pcenterView;
  /**
   * Index order is fixed by initTabs: 0 mine, 1 recommend, 2 classify. That index is also the
   * pager position and the tab view id.
   */
  ArrayList<TabItem> tabs;

  public AudioTabAdapter(AudioFMPage hostView, Context context, QBViewPager pager, AudioFMPage pcenterView, int initTab)
  {
    this.tabs = new ArrayList<TabItem>();
    this.hostView = hostView;
    this.context = context;
    this.pager = pager;
    this.pcenterView = pcenterView;
    // Bound to the main looper with this adapter as callback, so handleMessage runs on the UI
    // thread.
    this.handler = new Handler(Looper.getMainLooper(), this);
    pager.setOnPageChangeListener(this);
    pager.setTabViewProvider(this);
    initTabs();
    // Singleton; the listener added here is removed only in release.
    this.playManager = AudioPlayManager.getInstance();
    this.playManager.addListener(this);
    this.initTab = initTab;
  }

  // Reports the stat key of the shown tab
  private void reportTab(int position)
  {
    // Positions 1 and 2 have their own keys; position 0 and any other value fall back to the first
    // key.
    String str = "XTFM6";
    if (position == 1)
      str = "XTFM8";
    else if (position == 2)
      str = "XTFM7";
    StatReporter.report(str);
  }

  private void initTabs()
  {
    // Clearing first keeps a repeated call from appending a second set of three tabs.
    this.tabs.clear();
    TabItem mineTab = new TabItem();
    mineTab.title = ResourceUtils.getString(com.quadevo.facechanger.R.string.audiofm_tab_mine);
    mineTab.url = "qb://ext/audiofm/pcenter";
    // Only the mine tab sets statIds; the other tabs keep the default three-null array.
    mineTab.statIds = new String[] { "AKH117", "AKH120", "AKH124" };
    mineTab.type = "shelf";
    this.tabs.add(mineTab);
    TabItem recommendTab = new TabItem();
    recommendTab.title = ResourceUtils.getString(com.quadevo.facechanger.R.string.audiofm_tab_recommend);
    recommendTab.url = AudioFMUrls.getShelfUrl();
    recommendTab.type = "shelf";
    this.tabs.add(recommendTab);
    TabItem classifyTab = new TabItem();
    classifyTab.title = ResourceUtils.getString(com.quadevo.facechanger.R.string.audiofm_tab_classify);
    classifyTab.url = AudioFMUrls.getClassifyUrl();
    classifyTab.type = "classify";
    this.tabs.add(classifyTab);
    firstLoad = false;
  }

  @Override
  public int getPosition()
  {
    // Returns initTab, which createTabView uses to give the starting tab its highlighted colour
    // and bold title.
    return this.initTab;
  }

  @Override
  public int getCount()
  {
    return this.tabs.size();
  }

  @Override
  public View createTabView(int position)
  {
    // An out-of-range position yields null instead of throwing.
    if ((position < 0) || (position >= this.tabs.size()))
      return null;
    TabItem tabItem = this.tabs.get(position);
    // Built once per tab and cached, so every later call returns the same view.
    if (tabItem.tabView == null)
    {
      BottomTabView tabView = new BottomTabView(this.context, 2, false);
      tabView.setGravity(Gravity.CENTER);
      tabView.setTitleSize(ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.tab_text_size));
      tabView.setTitleColorIds(position == getPosition() ? com.quadevo.facechanger.R.color.text_highlight : com.quadevo.facechanger.R.color.text_normal, 0);
      tabView.titleView.setTypeface(position == getPosition() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
      tabView.setTitle(this.tabs.get(position).title);
      tabView.setLayoutParams(new ViewGroup.LayoutParams(ResourceUtils.dpToScaledPx(15), ViewGroup.LayoutParams.MATCH_PARENT));
      tabView.setId(position);
      // Only the first tab carries the icon from playManager.getPlayIcon(1).
      if (position == 0)
        tabView.setPressIcon(this.playManager.getPlayIcon(1));
      tabItem.tabView = tabView;
    }
    // A cached view may still sit in the strip that last held it. Android refuses to add a view
    // that already has a parent, so it is detached before being returned.
    if (tabItem.tabView.getParent() != null)
    {
      ViewParent parent = tabItem.tabView.getParent();
      if ((parent instanceof ViewGroup))
        ((ViewGroup)parent).removeView(tabItem.tabView);
    }
    return tabItem.tabView;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    if ((position < 0) || (position >= this.tabs.size()))
      return null;
    TabItem tabItem = this.tabs.get(position);
    // Content is built only on the first call for a tab; later calls reuse it.
    if (tabItem.content == null)
    {
      // The url is matched case-insensitively. The pcenter tab reuses pcenterView, and the shelf
      // and classify tabs get a new AudioFmPlayerView whose last argument is true for every tab
      // except initTab; with initTab 1, recommend gets false and classify gets true.
      if ("qb://ext/audiofm/pcenter".equalsIgnoreCase(tabItem.url))
      {
        if (tabItem.content == null)
          tabItem.content = this.pcenterView;
      }
      else if (AudioFMUrls.getShelfUrl().equalsIgnoreCase(tabItem.url))
        tabItem.content = new AudioFmPlayerView(this.context, tabItem.url, this.hostView, position != this.initTab);
      else if (AudioFMUrls.getClassifyUrl().equalsIgnoreCase(tabItem.url))
        tabItem.content = new AudioFmPlayerView(this.context, tabItem.url, this.hostView, position != this.initTab);
      // Player views get this adapter as both listener and callback, with preload and cache
      // enabled.
      if ((tabItem.content instanceof AudioFmPlayerView))
      {
        AudioFmPlayerView playerView = (AudioFmPlayerView)tabItem.content;
        playerView.listener = this;
        playerView.setPreload(true);
        playerView.callback = this;
        playerView.setUseCache(true);
      }
      // The starting tab's stat is reported once, when its content is first created.
      if (position == this.initTab)
        reportTab(this.initTab);
    }
    // Content is added only when detached, because destroyItem removes it from the container but
    // keeps it in the TabItem.
    if ((tabItem.content != null) && (tabItem.content.getParent() == null))
    {
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      tabItem.content.setLayoutParams(layoutParams);
      container.addView(tabItem.content);
    }
    // The view itself serves as the page key, which isViewFromObject compares by identity.
    return tabItem.content;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageScrollStateChanged(int position, int state)
  {
  }

  @Override
  public void setTabLoading(int state, boolean loading)
  {
    // State 1 drives the loading indicator of the first tab only, which requires that tab's view
    // to exist already.
    if (state == 1)
    {
      TabItem tabItem = this.tabs.get(0);
      if (tabItem != null)
        tabItem.tabView.setLoading(loading);
    }
  }

  @Override
  public void onItemIdChanged(long itemId)
  {
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    if ((position < 0) || (position >= this.tabs.size()))
      return;
    TabItem tabItem = this.tabs.get(position);
    // Detaches without destroying, so instantiateItem can reattach the same content; teardown
    // happens in release.
    if ((tabItem.content != null) && (tabItem.content.getParent() != null))
      container.removeView(tabItem.content);
  }

  @Override
  public void onLoadStarted(WebError page)
  {
  }

  @Override
  public void onLoadFailed(WebError page, int reason, String description, String url)
  {
  }

  @Override
  public void onLoadCompleted(WebError page, String url)
  {
  }

  @Override
  public void onIconLoaded(WebError page, String url, Bitmap icon)
  {
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  @Override
  public void onPageSizeChanged(int width, int height)
  {
  }

  @Override
  public void onLoadFinished(WebError page, String url)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
  }

  public void refreshSkin()
  {
    // The host page is reskinned first, then each built content according to its type.
    if (this.hostView != null)
      this.hostView.switchSkin();
    for (int i = 0; i < this.tabs.size(); i++)
    {
      TabItem tabItem = this.tabs.get(i);
      if (tabItem != null)
      {
        View content = tabItem.content;
        if ((content instanceof AudioFMPage))
          ((AudioFMPage)content).switchSkin();
        else if ((content instanceof AudioFmPlayerView))
          ((AudioFmPlayerView)content).switchSkin();
      }
    }
  }

  @Override
  public void onPageDismissed(int position)
  {
  }

  public void refreshImages()
  {
    for (int i = 0; i < this.tabs.size(); i++)
    {
      TabItem tabItem = this.tabs.get(i);
      if (tabItem != null)
      {
        View content = tabItem.content;
        if ((content instanceof AudioFMPage))
          ((AudioFMPage)content).onImageLoadConfigChanged();
        else if ((content instanceof AudioFmPlayerView))
          ((AudioFmPlayerView)content).refreshImages();
      }
    }
  }

  public void selectTab(int position)
  {
    // Every tab whose view has been built is restyled, so only the selected one stays bold and
    // highlighted.
    for (int i = 0; i < this.tabs.size(); i++)
    {
      TabItem tabItem = this.tabs.get(i);
      if ((tabItem != null) && (tabItem.tabView != null))
      {
        BottomTabView tabView = tabItem.tabView;
        tabView.titleView.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabView.setTitleColorIds(i == position ? com.quadevo.facechanger.R.color.text_highlight : com.quadevo.facechanger.R.color.text_normal, 0);
        // Selecting the first tab clears the player's new state.
        if (position == 0)
          this.playManager.clearNewState();
      }
    }
    // The position must index into tabs, or get throws.
    TabItem selectedItem = this.tabs.get(position);
    if ((selectedItem.content instanceof AudioFmPlayerView))
      ((AudioFmPlayerView)selectedItem.content).onTabShown();
    reportTab(position);
  }

  public void release()
  {
    // Each built content is destroyed or released according to its type; tabs without content are
    // skipped.
    for (int i = 0; i < this.tabs.size(); i++)
    {
      TabItem tabItem = this.tabs.get(i);
      if (tabItem != null)
      {
        View content = tabItem.content;
        if ((content instanceof AudioFMPage))
          ((AudioFMPage)content).destroy();
        else if ((content instanceof AudioFmPlayerView))
          ((AudioFmPlayerView)content).release();
      }
    }
    // Undoes the addListener from the constructor.
    this.playManager.removeListener(this);
  }

  public String getCurrentTitle()
  {
    int i = this.pager.getCurrentItem();
    String str = null;
    // Returns null when the pager's current index is beyond the tab list.
    if (i < this.tabs.size())
      str = this.tabs.get(i).title;
    return str;
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    // Returning false leaves every message unhandled by this callback.
    return false;
  }

  @Override
  public void onTabSelected(int position)
  {
  }

  /**
   * Holds a tab's data together with its lazily created tab view and page content.
   */
  static class TabItem
  {
    View content = null;
    byte flags = 0;
    String[] statIds = { null, null, null };
    String title = "";
    BottomTabView tabView = null;
    String type = null;
    String url = "";
  }
}
