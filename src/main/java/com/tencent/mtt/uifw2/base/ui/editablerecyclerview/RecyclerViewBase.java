package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * The list base that adapters are built on ({@link EditableRecyclerView} is the list). {@link ItemInfo} gives
 * an item type's side margins in pixels. A {@link ScrollStateListener} hears when the list starts and stops
 * moving. A drag that pulls the list past its top or bottom is reported to {@link #onOverScroll}; one that
 * pulls down at the top hands the touch over ({@link #onTouchHandOver}) until the finger lifts
 * ({@link #onTouchHandOverEnd}).
 */
public class RecyclerViewBase extends RecyclerView
{
    public static class ItemInfo
    {
        public int marginLeft;
        public int marginRight;
    }

    /** Scroll states of the list, told by {@link EditableRecyclerView}. */
    public interface ScrollStateListener
    {
        /** The list starts moving from rest. */
        void onScrollStarted();

        /** A drag ended with no fling: the list stops where the finger left it. */
        void onScrollCancelled();

        /** A fling or a programmatic scroll ran out. */
        void onScrollFinished();

        /** The list is at rest again (after either of the above). */
        void onScrollIdle();
    }

    protected ScrollStateListener scrollStateListener;
    private float lastTouchY;
    private float overScrollDistance;
    private boolean touchHandedOver;

    public RecyclerViewBase(Context context)
    {
        super(context);
    }

    public void setScrollStateListener(ScrollStateListener listener)
    {
        scrollStateListener = listener;
    }

    /** Brings the item at position (itemHeight tall, as the adapter gives it) to offset pixels below the top. */
    public void scrollToPosition(int position, int offset, int itemHeight)
    {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                overScrollDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                boolean atTop = dy > 0 && !canScrollVertically(-1);
                if (atTop || dy < 0 && !canScrollVertically(1)) {
                    overScrollDistance += dy;
                    onOverScroll(getHeight() > 0 ? overScrollDistance / getHeight() : 0f, (int) event.getX());
                    if (atTop && !touchHandedOver) {
                        touchHandedOver = true;
                        onTouchHandOver();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchHandedOver) {
                    touchHandedOver = false;
                    onTouchHandOverEnd();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** The drag pulls past an edge: ratio is the pulled distance over the list's height (negative at the bottom), x the touch's x. */
    protected void onOverScroll(float ratio, int x)
    {
    }

    /** A drag pulls down while the list is at its top: the owner may take the touch from here. */
    protected void onTouchHandOver()
    {
    }

    /** The finger of a handed-over drag lifted. */
    protected void onTouchHandOverEnd()
    {
    }
}
