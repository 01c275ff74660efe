/*
 * A recycler list used inside ExploreCardView, set up with no scrollbar, no divider and overscroll
 * enabled for both settings. The scroll and touch overrides defer to the superclass, and
 * onScrollStarted also sets the scrolled flag.
 */
package com.tencent.mtt.external.explore.ui.card;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

public class ExploreListView extends EditableRecyclerView {
  private ExploreCardView owner = null;
  private boolean scrolled = false;


  public ExploreListView(Context context, ExploreCardView owner) {
    super(context);
    this.owner = owner;
    setShowScrollbar(false);
    setOverScrollEnabled(true, true);
    setShowDivider(false);
  }

  @Override
  protected void onScrollProgress(float fraction, int dealy) {
    super.onScrollProgress(fraction, dealy);
  }

  @Override
  protected void onScrollStarted() {
    super.onScrollStarted();
    scrolled = true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }
}
