/*
 * Wraps HorizontalScrollView, whose single child is an inner horizontal row. The overridden add
 * and remove calls go to that row instead. Touch handling can turn scrolling off completely. When
 * snapping is on, releasing a touch scrolls smoothly so the child whose left edge is nearest the
 * scroll offset lines up at the left.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal scroll strip of several children: they are added to one inner row. With snap on, a released
 * scroll settles with the nearest child at the left edge.
 */
public class HorizontalScrollContainer extends HorizontalScrollView
{
    private final LinearLayout row;
    private boolean scrollEnabled = true;
    private boolean snapEnabled;
    private byte scrollStyle;

    public HorizontalScrollContainer(Context context)
    {
        super(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // super is called because this class's addView sends views into the row, which would nest
        // the row inside itself.
        super.addView(row, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The style of the strip's over-scroll: 0 none, otherwise the platform's. */
    public void setScrollStyle(byte style)
    {
        scrollStyle = style;
        // Style 0 turns off over-scroll. Any other value over-scrolls only when the content is
        // wider than the view.
        setOverScrollMode(style == 0 ? OVER_SCROLL_NEVER : OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    public void setScrollEnabled(boolean enabled)
    {
        scrollEnabled = enabled;
    }

    public void setSnapEnabled(boolean enabled)
    {
        snapEnabled = enabled;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params)
    {
        // New LinearLayout params are built from the given ones, so their margins carry over to
        // the row.
        row.addView(child, new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) params));
    }

    @Override
    public void addView(View child)
    {
        row.addView(child);
    }

    @Override
    public void removeAllViews()
    {
        row.removeAllViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // With scrolling off, touches are not intercepted and reach the children.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Returns false, so the event is not consumed and goes back to the parent.
        if (!scrollEnabled)
            return false;
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Snapping runs only on release or cancel, after the platform has handled the event.
        if (snapEnabled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
        {
            View nearest = null;
            for (int i = 0; i < row.getChildCount(); i++)
            {
                View child = row.getChildAt(i);
                // Finds the child whose left edge is closest to the scroll offset. With scrollX
                // 130 and children at 0, 100 and 200, the distances are 130, 30 and 70, so the one
                // at 100 wins. Ties keep the earlier child.
                if (nearest == null || Math.abs(child.getLeft() - getScrollX()) < Math.abs(nearest.getLeft() - getScrollX()))
                    nearest = child;
            }
            if (nearest != null)
                smoothScrollTo(nearest.getLeft(), 0);
        }
        return handled;
    }
}
