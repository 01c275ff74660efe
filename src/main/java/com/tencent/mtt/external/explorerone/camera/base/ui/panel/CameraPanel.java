package com.tencent.mtt.external.explorerone.camera.base.ui.panel;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.external.explorerone.camera.CameraModeBar;
import com.tencent.mtt.external.explorerone.camera.CameraPageController;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.CardItemView;
import com.tencent.mtt.external.explorerone.camera.model.CardData;
import com.tencent.mtt.external.explorerone.camera.CameraToolbar;
import com.tencent.mtt.external.explorerone.camera.model.CameraInfo;

/**
 * The result panel of the camera page. It is collapsed or expanded; expanding shows the mode bar
 * (titled with the current result) over the page, collapsing hides it. The page learns of each
 * change through its {@link CameraPanelListener}.
 */
public class CameraPanel {
    private ViewGroup page;
    private CameraModeBar modeBar;
    private CameraPanelListener listener;
    private CameraInfo cameraInfo;
    private boolean expanded;
    private CardData currentCard;
    /** Height of the panel while it shows one collapsed card (header, title and footer). */
    public static final int normalHeight = CardItemView.HEADER_HEIGHT
            + CardItemView.TITLE_HEIGHT
            + CardItemView.FOOTER_HEIGHT;
    /** Index of the shown entry in the current card's first panel item (the first: nothing moves it). */
    public int currentIndex;
    /** Opens the camera's sub-pages (set by the page host when it builds the camera page). */
    public CameraPageController router;

    /** Puts the mode bar at the top of the page (hidden until the panel expands); its taps go to clickListener. A page's panel starts collapsed. */
    public void attach(ViewGroup page, CameraModeBar modeBar, CameraToolbar.ClickListener clickListener) {
        this.page = page;
        this.modeBar = modeBar;
        expanded = false;
        modeBar.setListener(clickListener);
        if (modeBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) modeBar.getParent()).removeView(modeBar);
        }
        modeBar.setVisibility(View.GONE);
        page.addView(modeBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                CameraModeBar.barHeight, Gravity.TOP));
    }

    public void setPanelListener(CameraPanelListener listener) {
        this.listener = listener;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /** The card of the latest result, or null while there is none. */
    public CardData getCurrentCard() {
        return currentCard;
    }

    /** Makes the card the panel's current one, titled with the result's name, and expands the panel. */
    public void showCard(CardData card, String title) {
        currentCard = card;
        cameraInfo = new CameraInfo();
        cameraInfo.name = title;
        expanded = false;
        expand();
    }

    /** Other name of {@link #getCurrentCard()}. */
    public CardData getCardData() {
        return currentCard;
    }

    /** The page the panel is attached to, or null before attach. */
    public View getContentView() {
        return page;
    }

    /** Expands the panel on the card given (null: the current card); the panel has one layout for every type. */
    public void showPanel(CardData card, int type) {
        if (card != null) {
            currentCard = card;
        }
        expand();
    }

    /** Whether the panel is expanded, or null while it is attached to no page. */
    public Boolean getPanelState() {
        return page == null ? null : expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            hide();
        } else {
            expand();
        }
    }

    private void expand() {
        expanded = true;
        if (modeBar != null) {
            modeBar.setTitleText(cameraInfo != null ? cameraInfo.name : "");
            modeBar.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onPanelExpanded(page != null && page.getWidth() > page.getHeight());
        }
    }

    /** Collapses the panel; a collapsed panel stays as it is. */
    public void hide() {
        if (!expanded) {
            return;
        }
        expanded = false;
        if (modeBar != null) {
            modeBar.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onPanelCollapsed();
        }
    }

    /** A card view that follows the panel's open progress (0 closed .. 1 open). */
    public interface ProgressView {
        void setProgress(float progress);
    }

    public interface CameraPanelListener {
        void onControlsVisibilityChanged(boolean visible);

        void onPanelCollapsed();

        void onPanelExpanded(boolean landscape);

        void onPanelStateReset();

        void onFullScreenPreview(boolean visible);

        void onTipVisibilityChanged(boolean landscape);

        void onToolbarEnabled(boolean enable);

        void onToolbarRestored();
    }
}
