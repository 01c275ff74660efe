/*
 * Builds the card's footer as a centered bar holding a search icon, a fixed label and, when the
 * entity yields any text, a clickable single-line query. The query joins the parent title, the
 * entity title and the entity tag. Clicking it passes the query to ExploreManager's search and
 * records a statistic. After the children draw, dispatchDraw paints a one-pixel divider across the
 * top edge, inset on both sides.
 */
package com.tencent.mtt.external.explore.ui.card;

import app.regions.SettingResIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.external.explore.common.ExploreManager;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.AppResources;

public class SearchTitleView extends QBFrameLayout implements View.OnClickListener {
    /**
     * Both ends of the divider use the same inset.
     */
    private static final int dividerStartX = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchDividerInset);
    private static final int dividerEndX = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchDividerInset);
    private Paint dividerPaint = null;
    /**
     * Start empty and are overwritten by buildLayout only when a model is given.
     */
    private String parentTitle = "", entityName = "", entityTag = "";
    private int innerMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchInnerMargin);
    /**
     * Stays null when there is no model; onClick can only fire from the query view, which exists
     * only when this is non-empty.
     */
    private String searchText = null;

    public SearchTitleView(Context context, EntityInfo model) {
        super(context);
        buildLayout(model);
        initPaint();
    }

    private void initPaint() {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(1);
    }

    /**
     * Called before initPaint in the constructor, and dividerPaint is ready before the first draw
     * either way, since both run during construction.
     */
    private void buildLayout(EntityInfo model) {
        QBLinearLayout bar = new QBLinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardFooterHeight));
        params2.setMargins(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonMargin), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchBarTopMargin), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonMargin), 0);
        params2.gravity = Gravity.CENTER_HORIZONTAL;

        addView(bar, params2);

        QBImageView searchIcon = new QBImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        searchIcon.setImageResIds(SettingResIds.settingIcon08, AppResources.ColorRes2.searchIconColor);
        searchIcon.setFocusable(true);
        bar.addView(searchIcon, params);

        QBTextView text = new QBTextView(getContext());
        text.setGravity(Gravity.CENTER);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_VERTICAL;
        params1.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchLabelLeftMargin);
        text.setTextColorIds(AppResources.ColorRes2.searchLabelColor, AppResources.ColorRes2.searchLabelColor);
        text.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchTextSize));
        text.setText("搜一下");
        bar.addView(text, params1);

        if (model != null) {
            EntityInfo parentEntity = model.getParent();
            // Example: parent "Animals", title "Cat" and tag "Pet" give "Animals  Cat Pet  ", with
            // two spaces after the parent, one after the title and two after the tag. Empty parts
            // are skipped with their spaces.
            searchText = "";
            if (null != parentEntity) {
                parentTitle = parentEntity.getTitle();
                if (!TextUtils.isEmpty(parentTitle)) {
                    searchText = searchText + parentTitle + "\u0020\u0020";
                }
            }

            entityName = model.getTitle();
            if (!TextUtils.isEmpty(entityName)) {
                searchText = searchText + entityName + "\u0020";
            }

            entityTag = model.getTag();
            if (!TextUtils.isEmpty(entityTag)) {
                searchText = searchText + entityTag + "\u0020\u0020";
            }

            // If all three parts are empty, no query view is added and the bar shows only the icon
            // and label.
            if (!TextUtils.isEmpty(searchText)) {
                QBTextView searchTextView = new QBTextView(getContext());
                searchTextView.setGravity(Gravity.CENTER);
                searchTextView.setOnClickListener(this);
                LayoutParams layout3Params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                searchTextView.setSingleLine();
                // A middle ellipsis keeps both the start and the end of a long query visible on
                // one line.
                searchTextView.setEllipsize(TruncateAt.MIDDLE);
                layout3Params.gravity = Gravity.CENTER_VERTICAL;
                layout3Params.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonMargin);
                searchTextView.setTextColorIds(AppResources.ColorRes2.searchTextColor, AppResources.ColorRes2.searchTextPressedColor);
                searchTextView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchTextSize));
                searchTextView.setText(searchText);
                bar.addView(searchTextView, layout3Params);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The color is fetched on every draw rather than set once in initPaint.
        dividerPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.dividerColor));
        // Drawn after super.dispatchDraw, so it lies over the children. For example, a width of
        // 1080 and an inset of 30 run the line from x 30 to x 1050.
        canvas.drawLine(dividerStartX, 0, this.getMeasuredWidth() - dividerEndX, 1, dividerPaint);
    }

    @Override
    public void onClick(View v) {
        // The query is sent exactly as built, trailing spaces included.
        ExploreManager.getInstance().search(searchText);
        StatManager.getInstance().statUserAction("BWTSZ_4_3");
    }


}
