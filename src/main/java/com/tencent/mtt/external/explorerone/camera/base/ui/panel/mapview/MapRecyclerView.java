/*
 * Recycler view for the map card list with overscroll, scrollbar and footer turned off, which
 * tells CameraPanelManager whenever a scroll finishes. When the base class hands a touch over
 * through onTouchHandOver, the next touch event is diverted: it skips normal scrolling, goes to
 * the touch listener and is reported as unhandled.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.manager.CameraPanelManager;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.CardItemView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.CardPanelController;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.RecyclerViewBase;
import com.quadevo.facechanger.AppResources.ColorRes2;

public class MapRecyclerView extends EditableRecyclerView
    implements RecyclerViewBase.ScrollStateListener {
  /**
   * Computed once at class load: SELECTED_OFFSET minus the top inset and 0.4375 of the image
   * height, truncated; with an offset of 300, inset 20 and image height 160, that is 300 - 90 =
   * 210.
   */
  public static final int maxHeight =
      CardPanelController.SELECTED_OFFSET -
      (int) (CardItemView.topInset + CardItemView.imageHeight * 0.4375f);

  public MapRecyclerView(Context context) {
    super(context);
    setBackgroundColor(ResourceUtils.getColor(ColorRes2.listBackgroundColor));

    setOverScrollEnabled(false, false);
    setScrollBarEnabled(false);
    setFooterEnabled(false);
    setScrollStateListener(this);
  }

  @Override
  public void onScrolled(int scrollTop, int scrollHeight) {}

  @Override
  public void onScrollStarted() {}

  @Override
  public void onScrollCancelled() {}

  @Override
  public void onScrollFinished() {
    CameraPanelManager.getInstance().onListScrollFinished();
  }

  @Override
  public void onScrollIdle() {}

  public interface TouchListener {
    public void onTouch(MotionEvent event);
  }

  private boolean intercepting = false;
  private float dragStartX = 0.0f;
  private float dragStartY = 0.0f;
  private float dragOffset = 0.0f;
  private TouchListener touchListener;
  private boolean pendingDrag = false;

  public void onDragStart() {}

  public void onDragEnd() {}

  public void onDragCancel() {}

  @Override
  protected void onOverScroll(float ratio, int x) {
    super.onOverScroll(ratio, x);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean send = true;
    // Ordinary events go to the base class; the diverted branch handles one event and clears both
    // flags, so the following event scrolls normally again.
    if (!intercepting) {
      send = super.onTouchEvent(event);
    } else {
      intercepting = false;
      pendingDrag = false;

      // Up to three ancestor levels are notified, the third only under a MapContainerLayout; a
      // short or non-View parent chain throws and the exception is swallowed.
      try {
        ((View) getParent()).onStartTemporaryDetach();
        ((View) getParent().getParent()).onStartTemporaryDetach();
        if (getParent().getParent() instanceof MapContainerLayout)
          ((View) getParent().getParent().getParent()).onStartTemporaryDetach();

      } catch (Exception e) {

      }
      if (touchListener != null)
        touchListener.onTouch(event);
      // Lets ancestors intercept following events again.
      requestDisallowInterceptTouchEvent(false);
      send = false;
    }
    return send;
  }

  @Override
  protected void onTouchHandOver() {
    pendingDrag = true;
    intercepting = true;
  }
  @Override
  protected void onTouchHandOverEnd() {
    super.onTouchHandOverEnd();
  }
}
