package com.tencent.mtt.external.explorerone.camera.base.ui.panel.share;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.result.ScanResult;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

/**
 * A share card of a scan result, laid out for a fixed size (its sizes are shares of it). The
 * card's picture is what gets shared.
 */
public abstract class SharePanelView extends QBLinearLayout {
    protected final int viewWidth;
    protected final int viewHeight;
    protected final int panelWidth;
    protected final int panelHeight;
    protected final SharePanelListener listener;
    protected final int pageMode;
    /** The result bound to the card. */
    protected ScanResult scanResult;
    protected ScanResult cardData;

    public SharePanelView(Context context, int width, int height, SharePanelListener listener) {
        super(context);
        this.viewWidth = width;
        this.viewHeight = height;
        this.panelWidth = width;
        this.panelHeight = height;
        this.listener = listener;
        this.pageMode = listener != null ? listener.getPageMode() : SharePanelListener.PREVIEW;
    }

    /** Shows the card's result; cards of other results are left as they are. */
    public void bindData(CardData2 data) {
        if (data instanceof ScanResult && ((ScanResult) data).getType() == getTemplateStyle()) {
            bindTemplateData(data);
        }
    }

    public void bindTemplateData(CardData2 data) {
    }

    /** The result type the card shows. */
    public int getViewType() {
        return 0;
    }

    public int getTemplateStyle() {
        return getViewType();
    }

    public int getRatioWidth(float ratio) {
        return (int) (viewWidth * ratio);
    }

    public int getRatioHeight(float ratio) {
        return (int) (viewHeight * ratio);
    }

    /** Text laid over the picture gets a soft shadow so it reads on light pictures. */
    protected void applyOverlayStyle(TextView textView) {
        textView.setShadowLayer(2f, 0f, 1f, Color.argb(0x66, 0, 0, 0));
    }
}
