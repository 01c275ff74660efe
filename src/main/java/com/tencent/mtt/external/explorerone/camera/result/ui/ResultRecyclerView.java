/*
 * Recycler list for translation results with over-scrolling and editing turned off and scrollbars
 * turned on. It sets scrolled once a scroll has started, and its touch and fling overrides only
 * pass through to the base class.
 */
package com.tencent.mtt.external.explorerone.camera.result.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

public class ResultRecyclerView extends EditableRecyclerView {
    private boolean scrolled = false;

    public ResultRecyclerView(Context context) {
        super(context);

        setOverScrollEnabled(false);
        setScrollbarEnabled(true, true);
        setEditEnabled(false);
    }

    @Override
    protected void onScrollStarted() {
        super.onScrollStarted();
        scrolled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onFling(float vX, int vectionMode) {
        super.onFling(vX, vectionMode);
    }
}
