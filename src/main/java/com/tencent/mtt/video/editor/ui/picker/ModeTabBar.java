/*
 * Builds the bottom mode tab bar that the panel shows, choosing which tabs exist from the accept
 * type. Each tab is a QBTabView whose view id is its mode number. The tab sits in a frame that may
 * also hold a small badge dot, and the frames go into tabContainer, the view that getView returns.
 * setTab highlights the tab with the matching id and removes a tab's dot once its preference
 * records it as clicked. setClickListener routes every tab's clicks to one listener, which the
 * panel turns into mode switches.
 */
package com.tencent.mtt.video.editor.ui.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.SettingResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTabView;
import com.tencent.mtt.uifw2.base.ui.widget.tab.QBTabBarLayout;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.Iterator;

public class ModeTabBar
  extends QBTabBarLayout
  implements TabPage
{
  public QBTabBarLayout.TabParams cameraSlot;
  public QBTabBarLayout.TabParams imageSlot;
  public QBTabBarLayout.TabParams photoSlot;
  public QBTabBarLayout.TabParams videoOnlySlot;
  public QBTabBarLayout.TabParams videoSlot;
  QBTabView albumTab = null;
  QBTabView cameraTab = null;
  /**
   * Separate from this layout itself; only this inner bar is handed out by getView.
   */
  QBTabBarLayout tabContainer = null;
  private FrameLayout.LayoutParams tabLayoutParams;
  QBTabView videoTab = null;
  private View.OnClickListener tabClickListener;
  /**
   * Every tab created, in creation order, so setTab can restyle them all.
   */
  ArrayList<QBTabView> tabList = new ArrayList<>();
  
  public ModeTabBar(Context context, String acceptType)
  {
    super(context);
    initSkin(context, this, "com.tencent.mtt.video.editor");
    // 44dp high at the bottom, the same height as the panel's bar layout.
    this.tabLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(44));
    this.tabLayoutParams.gravity = Gravity.BOTTOM;
    this.tabContainer = new QBTabBarLayout(context);
    this.tabContainer.setLayoutParams(this.tabLayoutParams);
    this.tabContainer.setBackgroundNormalIds(0, ToolbarResIds.toolbarIcon05);
    this.tabContainer.setUseMaskForNightMode(true);
    // Both types give album, camera and video tabs; image only gives album and camera; anything
    // else gives album and video.
    if ((acceptType.contains("image")) && (acceptType.contains("video")))
    {
      this.albumTab = createTab("相册", 1, this.imageSlot, false);
      // XOR with true negates, so the dot shows while the preference is not 1.
      this.cameraTab = createTab("拍照", 2, this.cameraSlot, isPhotoClicked() ^ true);
      this.videoTab = createTab("摄像", 3, this.photoSlot, isVideoClicked() ^ true);
      return;
    }
    if (acceptType.contains("image"))
    {
      this.albumTab = createTab("相册", 1, this.videoSlot, false);
      this.cameraTab = createTab("拍照", 2, this.videoOnlySlot, false);
      return;
    }
    this.albumTab = createTab("相册", 1, this.videoSlot, false);
    this.videoTab = createTab("摄像", 3, this.videoOnlySlot, isVideoClicked() ^ true);
  }
  
  private QBTabView createTab(String label, int tabId, QBTabBarLayout.TabParams slot, boolean showDot)
  {
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ResourceUtils.dip2px(50), LinearLayout.LayoutParams.WRAP_CONTENT);
    // The id set below is what the panel passes on as the mode when the tab is clicked.
    QBTabView tab = new QBTabView(getContext(), 4, false);
    tab.setUseMaskForNightMode(true);
    tab.setSpacing(ResourceUtils.dip2px(3));
    tab.textView.setFontSize(ResourceUtils.dip2px(14));
    tab.textView.setTextMaskEnabled(true);
    tab.textView.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
    tab.textView.setText(label);
    tab.setId(tabId);
    tab.textView.setLayoutParams(labelParams);
    tab.textView.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams)tab.indicatorView.getLayoutParams();
    tab.indicatorView.setImageNormalIds(AppResources.DrawableRes2.tabIndicator, AppResources.ColorRes2.highlight);
    tab.indicatorView.setImageMaskEnabled(true);
    // The indicator is a 12 by 3 dp bar under the label.
    indicatorParams.width = ResourceUtils.dip2px(12);
    indicatorParams.height = ResourceUtils.dip2px(3);
    this.tabList.add(tab);
    QBFrameLayout tabFrame = new QBFrameLayout(getContext());
    FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    tabParams.gravity = Gravity.CENTER;
    tab.setLayoutParams(tabParams);
    tabFrame.addView(tab);
    // Small dot in the top right corner of a tab the user has not opened yet.
    if (showDot)
    {
      QBImageView dotView = new QBImageView(getContext());
      dotView.setImageNormalIds(SettingResIds.settingIcon25, AppResources.ColorRes2.badgeColor);
      FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(ResourceUtils.dip2px(6), ResourceUtils.dip2px(6));
      dotParams.gravity = Gravity.TOP | Gravity.RIGHT;
      tabFrame.addView(dotView, dotParams);
    }
    // Tabs are laid out in the order createTab is called.
    this.tabContainer.addView(tabFrame, slot);
    return tab;
  }
  
  void attachTab(View tab, boolean removeDot)
  {
    if (tab != null)
    {
      ViewParent parent = tab.getParent();
      // Clearing the frame and re-adding only the tab removes the dot; with removeDot false, the
      // frame is left as it is.
      if ((parent != null) && (removeDot))
      {
        ((FrameLayout)parent).removeAllViews();
        ((FrameLayout)parent).addView(tab);
      }
    }
  }
  
  public View getView()
  {
    return this.tabContainer;
  }
  
  boolean isPhotoClicked()
  {
    return AppPreferences.getInstance().getInt("video_record_pic_clicked", 0) == 1;
  }
  
  boolean isVideoClicked()
  {
    return AppPreferences.getInstance().getInt("video_record_video_clicked", 0) == 1;
  }
  
  public void setClickListener(View.OnClickListener l)
  {
    this.tabClickListener = l;
    // albumTab is created in each constructor branch, so it is never null; the camera and video
    // tabs may be.
    this.albumTab.setOnClickListener(l);
    if (this.cameraTab != null) {
      this.cameraTab.setOnClickListener(l);
    }
    if (this.videoTab != null) {
      this.videoTab.setOnClickListener(l);
    }
  }
  
  public void setTab(int tabId)
  {
    // For example, setTab(2) on an image-only bar makes the camera tab bold in the highlight
    // colour with its indicator visible. The album tab's indicator turns invisible and its text
    // goes back to the normal colour.
    Iterator<QBTabView> iterator = this.tabList.iterator();
    while (iterator.hasNext())
    {
      QBTabView tab = iterator.next();
      if (tabId == tab.getId())
      {
        tab.indicatorView.setVisibility(View.VISIBLE);
        tab.textView.getPaint().setFakeBoldText(true);
        tab.textView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.highlight));
      }
      else
      {
        // INVISIBLE rather than GONE, so the indicator keeps its space and the labels do not
        // shift.
        tab.indicatorView.setVisibility(View.INVISIBLE);
        tab.textView.getPaint().setFakeBoldText(false);
        tab.textView.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
      }
    }
    // Runs after the restyling and removes each dot whose preference now reads 1; a null tab is
    // skipped.
    attachTab(this.cameraTab, isPhotoClicked());
    attachTab(this.videoTab, isVideoClicked());
  }
}
