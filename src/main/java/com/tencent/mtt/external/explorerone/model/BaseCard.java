/*
 * Holds the state common to every assistant answer card: the bound session and result, the query
 * and card info, display flags, and a pixel height that subclasses rebuild. Subclasses set
 * cardType and override resetHeight, which calls computeHeight for a base height by layout style
 * and then adds their own content height. The shared dimension fields are static, so they are read
 * from resources once when the class is first initialized, and any change to a non-final one
 * affects every card.
 */
package com.tencent.mtt.external.explorerone.model;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.quadevo.facechanger.AppResources;

public class BaseCard {
    public static int topSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
    public static int bottomSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
    public static final int titleHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardMargin);
    public static final int contentHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardMargin);
    public static int footerHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardMargin);
    public static int largeCardHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardSpacing);
    /**
     * Set once from the constructor argument; getCardId and getReportExtra both return it.
     */
    protected long requestTime;
    protected int cardType;
    public int cardHeight;
    public boolean compact;
    public boolean ready;
    public int mode;
    public int updateType;
    public long updateTime;
    public boolean expanded;
    public boolean selected;
    public static int iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.iconSize);
    public static int lineHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.lineHeight);
    public static int lineSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.lineHeight);
    public static int textHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.lineHeight);
    public static int subTextHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.lineHeight);

    public static int zeroOffset = 0;
    public static int expandedPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerHeight);
    public static int sidePadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
    public static int smallCardHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardSpacing);
    private boolean visible;
    public DobbyResult result;
    public DobbySession session;
    /** The query this card answers; null when not known. */
    public QueryInfo queryInfo;

    /** Which answer card of the server this is; null when not known. */
    public CardInfo cardInfo;

    public static class CardInfo {
        public String cardId;
    }

    /**
     * Immutable pair of query text and id; the one-argument constructor leaves the id null.
     */
    public static class QueryInfo {
        public final String query;
        /** The query's id: the time it was sent, as text; null when not known. */
        public final String queryId;

        public QueryInfo(String query) {
            this(query, null);
        }

        public QueryInfo(String query, String queryId) {
            this.query = query;
            this.queryId = queryId;
        }

        public String getQuery() {
            return query;
        }

        public String getQueryId() {
            return queryId;
        }
    }

    /**
     * Starts every card visible, unselected and not ready, with a height of 300 pixels that stays
     * until resetHeight runs; the subclasses shown run it from bind or, for SemanticCard, from the
     * constructor.
     */
    public BaseCard(long time) {
        this.visible = true;
        this.mode = 0;
        this.updateType = 0;
        this.updateTime = 0L;
        this.expanded = false;
        this.selected = false;
        this.requestTime = 0L;
        this.cardHeight = 300;
        this.compact = false;
        this.ready = false;
        this.compact = false;
        this.requestTime = time;
    }

    public void resetHeight() {
        this.cardHeight = 300;
    }

    /**
     * Stamps the change with the current wall-clock time in milliseconds, so updateTime matches
     * the latest type set here.
     */
    public void setUpdateType(int type) {
        this.updateType = type;
        this.updateTime = System.currentTimeMillis();
    }

    // Sets the base card height for the given layout style; compact cards drop the zero offset.
    public void computeHeight(int style, int padding) {
        // Style 1 sums expandedPadding, sidePadding, titleHeight and contentHeight; style 3 adds
        // and then removes sidePadding, leaving just zeroOffset (0 unless changed); style 2 gives
        // zeroOffset plus sidePadding. Any other style keeps the previous height, for example 300
        // from the constructor.
        if (style == 1) {
            this.cardHeight = expandedPadding + sidePadding;
            this.cardHeight += titleHeight + contentHeight;
        } else if (style == 3) {
            this.cardHeight = zeroOffset + sidePadding;
            this.cardHeight -= sidePadding;
        } else if (style == 2) {
            this.cardHeight = zeroOffset + sidePadding;
        }

        // Runs after the style branch, so the compact adjustment applies to every style, including
        // unmatched ones; while zeroOffset is 0 it changes nothing.
        if (this.compact) {
            this.cardHeight -= zeroOffset;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getCardHeight() {
        return this.cardHeight;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public int getCardType() {
        return this.cardType;
    }

    /** Other name of {@link #getCardType}. */
    public int getType() {
        return getCardType();
    }

    /** A card is known by the time of its request. */
    public long getCardId() {
        return getRequestTime();
    }

    /** What click reports carry besides the card: the time of its request. */
    public long getReportExtra() {
        return getRequestTime();
    }
}
