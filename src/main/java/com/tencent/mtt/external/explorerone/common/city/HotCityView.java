/*
 * Lays out the fixed hot cities as a dimmed header followed by rows of three. Each row is a
 * CityRowView that shares the caller's select listener, history listener and adapter. The static
 * itemHeight adds up the same header, rows and gap that the constructor builds, so code placing
 * this view can know its height in advance.
 */
package com.tencent.mtt.external.explorerone.common.city;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;

/**
 * The picker's hot cities: a header and two rows of three, laid out as the history row is. A tap picks the city
 * and records it in the history.
 */
class HotCityView extends QBLinearLayout {
    /**
     * The loop takes three names per row, so the length must stay a multiple of three; six names
     * give two rows.
     */
    static final String[] HOT_CITIES = {"北京", "上海", "广州", "深圳", "杭州", "成都"};

    /** Header plus two rows and the gap between them. */
    public static final int itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.dimenHeaderHeight)
            + ResourceUtils.getDimensionPixelSize(DimenRes.dimenRowHeight) * 2
            + ResourceUtils.getDimensionPixelSize(DimenRes.dimenMarginStart);

    public HotCityView(Context context, CitySelectListener listener, CityHistoryListener history,
                       EditableRecyclerAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        // Only the start side is padded, so the header and both rows line up on the same inset.
        setPadding(ResourceUtils.getDimensionPixelSize(DimenRes.dimenPaddingEnd), 0, 0, 0);

        QBTextView header = new QBTextView(context);
        header.setPadding(0, ResourceUtils.getDimensionPixelSize(DimenRes.dimenPaddingEnd), 0,
                ResourceUtils.getDimensionPixelSize(DimenRes.dimenPadding));
        header.setSingleLine();
        header.setEllipsize(TextUtils.TruncateAt.END);
        header.setFontSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeSmall));
        header.setTextColor(ResourceUtils.getColor(ColorRes2.colorText));
        header.setAlpha(0.6F);
        header.setText("热门城市");
        addView(header, new LinearLayout.LayoutParams(-1, ResourceUtils.getDimensionPixelSize(DimenRes.dimenHeaderHeight)));

        // For six names, i takes the values 0 and 3. Only the row at 0 gets a bottom margin, which
        // matches the single gap counted in itemHeight.
        for (int i = 0; i < HOT_CITIES.length; i += 3) {
            String[] row = {HOT_CITIES[i], HOT_CITIES[i + 1], HOT_CITIES[i + 2]};
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, ResourceUtils.getDimensionPixelSize(DimenRes.dimenRowHeight));
            lp.bottomMargin = i == 0 ? ResourceUtils.getDimensionPixelSize(DimenRes.dimenMarginStart) : 0;
            addView(new CityRowView(context, row, listener, history, adapter), lp);
        }
    }
}
