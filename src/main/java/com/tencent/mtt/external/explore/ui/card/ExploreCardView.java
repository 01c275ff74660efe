/*
 * Builds an explore card with a header strip on top, a recycler list inset by margins in the
 * middle, a search footer at the bottom and a full-size loading overlay. The constructor registers
 * the card with the shared ExploreManager and at once requests entities under the key "-2",
 * passing the entity's parent and then the entity itself. Results come back through onLoadFinished
 * or onLoadFailed and are re-posted to the main thread. There the spinner is stopped and either
 * the adapter is filled or a fading tip is shown. Call unregister when the card is discarded so
 * the manager stops calling back into it.
 */
package com.tencent.mtt.external.explore.ui.card;

import app.regions.ToolbarResIds;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewGroup;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.common.ExploreManager;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.interest.InterestManager;
import com.tencent.mtt.external.explore.ui.feed.adapter.ExploreCardHost;
import com.tencent.mtt.external.explore.ui.feed.adapter.FeedLoader;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.external.explore.utils.ViewUtils;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewAnimator;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.List;

public class ExploreCardView extends QBFrameLayout
        implements ExploreManager.LoadListener, ExploreCardHost.ActionListener {
    /**
     * The list's vertical margins are the header and footer heights, so the list fills exactly the
     * space between those two children; left and right both use the common margin.
     */
    private static final int topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardHeaderHeight);
    private static final int bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardFooterHeight);
    private static final int leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonMargin);
    private static final int rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonMargin);
    private boolean paused = false;
    private HeaderView headerView = null;
    private SearchTitleView footerView = null;
    private QBLoadingView loadingView = null;

    private ExploreListView listView;
    private ExploreCardHost feedController;

    /**
     * Children are built before the listener is registered and loading starts, so startLoading
     * finds loadingView and later callbacks find feedController.
     */
    public ExploreCardView(Context context, EntityInfo model) {
        super(context);
        setBackgroundResIds(0, AppResources.ColorRes2.cardBackground);
        setupChildren(model);
        ExploreManager.getInstance().addListener(this);
        // This key must match the check in onLoadFinished, or every result would be dropped.
        loadEntities("-2", model);
    }

    private void setupChildren(EntityInfo model) {
        headerView = new HeaderView(getContext(), model);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardHeaderHeight));
        params.gravity = Gravity.TOP;

        addView(headerView, params);

        listView = new ExploreListView(getContext(), this);
        // The host wraps the list and is installed as its adapter; the same object receives item
        // lists in onLoadFinished and reports user actions back through onAction.
        feedController = new ExploreCardHost(this.listView, false, 6);
        this.listView.setAdapter(feedController);
        feedController.setActionListener(this);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;
        lp.topMargin = topMargin;
        lp.bottomMargin = bottomMargin;
        this.listView.setLayoutParams(lp);
        addView(this.listView);
        footerView = new SearchTitleView(getContext(), model);
        // The footer height reuses bottomMargin, so the footer covers exactly the list's bottom
        // inset.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, bottomMargin);
        params.gravity = Gravity.BOTTOM;
        addView(footerView, params);

        loadingView = new QBLoadingView(getContext(), ResourceUtils.getColor(ToolbarResIds.toolbarIcon06));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added last, so it draws above the header, list and footer; it starts hidden.
        addView(loadingView, params);
        ViewUtils.setVisibility(loadingView, View.GONE);
    }

    /**
     * Package-visible and replaced each time createTipView runs.
     */
    QBTextView tipText;

    /**
     * Each call adds a fresh centered text view, hidden, on top of the existing children.
     */
    private void createTipView() {
        tipText = new QBTextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.tipTextColor));
        tipText.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.tipTextSize));
        addView(tipText, layoutParams);
        ViewUtils.setVisibility(tipText, View.GONE);
    }

    public void startLoading() {
        if (loadingView != null) {
            loadingView.startLoading();
        }
    }

    /**
     * Acts on the manager's current entity rather than the model this card was built with. When
     * there is no current entity, or addType is neither 0 nor 1, nothing happens. The name and
     * pass id come from the host; the other fields come from that entity.
     */
    @Override
    public void onAction(final int addType, final String eName,
                                final String ePassId) {
        EntityInfo model = ExploreManager.getInstance().getCurrentEntity();
        if (model != null) {
            // 0 adds the interest, 1 hides it
            if (addType == 0) {
                InterestManager.getInstance().addInterest(model.getId(),
                        model.getType(), model.getTag(), eName, ePassId,
                        model.getSource(), model.getExtra());
            } else if (addType == 1) {
                InterestManager.getInstance().hideInterest(model.getId(),
                        model.getType(), model.getTag(), eName, ePassId,
                        model.getSource(), model.getExtra());
            }
        }
    }

    /**
     * Builds a new tip view, sets it fully transparent, fades it to opaque over 350 ms, and only
     * then marks it visible.
     */
    public void showTip(final String tipString) {
        createTipView();
        tipText.setText(tipString);
        ViewHelper.setAlpha(tipText, 0.0f);
        ViewPropertyAnimator va = ViewAnimator.animate(tipText);
        try {
            va.alpha(1.0f);
            va.setDuration(350);
            va.withEndAction(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.setVisibility(tipText, View.VISIBLE);
                }
            });
            va.start();
        } catch (Exception e) {
            // If the animator setup throws, alpha goes back to 0, so the text stays invisible.
            tipText.setAlpha(0.0f);
        }
    }

    @Override
    public void onLoadFailed(String key, int errorcode, int type) {
        // There is no key check here, so a failure for any request reported to this listener shows
        // the tip. View changes are posted to the main-thread executor instead of running on the
        // caller's thread.
        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                stopLoading();
                showTip(ResourceUtils.getString(AppResources.StringRes.loadFailedTip));
            }
        });
    }


    @Override
    public void onLoadFinished(String key, int type, final FeedLoader.Request feedController, final List<ExploreItem> items,
                                 boolean fromCache) {
        // The manager notifies every registered listener, so results for keys other than this
        // card's "-2" request are skipped.
        if (key == null || !key.equals("-2")) {
            return;
        }
        // Null or empty results return early without stopping the spinner.
        if (items == null || items.size() == 0) {
            return;
        }

        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                stopLoading();
                // The outer field must be qualified because the parameter named feedController
                // shadows it.
                ExploreCardView.this.feedController.setItems(items);
                ExploreCardView.this.feedController.notifyDataChanged();
            }
        });
    }

    /**
     * The model must be non-null. Its parent is added first, even when it is null, and the model
     * follows.
     */
    protected void loadEntities(String cid, EntityInfo model) {
        startLoading();
        ArrayList<EntityInfo> models = new ArrayList<EntityInfo>();
        models.add(model.getParent());
        models.add(model);
        ExploreManager.getInstance().requestEntities(cid,
                "", models, 11,
                6, this);

    }

    public void stopLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
        }
    }

    /**
     * Removes this card from the manager's listeners so no further load callbacks reach it.
     */
    public void unregister() {
        ExploreManager.getInstance().removeListener(this);
    }
}
