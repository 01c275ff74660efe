/*
 * Shows entity suggestions as rows of avatars and loads them page by page through ExploreManager,
 * driving the owning InterestView's loading animation and tip. refresh advances the page and
 * starts the request. A success fills the view via show, and a failure hands the result code to
 * the owner. Tapping an avatar marks its entity active and adds it as an interest through
 * InterestManager. Responses that arrive after destroy are ignored.
 */
package com.tencent.mtt.external.explore.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.common.ExploreDimens;
import com.tencent.mtt.external.explore.common.ExploreManager;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.facade.ExploreListener;
import com.tencent.mtt.external.explore.interest.InterestManager;
import com.tencent.mtt.external.explore.ui.animation.AvatarView;
import com.tencent.mtt.external.explore.ui.common.AnimationConstants;
import com.tencent.mtt.external.explore.ui.interest.InterestView;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewAnimator;

import java.util.List;

/**
 * The suggested people of the interest view, a group at a time from the explore server, each as an
 * avatar fading in. A tap chooses one (highlighted, reported to the server). The owner's loading
 * animation runs while a group loads; a group that fails shows the owner's tip.
 */
public class FeedView extends LinearLayout {
    private static final int COLUMNS = 3;
    private final InterestView owner;
    /**
     * Starts at -1 so that the first refresh asks for page 0.
     */
    private int page = -1;
    /**
     * Set only by a successful response, so a first load that failed is tried again on the next
     * onShow.
     */
    private boolean loaded;
    private boolean destroyed;

    public FeedView(Context context, InterestView owner) {
        super(context);
        this.owner = owner;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /** The first time the view is shown, it loads its first group. */
    public void onShow() {
        if (!loaded) {
            refresh("-1");
        }
    }

    public void onHide() {
        clearAnimation();
    }

    /** Loads the next group of the suggestions cid. */
    public void refresh(String cid) {
        page++;
        owner.startAnimation();
        // The cid goes both into the query string and as the request's second argument; for
        // example, the first refresh("-1") sends "cid=-1&page=0".
        ExploreManager.getInstance().request("cid=" + cid + "&page=" + page, cid, new ExploreListener() {
            @Override
            public void onSuccess(String url, Object response) {
                // A response arriving after destroy changes nothing, neither in this view nor in
                // the owner.
                if (destroyed) {
                    return;
                }
                loaded = true;
                owner.stopAnimation();
                owner.clearTip();
                show((List<?>) response);
            }

            @Override
            public void onFailure(String url, int result) {
                if (destroyed) {
                    return;
                }
                owner.stopAnimation();
                owner.onRequestFinished(result);
            }
        });
    }

    private void show(List<?> entities) {
        // Each success replaces the previous group entirely.
        removeAllViews();
        int side = ExploreDimens.childSize * 2;
        int gap = ResourceUtils.dip2px(12);
        LinearLayout row = null;
        for (int i = 0; i < entities.size(); i++) {
            // A new centred row starts every COLUMNS avatars, so 7 entities make rows of 3, 3 and
            // 1. row is never null below, because i = 0 always starts one.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Every element of the response is cast to EntityInfo.
            final EntityInfo entity = (EntityInfo) entities.get(i);
            final AvatarView avatar = new AvatarView(getContext(), true);
            avatar.setSize(ExploreDimens.childSize);
            avatar.setEntityInfo(entity);
            avatar.setContentDescription(entity.getName());
            avatar.setListener(new AvatarView.ImageListener() {
                @Override
                public void onBlurReady(Bitmap mask, final Bitmap shadow) {
                    // The shadow bitmap is set as the background on the main-thread executor
                    // rather than on the thread that delivered it.
                    BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            avatar.setBackground(new BitmapDrawable(getResources(), shadow));
                        }
                    });
                }
            });
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    choose(entity, avatar);
                }
            });
            LayoutParams params = new LayoutParams(side, side);
            params.setMargins(gap, gap, gap, gap);
            row.addView(avatar, params);
            // Each avatar starts transparent and fades to full opacity over DEFAULT_DURATION.
            avatar.setAlpha(0f);
            ViewAnimator.animate(avatar).alpha(1f).setDuration(AnimationConstants.DEFAULT_DURATION).start();
        }
    }

    private void choose(EntityInfo entity, AvatarView avatar) {
        // A second tap on an entity that is already active does nothing, so each entity's interest
        // is added once.
        if (entity.isActive()) {
            return;
        }
        entity.setActive(true);
        // Redraws the avatar so it shows the entity's new active state.
        avatar.invalidate();
        InterestManager.getInstance().addInterest(entity.getId(), entity.getType(), entity.getTag(), entity.getName(),
                "", entity.getSource(), entity.getExtra());
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
