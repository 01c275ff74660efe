/*
 * Shows one detail card: a title, a subtitle row with a progress badge beside it, and an optional
 * detail line, stacked vertically inside uniform padding, with a divider line painted across the
 * top. The constructor builds all child views once through initViews. bindData later refreshes
 * only their text, line limits, progress value and the detail line's visibility, so binding can
 * repeat on the same instance. dispatchDraw paints the divider over the children on every draw,
 * using a Paint held in a field.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.BadgeIconView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardHost;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.data.DetailData;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.AppResources;

public class DetailInfoView extends QBLinearLayout implements CardHost {
    /**
     * Read once when the class loads, and used for all four sides of the padding in initViews.
     */
    private static final int PADDING = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
    private DetailData data;
    private CardListener listener;
    /**
     * Its color and stroke width are set again on every dispatchDraw, not in the constructor.
     */
    private Paint dividerPaint = new Paint();
    private QBTextView titleView;
    private QBTextView subtitleView;
    private QBTextView detailView;
    private BadgeIconView progressView;

    public DetailInfoView(Context context) {
        super(context);
        // Must run in the constructor, because bindData uses every child view field without null
        // checks.
        initViews();
    }

    @Override
    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(CardData2 data) {
        // Null data or data of any other type is ignored, and the view keeps whatever it showed
        // before; the cast below relies on this check.
        if(data == null || data.getType() != 6) {
            return;
        }
        this.data = (DetailData)data;
        ViewUtils.setText(titleView, this.data.title);
        titleView.setSingleLine(this.data.singleLine);
        // Single-line mode caps the title at one line; otherwise setSingleLine(false) re-enables
        // wrapping and the title may take up to two lines.
        titleView.setMaxLines(this.data.singleLine?1:2);
        ViewUtils.setText(subtitleView, this.data.subtitle);
        // Set on every bind, so a rebind replaces the badge value left by the previous data.
        progressView.setValue(this.data.progress);

        // An empty or null detail hides the line with GONE, which also drops its top margin from
        // the layout; a non-empty one makes it visible again in case an earlier bind hid it.
        if(TextUtils.isEmpty(this.data.detail)) {
            ViewUtils.setVisibility(detailView, GONE);
        } else {
            ViewUtils.setVisibility(detailView, VISIBLE);
            ViewUtils.setText(detailView, this.data.detail);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first, so the divider is painted on top of them.
        super.dispatchDraw(canvas);
        int borderHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.dividerWidth);
        dividerPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.divider));
        dividerPaint.setStrokeWidth(borderHeight);
        // The stroke is centered on y = borderHeight, so a 2-pixel width covers rows 1 to 3;
        // horizontally it runs between the left and right padding edges.
        canvas.drawLine(getPaddingLeft(), borderHeight, getMeasuredWidth() - getPaddingRight(),  borderHeight, dividerPaint);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(PADDING, PADDING, PADDING, PADDING);

        // title
        titleView = new QBTextView(getContext());
        titleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.contentTextSize));
        titleView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.primaryText));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.largeSpacing);
        addView(titleView, params);

        // subtitle & progress
        QBLinearLayout subtitleWrapper = new QBLinearLayout(getContext());
        subtitleWrapper.setGravity(Gravity.CENTER_VERTICAL);
        subtitleWrapper.setOrientation(HORIZONTAL);
        addView(subtitleWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        subtitleView = new QBTextView(getContext());
        subtitleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.bodyTextSize));
        subtitleView.setGravity(Gravity.CENTER_VERTICAL);
        subtitleView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.emphasisText));
        subtitleView.setSingleLine();
        subtitleView.setIncludeFontPadding(false);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.tinySpacing);
        subtitleWrapper.addView(subtitleView, params);

        progressView = new BadgeIconView(getContext(), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.badgeSize));
        progressView.setValue(0);
        progressView.setRadius(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.badgeRadius));
        // As the last child of a horizontal row, MATCH_PARENT lets the badge take whatever width
        // the subtitle leaves.
        params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        subtitleWrapper.addView(progressView, params);

        // detail
        detailView = new QBTextView(getContext());
        detailView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.bodyTextSize));
        detailView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.secondaryText));
        // Up to two lines, ending in an ellipsis when longer; bindData changes only its text and
        // visibility.
        detailView.setMaxLines(2);
        detailView.setEllipsize(TextUtils.TruncateAt.END);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.tinySpacing);
        addView(detailView, params);

    }
}
