/*
 * Builds the page for one explore container. The constructor builds either a feed card or the
 * interest view, and active, deactive and destroy pass each lifecycle step on to whichever was
 * built. destroy then fires ("explore", "close") through the host that created the page. A
 * successful search from the interest view opens explore again through the explore service, in the
 * container type.
 */
package com.tencent.mtt.external.explore.inhost;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.explore.common.ExploreManager;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.facade.IExploreServiceZ;
import com.tencent.mtt.external.explore.ui.card.ExploreCardView;
import com.tencent.mtt.external.explore.ui.interest.InterestView;
import com.tencent.mtt.external.explore.ui.page.SearchListener;
import com.tencent.mtt.qbcontext.core.QBContext;

/**
 * The explore container's page: the feed card of the entity it was opened with (which becomes the
 * current entity), or the interest view. A person found in the interest view opens in a container
 * of its own; back closes the page.
 */
class ExplorePage extends NativePage implements SearchListener {
    private final String url;
    private final ExploreHostImpl host;
    private ExploreCardView card;
    private InterestView interest;

    ExplorePage(Context context, TempLayerWindow window, String url, EntityInfo entity, ExploreHostImpl host) {
        super(context, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), window);
        this.url = url;
        this.host = host;
        // Exactly one of card and interest is set here. The lifecycle methods test only card for
        // null and then call interest without a check.
        if (entity != null) {
            // The entity is stored as the manager's current entity before the card is built.
            // handleSearchResult later reads that shared value back as the data for the next
            // container, so it holds whichever page set it last.
            ExploreManager.getInstance().setCurrentEntity(entity);
            card = new ExploreCardView(context, entity);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            interest = new InterestView(context, this);
            addView(interest, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void active() {
        super.active();
        if (card != null) {
            card.resume();
        } else {
            interest.show();
        }
    }

    @Override
    public void deactive() {
        super.deactive();
        if (card != null) {
            card.pause();
        } else {
            interest.hide();
        }
    }

    @Override
    public void destroy() {
        if (card != null) {
            card.unregister();
        } else {
            interest.onDestroy();
        }
        // This runs after the child view is torn down. Listeners get the URL this page was created
        // with, which is the same string ExplorePageExt received.
        host.fire("explore", "close", url);
    }

    @Override
    public void handleSearchResult(int from, int result, String query, boolean success, boolean allowNotify) {
        // A failed search opens nothing. On success the query becomes the new container's urlPara,
        // srcParams is empty, and the current entity is passed as its data.
        if (success) {
            QBContext.getInstance().getService(IExploreServiceZ.class).openExplore(getContext(), query, "",
                    ExploreManager.getInstance().getCurrentEntity(), IExploreServiceZ.ExploreType.EXPLORE_TYPE_CONTAINER);
        }
    }
}
