/*
 * Builds a horizontal row in which each given city is a centred, tappable label one third of the
 * width wide. A tap calls the select listener, then the history listener, then tells the adapter
 * its data changed so the list is bound again. Any of the three may be null, and a null one is
 * skipped.
 */
package com.tencent.mtt.external.explorerone.common.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;

/**
 * One row of up to three city names in the picker (history, hot cities). A tap picks the city the way a
 * name in the list does: the listener gets it, the history records it and the list is bound again.
 */
class CityRowView extends QBLinearLayout {

    public CityRowView(Context context, String[] cities, final CitySelectListener selectListener,
                       final CityHistoryListener historyListener, final EditableRecyclerAdapter adapter) {
        super(context);
        setOrientation(HORIZONTAL);
        // With a weight sum of three, each label at width 0 and weight 1 takes a third, so a row
        // of two names leaves its last third empty.
        setWeightSum(3);
        for (final String city : cities) {
            QBTextView name = new QBTextView(context);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine();
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setFontSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeSmall));
            name.setTextColor(ResourceUtils.getColor(ColorRes2.colorText));
            name.setText(city);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city is recorded before the adapter is notified, so the rebinding that
                    // follows comes after the history has the new city.
                    if (selectListener != null) {
                        selectListener.onCitySelected(city);
                    }
                    if (historyListener != null) {
                        historyListener.recordCity(city);
                    }
                    if (adapter != null) {
                        adapter.notifyDataChanged();
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    ResourceUtils.getDimensionPixelSize(DimenRes.dimenRowHeight), 1);
            addView(name, lp);
        }
    }
}
