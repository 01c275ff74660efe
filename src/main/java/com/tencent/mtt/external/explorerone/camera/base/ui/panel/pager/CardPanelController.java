/*
 * Owns the card pager and its adapter and relays panel input to them: mode, touch, drag and
 * progress calls go to the current card, and a drag also slides the neighbouring cards sideways.
 * Page changes are tracked in two steps: the pager's selection callback only records pendingIndex,
 * and once scrolling goes idle the controller adopts it as currentIndex, recycles that card and
 * sends a page event to the listener. A usage statistic is reported once per landed page, tracked
 * by lastReported, and setFirstSelected(false) clears that record.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.model.CameraInfo;
import com.tencent.mtt.external.explorerone.camera.model.PanelEvent;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.uifw2.base.ui.viewpager.QBViewPager;

import java.util.List;

public class CardPanelController implements QBViewPager.OnPageChangeListener {

    /**
     * PAGE_WIDTH and SIDE_GAP are derived from the screen width and passed to setPageSpacing,
     * which sizes pages and side padding from them; SIDE_GAP also scales the neighbour slide in
     * onDragProgress.
     */
    public static final int PAGE_WIDTH = ViewUtils.fromScreenWidth(0.878f);
    public static final int SELECTED_OFFSET = CardItemView.CARD_PADDING + CardItemView.CARD_GAP + CardItemView.CARD_BORDER;
    public static final int PAGE_SPACING = CardItemView.CARD_PADDING + CardItemView.CARD_GAP + 1 + CardItemView.CARD_INSET;
    public static final int PAGE_MARGIN = (CardItemView.CARD_GAP + CardItemView.CARD_PADDING);
    public static final int SIDE_GAP = ViewUtils.fromScreenWidth(0.028f);

    private CardViewPager pager;
    private CardPagerAdapter adapter;
    private Context context;

    private CardListener listener;

    private int currentIndex;
    private int pendingIndex;
    /**
     * -1 matches no page, so the first page is reported once its view exists.
     */
    private int lastReported = -1;

    public CardPanelController(Context context) {
        this.context = context;
        currentIndex = pendingIndex = 0;
        initPager();
    }

    private void initPager() {
        pager = new CardViewPager(context);

        // Unclipped children let the side cards be translated outside their slots during a drag
        // without being cut off.
        pager.setClipChildren(false);

        pager.setOnPageChangeListener(this);

        pager.setPageSpacing(PAGE_WIDTH, SIDE_GAP);

        // The adapter needs the pager, so it is created after it; setListener, setData and
        // setProgress rely on it existing from here on.
        adapter = new CardPagerAdapter(pager);
        pager.setAdapter(adapter);

    }

    public void setMode(byte mode) {
        if (adapter != null) {
            adapter.setMode(mode);
        }
    }

    public void setProgress(float progress) {
        View view = adapter.getCurrentView();

        if (view instanceof CameraPanel.ProgressView) {
            ((CameraPanel.ProgressView) view).setProgress(progress);
        }
    }

    public void onDragProgress(float dragProgress, float alpha, float rotationX, float rotationY, float dragCompleteDistance, float dragOffset) {
        Object holder = pager.getCurrentItemView();
        if (holder instanceof RecyclingPagerAdapter.PageHolder) {
            View view = ((RecyclingPagerAdapter.PageHolder) holder).view;

            if (view instanceof CardItemView) {
                ((CardItemView) view).onDragProgress(alpha, rotationX, rotationY);
            }
        }

        // distance from dragCompleteDistance, normalized on either side and doubled, capped at 1
        float offset = dragProgress > dragCompleteDistance ? ((dragProgress - dragCompleteDistance) / (1 - dragCompleteDistance)) : (1 - dragProgress / dragCompleteDistance);

        // Example: with dragCompleteDistance 0.5, dragProgress 0.75 gives 0.25 / 0.5 = 0.5,
        // doubled to 1, so the neighbours sit at the full 3 × SIDE_GAP; dragProgress 0.4 gives 1 -
        // 0.8 = 0.2, doubled to 0.4.
        offset = offset * 2;
        if (offset > 1) offset = 1;

        View nextView = adapter.getNextView();
        View prevView = adapter.getPreviousView();

        float translate = offset * (SIDE_GAP * 3);

        if (nextView != null) {
            // Next and previous cards move in opposite directions by the same amount, and both
            // follow the vertical drag offset.
            nextView.setTranslationX(translate);
            nextView.setTranslationY(dragOffset);
        }
        if (prevView != null) {
            prevView.setTranslationX(-translate);
            prevView.setTranslationY(dragOffset);
        }

    }

    @Override
    public void onPageSelectedState(int position) {
        // Only records the target; the current index, recycling and the page event wait for the
        // idle scroll state.
        pendingIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position, int state) {

        if (listener != null) {
            // The idle state counts as settled, and event 4 fires once per page change, after the
            // new current view has been recycled. Nothing happens while no listener is set.
            if (state == QBViewPager.SCROLL_STATE_IDLE && pendingIndex != currentIndex) {
                currentIndex = pendingIndex;

                PanelEvent.PageEvent event = new PanelEvent.PageEvent();
                event.page = currentIndex;

                //回收无用vies
                adapter.recycleView(currentIndex);

                listener.onEvent(event, 4);
            }

            // Runs on every scroll-state change while a listener is set; if reportStat fails
            // because the page has no view, lastReported stays behind and the report is retried on
            // the next change.
            if (lastReported != currentIndex) {
                if (adapter.reportStat(currentIndex)) {
                    lastReported = currentIndex;
                }

            }
        }

    }

    public void attachTo(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        // Adds the pager only while it has no parent, so repeated calls do not attach it twice.
        if (parent != null && pager.getParent() == null) {
            parent.addView(pager, layoutParams);
        }
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public void setData(List<CameraInfo> items, int index) {
        adapter.setItems(items);
        pager.setCurrentItem(index);
        // currentIndex is set directly, without a page event or a recycle call; the idle check
        // then compares pendingIndex against it.
        currentIndex = index;
    }

    public void setFirstSelected(boolean firstSelected) {
        if (adapter != null) {
            adapter.setFirstSelected(firstSelected);
            if (!firstSelected) {
                // Clearing lastReported lets the statistic for the current page be reported again
                // at the next scroll-state change.
                lastReported = -1;
            }
        }
    }

    public void setVisible(boolean visible) {
        ViewUtils.setVisibility(pager, visible ? View.VISIBLE : View.GONE);
    }

    public boolean onTouchAt(int x, int y) {
        Object holder = pager.getCurrentItemView();

        boolean result = false;

        if (holder instanceof RecyclingPagerAdapter.PageHolder) {
            View view = ((RecyclingPagerAdapter.PageHolder) holder).view;

            if (view instanceof CardItemView) {
                result = ((CardItemView) view).onTouchAt(x, y);
            }
        }

        // The pager can only be swiped when the current card reports the touch as handled; with no
        // card view at the current page, scrolling is turned off.
        setScrollable(result);

        return result;
    }

    public void setScrollable(boolean scrollable) {
        pager.setScrollEnabled(scrollable);
    }
}
