/*
 * Builds and binds the camera result cards shown in the card pager, picking a card class from each
 * CameraInfo's type and keeping per-page state in the holder slots inherited from
 * RecyclingPagerAdapter. The controller drives it: it pushes the listener, display mode and
 * first-card selection flag, asks it to recycle the settled page's card, and asks it to report a
 * statistic key for the page the user lands on. Mode and recycling reach only cards that already
 * fill a slot, so a card created later gets the listener and selection flag but no mode.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.view.View;

import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.model.CameraInfo;

import java.util.List;

public class CardPagerAdapter extends RecyclingPagerAdapter<CameraInfo> {


    private CardListener listener;
    private boolean firstSelected;

    public CardPagerAdapter(CardViewPager pager) {
        super(pager);
    }

    @Override
    public View createView(int position, List<CameraInfo> data, int viewType) {
        // Returns null for missing data or an out-of-range position; the base adapter then stores
        // a holder with no view and adds nothing to the container.
        if (data == null || data.isEmpty() || position >= data.size()) {
            return null;
        }

        CameraInfo info = data.get(position);

        if (info == null) return null;

        CardItemView view = null;
        // Types 3 and 4 both get the plain CardItemView; any other value, 1 included, leaves view
        // null.
        switch (info.type) {
            case 0:
                view = new TextCardView(pager.getContext());
                break;
            case 2:
                view = new LinkCardView(pager.getContext());
                break;
            case 3:
                view = new CardItemView(pager.getContext());
                break;
            case 4:
                view = new CardItemView(pager.getContext());
                break;
        }

        if (view != null) {
            // The listener is attached only here, at creation, so a later setListener call does
            // not reach cards that already exist.
            view.setListener(listener);
        }


        return view;
    }

    public void setMode(byte mode) {
        for (int i = 0; i < pageHolders.length; i++) {
            if (pageHolders[i] != null) {
                View view = pageHolders[i].view;
                if (view != null && view instanceof CardItemView) {
                    ((CardItemView) view).setMode(mode);
                }
            }
        }
    }

    @Override
    public void bindView(View view, int position, List<CameraInfo> data, int viewType) {
        if (view instanceof CardItemView) {
            ((CardItemView) view).setData(data.get(position));
            // Every card after the first is shown as selected; only page 0 follows the stored
            // flag, so with firstSelected false page 0 binds unselected while page 1 binds
            // selected.
            if (position > 0) {
                ((CardItemView) view).setFirstSelected(true);
            }

            if (position == 0) {
                ((CardItemView) view).setFirstSelected(firstSelected);
            }
        }
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the flag for future binds of page 0 and pushes it to the first card if that page
     * already has a view.
     */
    public void setFirstSelected(boolean selected) {
        CardItemView firstCard = null;

        if (pageHolders != null && pageHolders.length > 0 && pageHolders[0] != null) {
            View view = pageHolders[0].view;
            if (view != null)
                firstCard = (CardItemView)view;
        }


        firstSelected = selected;
        if (firstCard != null) {
            firstCard.setFirstSelected(selected);
        }
    }

    /**
     * Called by the controller once a page settles; only the card in that slot is told to recycle,
     * and a slot with no view is ignored.
     */
    public void recycleView(int currentIndex) {
        if (pageHolders != null && currentIndex < pageHolders.length && pageHolders[currentIndex] != null) {
            View view = pageHolders[currentIndex].view;
            if (view != null && view instanceof CardItemView) {
                ((CardItemView) view).recycle();
            }
        }
    }

    /**
     * Returns false when the page has no view yet, which lets the controller retry on a later
     * scroll-state change; otherwise it reports a key chosen by card class: text cards at pages 0,
     * 1 and 2 each have their own key, and a link card uses one key at any index.
     */
    protected boolean reportStat(int index) {
        View view = null;
        if (pageHolders != null && index < pageHolders.length && pageHolders[index] != null) {
            view = pageHolders[index].view;
        }

        if (view == null) {
            return false;
        }

        String key = "";

        if (view instanceof TextCardView) {
            switch (index) {
                case 0:
                    key = "ARTS11";
                    break;
                case 1:
                    key = "ARTS12";
                    break;
                case 2:
                    key = "ARTS13";
                    break;
            }
        } else if (view instanceof LinkCardView) {
            key = "ARTS14";
        }

        StatManager.getInstance().report(key);

        return true;
    }
}
