/*
 * A pager adapter that keeps one holder per item in pageHolders, creating views through the
 * subclass's createView and filling them through bindView each time a page is instantiated.
 * Destroyed pages are removed from the container and put into a pool keyed by view type;
 * instantiateItem takes from that pool before creating a view. setItems replaces the data and
 * resets every slot, and the neighbour lookups read the slots around the pager's current page.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.uifw2.base.ui.viewpager.QBPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclingPagerAdapter<T> extends QBPagerAdapter {

    public static class PageHolder {
        public View view;
        /**
         * Holds the view type the view was created for, not the page index; -1 keeps the holder
         * out of the pool.
         */
        public int position;
    }

    private SparseArray<List<PageHolder>> recycledHolders;

    protected CardViewPager pager;
    protected List<T> items = new ArrayList<>();
    /**
     * One slot per item, filled lazily by instantiateItem and reallocated empty by setItems; a
     * slot keeps its holder after destroyItem.
     */
    protected PageHolder[] pageHolders;

    public RecyclingPagerAdapter(CardViewPager pager) {
        this.pager = pager;
        recycledHolders = new SparseArray<>();
    }

    private void addToPool(PageHolder holder) {
        if (holder == null) return;

        if (holder.position != -1) {
            List<PageHolder> holders = recycledHolders.get(holder.position);
            if (holders == null) {
                holders = new ArrayList<>();
                recycledHolders.put(holder.position, holders);
            }
            holders.add(holder);
        }
    }

    private PageHolder takeFromPool(int type) {
        if (type == -1) return null;

        List<PageHolder> holders = recycledHolders.get(type);
        PageHolder holder = null;
        if (holders != null && !holders.isEmpty()) {
            // Takes the oldest pooled holder first.
            holder = holders.remove(0);
        }
        return holder;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public int getViewType(int position, List<T> data) {
        // The default type -1 is never pooled, so unless a subclass overrides this, every new slot
        // gets a freshly created view.
        return -1;
    }

    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < pageHolders.length; i++) {
            if (object == pageHolders[i]) return i;
        }
        // Holders missing from the current array, for example every holder after setItems, get -2.
        return -2;
    }

    public abstract View createView(int position, List<T> data, int viewType);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageHolder holder = null;
        View view;

        if (position < getCount() && pageHolders != null && position < pageHolders.length) {
            // A slot already filled is reused and only rebound, so the same view returns when its
            // page comes back.
            holder = pageHolders[position];

            int type = getViewType(position, items);

            // reuse a recycled holder of the same view type, otherwise create a new one
            if (holder == null && getCount() > 0) {
                holder = takeFromPool(type);
                // A pooled holder with no view or of another type is dropped and a new view is
                // created.
                if (holder == null || holder.view == null || holder.position != type) {
                    holder = new PageHolder();
                    holder.view = createView(position, items, type);
                    holder.position = type;
                }
                pageHolders[position] = holder;
            }

            view = (holder == null) ? null : holder.view;
            if (view != null) {
                bindView(view, position, items, type);
                // The parent check avoids adding a view that is still attached, which Android
                // rejects.
                if (view.getParent() == null) {
                    container.addView(view);
                }
            }
        }

        return holder;
    }

    protected void onPageRecycled(View view) {}

    public abstract void bindView(View view, int position, List<T> data, int viewType);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PageHolder) {
            View view = ((PageHolder) object).view;

            // Only views attached to this container are removed and pooled; the holder stays in
            // its pageHolders slot.
            if (view != null && view.getParent() == container) {
                container.removeView(view);
                onPageRecycled(view);
                addToPool((PageHolder) object);
            }
        }
    }

    public void setItems(List<T> items) {
        this.items.clear();
        // Items are copied into the adapter's own list, and every slot is emptied, so all pages
        // are rebuilt after notifyDataSetChanged.
        this.items.addAll(items);
        pageHolders = new PageHolder[this.items.size()];

        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (object instanceof PageHolder) && view == ((PageHolder) object).view;
    }

    @Override
    public float getPageWidth(int position) {
        // Fraction of the pager's content width; with measured width 1000, padding 61 on each side
        // and page width 878 it is 878 / 878 = 1.0.
        return ((float) pager.getPageWidth() / (pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight()));
    }

    public View getPreviousView() {
        View previousView = null;

        if (pager == null || pageHolders == null ) {
            return previousView;
        }

        int currentPage = pager.getCurrentPage();

        if (currentPage > 0 && pageHolders[currentPage - 1] != null) {
            previousView = pageHolders[currentPage - 1].view;
        }

        return previousView;
    }

    public View getNextView() {
        View nextView = null;

        if (pageHolders == null || pager == null ) {
            return nextView;
        }

        int count = pager.getPageCount();
        int currentPage = pager.getCurrentPage();

        // The last page has no next view, and the slot index is also checked against the array
        // length.
        if (currentPage + 1 != count && currentPage + 1 < pageHolders.length && pageHolders[currentPage + 1] != null) {
            nextView = pageHolders[currentPage + 1].view;
        }

        return nextView;
    }

    public View getCurrentView() {
        View currentView = null;

        if (pageHolders == null  || pager == null) {
            return currentView;
        }

        int count = pager.getPageCount();
        int currentPage = pager.getCurrentPage();


        if (currentPage < count && currentPage < pageHolders.length && pageHolders[currentPage] != null) {

            currentView = pageHolders[currentPage].view;
        }


        return currentView;
    }
}
