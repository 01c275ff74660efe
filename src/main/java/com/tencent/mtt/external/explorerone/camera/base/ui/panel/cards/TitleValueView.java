/*
 * Shows a centered title above a single centered value line, with both texts taken from bound
 * data. initViews builds both text views once and gives the title a default string. That string
 * stays until a bind of the expected type replaces it, and bindData then sets both texts.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardHost;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.data.TitleValueData;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.AppResources;

public class TitleValueView extends QBLinearLayout implements CardHost {
    /**
     * Read from resources once when the class loads.
     */
    public static final int TITLE_PADDING = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titlePadding);
    private TitleValueData data;
    private QBTextView titleView;
    private QBTextView valueView;

    public TitleValueView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        titleView = new QBTextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerTextSize));
        titleView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.secondaryText));
        // Placeholder title shown until bindData supplies one.
        titleView.setText(ResourceUtils.getString(AppResources.StringRes.defaultTitle));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerTopMargin);
        addView(titleView, params);

        valueView = new QBTextView(getContext());
        valueView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.contentTextSize));
        valueView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.primaryText));
        valueView.setGravity(Gravity.CENTER);
        // The value stays on one line and ends in an ellipsis when it is too wide; it is inset by
        // mediumSpacing on each side.
        valueView.setSingleLine(true);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.smallSpacing);
        params.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mediumSpacing);
        params.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mediumSpacing);
        addView(valueView, params);
    }

    /**
     * Does nothing, so this card reports no clicks to any listener.
     */
    @Override
    public void setListener(CardListener listener) {

    }

    @Override
    public void bindData(CardData2 data) {
        // Null data or any type other than 14 is ignored, and the previous texts remain.
        if(data == null || data.getType() != 14) {
            return;
        }
        this.data = (TitleValueData)data;
        ViewUtils.setText(valueView, this.data.value);
        ViewUtils.setText(titleView, this.data.title);
    }
}
