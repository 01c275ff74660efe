/*
 * Builds a FrameLayout that stacks an optional background view under a content view and slides the
 * content up or down through its vertical translation. PanelContainerBuilder collects the views,
 * margins, header height, pager and callback. It adds the views in order, then hands the content,
 * header height and callback to the new container. Collapsed, which is the starting state, the
 * content is pushed down so only its top headerHeight pixels stay inside its own area; expanded,
 * it sits where it was laid out. placeContent applies this on each state change and after each
 * layout, and the callback hears only real changes.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.CardPanelController;

/**
 * A panel over a background view (the map): its content slides up from the bottom. Collapsed,
 * only the content's header shows; expanded, the whole content down from the top margin. The card
 * pager sits at the top of the content.
 */
public class PanelContainer extends FrameLayout {

    /** Told when the panel opens or closes. */
    public interface Callback {
        void onPanelStateChanged(boolean expanded);
    }

    /**
     * The same view the builder adds to the container; when it is null, placeContent does nothing.
     */
    private View contentView;
    private int headerHeight;
    private Callback callback;
    private boolean expanded;

    /**
     * Private, so instances come only from PanelContainerBuilder.build, which fills in the fields
     * above.
     */
    private PanelContainer(Context context) {
        super(context);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // A call with the current state returns early, so the callback fires only when the state
        // really changes.
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        placeContent();
        if (callback != null) {
            callback.onPanelStateChanged(expanded);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applied after every layout, because the content's height is zero until it is laid out
        // and can change with the container's size.
        placeContent();
    }

    private void placeContent() {
        if (contentView != null) {
            // Collapsed example: content 1200 px high with a 300 px header gives a translation of
            // 900, leaving the top 300 px visible. A header taller than the content gives 0,
            // showing it all. A header of 0 moves the whole content out of its area.
            contentView.setTranslationY(expanded ? 0 : Math.max(0, contentView.getHeight() - headerHeight));
        }
    }

    public static class PanelContainerBuilder {
        private final Context context;
        private View contentView;
        private View backgroundView;
        private int marginTop;
        private int marginBottom;
        private int headerHeight;
        private CardPanelController pager;
        private int pagerMargin;
        private Callback callback;

        public PanelContainerBuilder(Context context) {
            this.context = context;
        }

        public PanelContainerBuilder setContentView(View view) {
            contentView = view;
            return this;
        }

        public PanelContainerBuilder setBackgroundView(View view) {
            backgroundView = view;
            return this;
        }

        public PanelContainerBuilder setMarginTop(int margin) {
            marginTop = margin;
            return this;
        }

        public PanelContainerBuilder setMarginBottom(int margin) {
            marginBottom = margin;
            return this;
        }

        /** Height of the content that shows while the panel is collapsed. */
        public PanelContainerBuilder setHeaderHeight(int height) {
            headerHeight = height;
            return this;
        }

        /** The card pager, put at the top of the content with the given side margin. */
        public PanelContainerBuilder setPager(CardPanelController pager, int margin) {
            this.pager = pager;
            pagerMargin = margin;
            return this;
        }

        public PanelContainerBuilder setPanelCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public PanelContainer build() {
            PanelContainer container = new PanelContainer(context);
            // Added first so it is drawn under the content.
            if (backgroundView != null) {
                container.addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (contentView != null) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.topMargin = marginTop;
                params.bottomMargin = marginBottom;
                container.addView(contentView, params);
                // A content view that is not a ViewGroup gets no pager, and nothing reports this.
                if (pager != null && contentView instanceof ViewGroup) {
                    LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    pagerParams.leftMargin = pagerMargin;
                    pagerParams.rightMargin = pagerMargin;
                    pager.attachTo((ViewGroup) contentView, pagerParams);
                }
            }
            // Set after the views are added. expanded stays false, so the container starts
            // collapsed and the callback is not called here.
            container.contentView = contentView;
            container.headerHeight = headerHeight;
            container.callback = callback;
            return container;
        }
    }
}
