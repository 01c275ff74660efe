package com.tencent.mtt.external.explore.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.bra.addressbar.AddressBar;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.external.explore.anim.AnimState;
import com.tencent.mtt.external.explore.common.Animatable;
import com.tencent.mtt.external.explore.common.EntityViewFactory;
import com.tencent.mtt.external.explore.common.ExploreDimens;
import com.tencent.mtt.external.explore.common.ExploreManager;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.facade.ExploreListener;
import com.tencent.mtt.external.explore.ui.base.AnimCallback;
import com.tencent.mtt.external.explore.ui.base.EntityViewListener;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The explore layer a page carries round its content (ExploreZService puts one on a page; the page
 * puts its content in it). Pulling the page down (when the callback lets it take the drag) opens
 * the layer: the entities of the page's address and title, asked of the explore server, come out
 * as bubbles from the central one, joined to it by lines. A tap on a bubble reports event 1 with
 * that entity; pushing up closes the layer.
 */
public class ExploreWrapperView extends FrameLayout {
    /** What the layer asks of the page and tells it. */
    public interface ExploreWrapperCallback {
        /** Whether a drag in direction (positive = down) belongs to the layer rather than the page. */
        boolean shouldIntercept(float direction);

        /** Event 1 opens the explore container with info. */
        void onEvent(int eventType, Object info);
    }

    /** The bubbles' move out, in ms. */
    static final int APPEAR_MS = 400;

    /** 0 = closed, 1 = open; set to closed by the service when the layer is put on a page. */
    public int state;
    private final BrowserPage page;
    private final View pageView;
    private final boolean bigCard;
    private ExploreWrapperCallback callback;
    private AddressBar searchBar;
    private final int touchSlop;
    private final int pullDistance;
    private float downY;
    private boolean dragging;
    private final FrameLayout panel;
    private final QBLoadingView loading;
    private final QBTextView tip;
    private final EntityViewFactory factory = new EntityViewFactory.Builder().build();
    private final ArrayList<EntityInfo> shown = new ArrayList<EntityInfo>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String asked;

    private final AnimCallback bubbleCallback = new AnimCallback() {
        @Override
        public void onAnimStateChanged(Animatable view, AnimState state) {
        }

        @Override
        public void onPositionChanged(RectF frame) {
            panel.invalidate();
        }

        @Override
        public void onAnimationFinished(Animatable view, EntityInfo entity, int animType) {
        }
    };

    public ExploreWrapperView(Context context, BrowserPage page, View pageView, ExploreWrapperCallback callback, boolean bigCard) {
        super(context);
        this.page = page;
        this.pageView = pageView;
        this.callback = callback;
        this.bigCard = bigCard;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = ResourceUtils.dip2px(80);
        linePaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.dividerColor));
        linePaint.setStrokeWidth(ResourceUtils.dip2px(1));
        panel = new FrameLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                for (int i = 1; i < shown.size(); i++) {
                    RectF from = shown.get(0).getFrame();
                    RectF to = shown.get(i).getFrame();
                    canvas.drawLine(from.centerX(), from.centerY(), to.centerX(), to.centerY(), linePaint);
                }
                super.dispatchDraw(canvas);
            }
        };
        panel.setBackgroundColor(Color.argb(0xE6, 0x20, 0x24, 0x2C));
        panel.setVisibility(GONE);
        panel.setClickable(true);
        loading = new QBLoadingView(context, Color.WHITE);
        panel.addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tip = new QBTextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setVisibility(GONE);
        panel.addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSearchController(AddressBar searchBar) {
        this.searchBar = searchBar;
    }

    /** Shown again on a page that already has it: back to closed. */
    public void refresh() {
        close();
        setVisible(true);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** Closes the layer and drops the callback, so the layer reports nothing more; the page keeps its content in it. */
    public void release() {
        close();
        callback = null;
        searchBar = null;
    }

    public ExploreWrapperCallback getCallback() {
        return callback;
    }

    /** Takes a drag down while closed, or up while open, that is longer than a touch and that the callback gives it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = takes(ev.getY() - downY);
        }
        return dragging;
    }

    /**
     * Follows a gesture that the page's content did not take, or a drag it took over; a taken drag
     * longer than the pull distance opens (or closes) the layer when it ends.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
            return callback != null;
        }
        if (action == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = takes(ev.getY() - downY);
        } else if (action == MotionEvent.ACTION_UP && dragging && Math.abs(ev.getY() - downY) > pullDistance) {
            if (state == 0) {
                open();
            } else {
                close();
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return true;
    }

    private boolean takes(float dy) {
        return callback != null && Math.abs(dy) > touchSlop && (state == 0) == (dy > 0) && callback.shouldIntercept(dy);
    }

    private void open() {
        state = 1;
        panel.setVisibility(VISIBLE);
        tip.setVisibility(GONE);
        loading.startLoading();
        final String query = "url=" + Uri.encode(page.getContentUrl()) + "&title=" + Uri.encode(page.getPageTitle());
        asked = query;
        ExploreManager.getInstance().request(query, "", new ExploreListener() {
            @Override
            public void onSuccess(String url, Object response) {
                if (query == asked) {
                    loading.stopLoading();
                    showEntities((List<?>) response);
                }
            }

            @Override
            public void onFailure(String url, int result) {
                if (query == asked) {
                    loading.stopLoading();
                    tip.setText(ResourceUtils.getString(result == ExploreManager.RESULT_NONE
                            ? AppResources.StringRes.searchNoResultTip : AppResources.StringRes.loadFailedTip));
                    tip.setVisibility(VISIBLE);
                }
            }
        });
    }

    private void close() {
        state = 0;
        asked = null;
        for (int i = panel.getChildCount() - 1; i >= 0; i--) {
            View child = panel.getChildAt(i);
            if (child instanceof Animatable) {
                ((Animatable) child).onRelease();
                panel.removeViewAt(i);
            }
        }
        shown.clear();
        loading.stopLoading();
        panel.setVisibility(GONE);
    }

    /** The central entity in the upper middle, the others on a ring round it, each moving out from it. */
    private void showEntities(List<?> entities) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 3f;
        float ring = Math.min(getWidth(), getHeight()) / 3f;
        int others = entities.size() - 1;
        for (int i = 0; i < entities.size(); i++) {
            EntityInfo entity = (EntityInfo) entities.get(i);
            float size = i == 0 && bigCard ? ExploreDimens.defaultSize : ExploreDimens.childSize;
            double angle = i == 0 ? 0 : 2 * Math.PI * (i - 1) / others - Math.PI / 2;
            float radius = i == 0 ? 0 : ring;
            entity.place(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), size, cx, cy);
            shown.add(entity);
        }
        for (int i = shown.size() - 1; i >= 0; i--) {
            final EntityInfo entity = shown.get(i);
            int size = Math.round(entity.getDisplaySize());
            View bubble = factory.createView(getContext(), entity.getItemInfo().getViewType(), size);
            ((EntityViewListener) bubble).bindEntity(entity, true);
            LayoutParams params = new LayoutParams(size * 2, size * 2);
            params.leftMargin = Math.round(entity.getLayoutPosition().x) - size;
            params.topMargin = Math.round(entity.getLayoutPosition().y) - size;
            panel.addView(bubble, params);
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onEvent(1, entity);
                    }
                }
            });
            ((Animatable) bubble).startAnimation(3, bubbleCallback, APPEAR_MS);
        }
    }
}
