/*
 * A right-aligned vertical column of mode tabs, assembled through CameraTipsBuilder. Each added
 * text gets the panel as its click listener and a mode position kept beside it. build lays the
 * tabs out with spacing and marks position 0. A tap or setExploreType shows the matching tab
 * opaque and dims the rest, and a tap is also passed to the listener with the tab's position.
 */
package com.tencent.mtt.external.explorerone.camera.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.external.explorerone.facade.IExploreCameraService.ExploreType;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import java.util.ArrayList;

/**
 * The mode tabs of the camera page, one text per mode at its position (0 default, 1 afanti,
 * 2 translate, 3 QR code). A tap is told to the listener with the tab's position; the tab of the
 * current mode is shown opaque, the others dimmed.
 */
public class CameraTipsPanel extends QBLinearLayout implements View.OnClickListener {
    private static final float DIMMED = 0.5f;

    /**
     * items and positions are parallel lists in which index i describes the same tab; addItem
     * always adds to both together.
     */
    private final ArrayList<QBTextView> items = new ArrayList<>();
    private final ArrayList<Integer> positions = new ArrayList<>();
    private CameraTipsListener listener;

    private CameraTipsPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
    }

    public void setListener(CameraTipsListener listener) {
        this.listener = listener;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setContentRotation(int degrees) {
        for (QBTextView item : items) {
            item.setRotation(degrees);
        }
    }

    /** Marks the tab of the mode; a panel with a single tab keeps it marked. */
    public void setExploreType(ExploreType type) {
        select(positionOf(type));
    }

    /**
     * Any type other than afanti, translate or QR code, null included, maps to position 0.
     */
    private static int positionOf(ExploreType type) {
        if (type == ExploreType.EXPLORE_TYPE_AFANTI) {
            return 1;
        } else if (type == ExploreType.EXPLORE_TYPE_TRANSLATE) {
            return 2;
        } else if (type == ExploreType.EXPLORE_TYPE_QRCODE) {
            return 3;
        }
        return 0;
    }

    private void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            // A lone tab stays opaque; otherwise each tab whose position equals the chosen one is
            // opaque. Example: positions [0, 2] and position 2 give alphas 0.5 and 1; a position
            // no tab has dims them all.
            boolean selected = items.size() == 1 || positions.get(i) == position;
            items.get(i).setAlpha(selected ? 1f : DIMMED);
        }
    }

    @Override
    public void onClick(View v) {
        // A view that is not a registered tab is ignored.
        int index = items.indexOf(v);
        if (index < 0) {
            return;
        }
        select(positions.get(index));
        if (listener != null) {
            listener.onTipItemClick(items.get(index), positions.get(index));
        }
    }

    public interface CameraTipsListener {
        void onTipItemClick(QBTextView view, int position);
    }

    public static class CameraTipsBuilder {
        private final CameraTipsPanel panel;
        private int spacing;

        public CameraTipsBuilder(Context context) {
            panel = new CameraTipsPanel(context);
        }

        public CameraTipsBuilder addItem(QBTextView item, int position) {
            item.setOnClickListener(panel);
            panel.items.add(item);
            panel.positions.add(position);
            return this;
        }

        public CameraTipsBuilder setItemSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public CameraTipsPanel build() {
            for (int i = 0; i < panel.items.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The first tab gets no top margin; each later tab is spaced from the one above
                // it.
                lp.topMargin = i == 0 ? 0 : spacing;
                panel.addView(panel.items.get(i), lp);
            }
            // With several tabs and none at position 0, all of them start dimmed.
            panel.select(0);
            return panel;
        }
    }
}
