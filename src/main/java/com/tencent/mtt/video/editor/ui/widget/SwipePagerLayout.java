/*
 * Places page views side by side in equal-width columns and slides an optional header view to the
 * column of the current page. The header is added at child index 0, so it is drawn beneath the
 * pages. A tap selects the column under the finger, and setCurrentPage does the same in code.
 * Either way the listener can veto the change; an accepted change re-lays out the children and
 * then notifies.
 */
package com.tencent.mtt.video.editor.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SwipePagerLayout extends ViewGroup
{
    private View headerView = null;
    private ArrayList<View> pageViews = new ArrayList<View>();
    private int currentIndex = 0;
    private OnPageChangeListener listener = null;

    /**
     * A veto leaves currentIndex and the layout untouched and skips onPageSelected.
     */
    private void selectPage(int index)
    {
        if (listener != null)
        {
            boolean should = listener.shouldSelectPage(this, index);
            if (!should)
            {
                return;
            }
        }
        this.currentIndex = index;
        requestLayout();
        if (listener != null)
        {
            listener.onPageSelected(this, currentIndex);
        }
    }

    public void setCurrentPage(int index)
    {
        selectPage(index);
    }

    public SwipePagerLayout(Context context)
    {
        super(context);
    }

    public void setHeaderView(View header)
    {
        // Passing the current header does nothing; passing null removes the old header.
        if (header == headerView)
        {
            return;
        }
        if (headerView != null)
        {
            removeView(headerView);
        }
        headerView = header;
        if (headerView != null)
        {
            addView(headerView, 0);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener)
    {
        this.listener = listener;
    }

    public void addPageView(View page)
    {
        // A view already added is ignored, so each page appears once in the list and once as a
        // child.
        if (!pageViews.contains(page))
        {
            pageViews.add(page);
            addView(page);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Without a header nothing is positioned, pages included.
        if (headerView != null)
        {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int pageWidth = headerView.getMeasuredWidth();
            int pageHeight = headerView.getMeasuredHeight();
            // Example: padding 10, width 333 and currentIndex 2 put the header at 10 + 2 * 333 =
            // 676, over the third page.
            int offset = paddingLeft + currentIndex * pageWidth;
            headerView.layout(offset, paddingTop, offset + pageWidth, paddingTop + pageHeight);
            for (int i = 0, size = pageViews.size(); i < size; ++i)
            {
                View view = pageViews.get(i);
                offset = paddingLeft + i * pageWidth;
                view.layout(offset, paddingTop, offset + pageWidth, paddingTop + pageHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (!pageViews.isEmpty())
        {
            int pageCount = pageViews.size();
            int totalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int totalHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            // Integer division: 1000 px across 3 pages gives 333 px each, with 1 px left over at
            // the right.
            int pageWidth = MeasureSpec.makeMeasureSpec(totalWidth / pageCount, MeasureSpec.EXACTLY);
            int pageHeight = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < pageCount; ++i)
            {
                pageViews.get(i).measure(pageWidth, pageHeight);
            }
            // The header gets the page size, and is measured only when at least one page exists.
            if (headerView != null)
            {
                headerView.measure(pageWidth, pageHeight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (headerView != null)
        {
            int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_UP:
                    int headerWidth = headerView.getMeasuredWidth();
                    // Float division; with headerWidth 333, a release at x = 700 gives 2.10,
                    // truncated to column 2.
                    int newIndex = (int)(ev.getX() / headerWidth);
                    // A release on the current column or beyond the last page changes nothing.
                    if (newIndex != currentIndex && newIndex < pageViews.size())
                    {
                        selectPage(newIndex);
                    }
                    break;
            }
        }
        // Returning true claims the gesture from ACTION_DOWN on, which is how the ACTION_UP
        // reaches this method.
        return true;
    }

    public interface OnPageChangeListener
    {
        abstract boolean shouldSelectPage(SwipePagerLayout dispatcher, int index);

        abstract void onPageSelected(SwipePagerLayout dispatcher, int index);
    }
}
