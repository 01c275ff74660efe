/*
 * A top bar with a FollowCardView title on the left and a menu button on the right. The menu
 * button opens a popup built from the items given to setItems, keeping only those the listener
 * enables. This bar is the click listener for every menu item. Its onClick dismisses the popup,
 * reports a stat event for the tracked IDs and hands the matching item to the listener. The menu
 * shows nothing until setItems has received a non-empty list, and touch handling matches the
 * toolbar's.
 */
package com.tencent.mtt.external.reader.image.imageset.ui;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.popup.PopupMenuWindow;
import com.tencent.mtt.external.reader.image.imageset.ImageSetInfo;
import com.tencent.mtt.external.reader.image.imageset.PictureSetClickListener;
import com.tencent.mtt.external.reader.image.imageset.model.PictureSetTitleInfo;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBMenuItemView;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.quadevo.facechanger.AppResources.ColorRes;
import com.quadevo.facechanger.AppResources.DrawableRes;

import app.regions.MenuResIds;

import java.util.Iterator;
import java.util.List;

public class PictureSetTopBar extends QBRelativeLayout
  implements View.OnClickListener
{
  public static final int ID_TITLE = ImageSetInfo.nextViewId();
  public static final int ID_MENU = ImageSetInfo.nextViewId();
  public static final int ID_MORE = ImageSetInfo.nextViewId();
  /**
   * The context is kept so that showPopupMenu can build the PopupMenuWindow later.
   */
  private Context context;
  /**
   * Starts true and is set true again by setItems, so the menu is rebuilt whenever that flag is
   * set.
   */
  private boolean needsRefresh = true;
  private PictureSetClickListener listener = null;
  private QBImageView menuButton;
  private PopupMenuWindow popupMenu;
  /**
   * Stays null until setItems gets a non-empty list; the list is stored by reference, not copied.
   */
  private List<PictureSetItem> items;
  private FollowCardView titleView;

  public PictureSetTopBar(Context context, PictureSetClickListener listener)
  {
    super(context);
    initViews(context);
    // The listener is assigned after initViews, which is fine because the click handlers read the
    // field only when a click happens.
    this.listener = listener;
  }

  public PictureSetTopBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }

  public PictureSetTopBar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * A linear scan that returns the first item with a matching ID, or null if none matches. It
   * needs items to be non-null.
   */
  private PictureSetItem findItemById(int id)
  {
    Iterator<PictureSetItem> iterator = this.items.iterator();
    while (iterator.hasNext())
    {
      PictureSetItem item = iterator.next();
      if (id == item.id) {
        return item;
      }
    }
    return null;
  }

  private void initViews(Context context)
  {
    this.context = context;
    int menuButtonPadding = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon06);
    setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17));
    this.titleView = new FollowCardView(context);
    this.titleView.setId(ID_TITLE);
    // A title tap reports PICTJ_1 first and then passes the URL from the title view to the
    // listener.
    this.titleView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        StatManager.getInstance().reportEvent("PICTJ_1");
        if (PictureSetTopBar.this.listener != null) {
          PictureSetTopBar.this.listener.onTitleClick(v, PictureSetTopBar.this.titleView.getUrl());
        }
      }
    });
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    addView(this.titleView, layoutParams);
    this.menuButton = new QBImageView(context);
    this.menuButton.setId(ID_MENU);
    this.menuButton.setImageMaskEnabled(true);
    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // The padding of menuIcon06 on every side makes the button's bounds larger than its image.
    this.menuButton.setPadding(menuButtonPadding, menuButtonPadding, menuButtonPadding, menuButtonPadding);
    this.menuButton.setImageResources(DrawableRes.menuButtonIcon, 0, 0, ColorRes.imagePressedColor, 0, 153);
    this.menuButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        PictureSetTopBar.this.showPopupMenu(v);
      }
    });
    addView(this.menuButton, layoutParams);
  }

  private void showPopupMenu(View anchor)
  {
    // With no items set, tapping the menu button does nothing.
    if ((this.items == null) || (this.items.isEmpty())) {
      return;
    }
    if (shouldRebuildMenu())
    {
      this.popupMenu = new PopupMenuWindow(this.context, false, false, 205, 0);
      this.popupMenu.getMenuContainer().setBackgroundColor(ResourceUtils.getColor(ColorRes.menuBackgroundColor));
      // The popup is anchored at the button's right edge, and its y value is bottom plus measured
      // height minus menuIcon09. For example, right 700, bottom 100, height 80 and an offset of 10
      // give (700, 170).
      this.popupMenu.setShowPoint(new Point(Math.round(anchor.getRight()), Math.round(anchor.getBottom() + anchor.getMeasuredHeight() - ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon09))));
      for (PictureSetItem item : this.items)
      {
        // Items the listener rejects are left out, and every item is left out when there is no
        // listener. Passing this as the click handler sends selections back to onClick.
        if ((this.listener != null) && (this.listener.isMenuItemEnabled(item.id)))
        {
          QBMenuItemView menuItem = this.popupMenu.addMenuItem(item.id, item.title, this);
          if (menuItem != null)
          {
            menuItem.setItemPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon16));
            menuItem.setTextColorResources(ColorRes.menuItemTextColor, ColorRes.menuItemPressedTextColor, QBViewResourceManager.RES_DEFAULT, 153);
          }
        }
      }
    }
    // When no rebuild is needed, the popup built earlier is shown again with its old items.
    this.popupMenu.show();
  }

  private boolean shouldRebuildMenu()
  {
    return (this.popupMenu == null) || (this.needsRefresh);
  }

  public View getMenuButton()
  {
    return this.menuButton;
  }

  @Override
  public void onClick(View v)
  {
    // The popup is dismissed before the listener check, so it closes even when there is no
    // listener.
    if (this.popupMenu != null) {
      this.popupMenu.dismiss();
    }
    if (this.listener == null) {
      return;
    }
    // Each of the four tracked IDs reports a stat event with the same name as its ID. The two
    // untracked IDs are forwarded without a report, and any other ID is ignored. The item passed
    // on can be null if it is no longer in items.
    if (v.getId() == PictureSetItem.MENU_ID_PICTJ_4)
    {
      StatManager.getInstance().reportEvent("PICTJ_4");
      this.listener.onMenuItemClick(findItemById(PictureSetItem.MENU_ID_PICTJ_4));
      return;
    }
    if (v.getId() == PictureSetItem.MENU_ID_PICTJ_3)
    {
      StatManager.getInstance().reportEvent("PICTJ_3");
      this.listener.onMenuItemClick(findItemById(PictureSetItem.MENU_ID_PICTJ_3));
      return;
    }
    if (v.getId() == PictureSetItem.MENU_ID_PICTJ_5)
    {
      StatManager.getInstance().reportEvent("PICTJ_5");
      this.listener.onMenuItemClick(findItemById(PictureSetItem.MENU_ID_PICTJ_5));
      return;
    }
    if (v.getId() == PictureSetItem.MENU_ID_PICTJ_16)
    {
      StatManager.getInstance().reportEvent("PICTJ_16");
      this.listener.onMenuItemClick(findItemById(PictureSetItem.MENU_ID_PICTJ_16));
      return;
    }
    if (v.getId() == PictureSetItem.MENU_ID_UNTRACKED)
    {
      this.listener.onMenuItemClick(findItemById(PictureSetItem.MENU_ID_UNTRACKED));
      return;
    }
    if (v.getId() == PictureSetItem.MENU_ID_UNTRACKED_LAST) {
      this.listener.onMenuItemClick(findItemById(PictureSetItem.MENU_ID_UNTRACKED_LAST));
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    // At alpha 0 every touch is intercepted, and because onTouchEvent returns false, the touch
    // goes to the views below.
    if (getAlpha() == 0.0F) {
      return true;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return false;
  }

  /**
   * Reports follow exposure on the title view.
   */
  public void reportFollowExposure()
  {
    if (this.titleView != null) {
      this.titleView.reportFollowExposure();
    }
  }

  /**
   * A null or empty list is ignored and the previous items are kept.
   */
  public void setItems(List<PictureSetItem> items)
  {
    if ((items == null) || (items.isEmpty())) {
      return;
    }
    this.needsRefresh = true;
    this.items = items;
  }

  /**
   * The alpha is forwarded to the title view's updateFollowButton; the bar's own alpha is not
   * changed.
   */
  public void setTitleAlpha(float alpha)
  {
    if (this.titleView != null) {
      this.titleView.updateFollowButton(alpha);
    }
  }

  public void setTitleInfo(PictureSetTitleInfo titleInfo)
  {
    // titleInfo must not be null. An empty title hides the view without rebinding,
    // so its old data remains.
    if (!TextUtils.isEmpty(titleInfo.title))
    {
      this.titleView.bindData(titleInfo);
      setTitleVisible(true);
      return;
    }
    setTitleVisible(false);
  }

  /**
   * The title is hidden as INVISIBLE, so it keeps its layout space. The visibility checks avoid
   * redundant setVisibility calls.
   */
  public void setTitleVisible(boolean visible)
  {
    if (visible)
    {
      if (this.titleView.getVisibility() != View.VISIBLE) {
        this.titleView.setVisibility(View.VISIBLE);
      }
    }
    else if (this.titleView.getVisibility() == View.VISIBLE) {
      this.titleView.setVisibility(View.INVISIBLE);
    }
  }
}
