/*
 * Renders a ScoreCardData as a row with a one-pixel divider under it. A single-line title shows
 * the time. Below it a horizontal strip holds a left column (image over name), a centre column
 * (score over progress) and a right column (image over name). The constructor builds the view tree
 * once and keeps each text and image view in a field; bind later writes a data object's strings
 * into those views and decides whether the divider shows. A click opens rightLabel as a URL in a
 * new window when it is non-empty. It also reports the click with the source type and both names
 * when the adapter passed in is an ExploreCardHost.
 */
package com.tencent.mtt.external.explore.ui.h.b.scorecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.explore.utils.ViewUtils;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.external.explore.ui.card.view.ExploreCardHost;
import com.tencent.mtt.external.explore.ui.card.view.ExploreCardView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class ScoreCardView extends QBLinearLayout implements View.OnClickListener, ExploreCardView {

    DividerView divider;
    QBLinearLayout contentLayout;
    /**
     * The item bound last. bind compares against it to skip rebinding the same object, and onClick
     * reads its fields.
     */
    private ScoreCardData data;
    QBTextView titleView= null;
    UrlImageView leftImageView= null;
    QBTextView leftNameView= null;
    QBTextView scoreView= null;
    QBTextView progressView= null;
    UrlImageView rightImageView= null;
    QBTextView rightNameView= null;
    /**
     * Adapter given at construction. In this class it is used only for click reporting, and only
     * when it is an ExploreCardHost.
     */
    EditableRecyclerAdapter listener = null;

    public ScoreCardView(Context context, EditableRecyclerAdapter listener) {
        super(context);
        setOrientation(VERTICAL);
        // Horizontal padding on both sides and none vertically. The whole row is its own click
        // target.
        setPadding(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.scoreCardPaddingHorizontal), 0, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.scoreCardPaddingHorizontal), 0);
        setOnClickListener(this);
        this.listener = listener;
        // The child views must exist before bind runs, because bind writes into them without null
        // checks.
        initViews();
    }

    private void initViews() {
        contentLayout = new QBLinearLayout(getContext());
        // The divider below has a fixed height of one pixel, so weight 1 lets the content fill the
        // rest of the row's height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
        contentLayout.setLayoutParams(layoutParams);
        addView(contentLayout);

        divider = new DividerView(getContext());
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(dividerParams);
        addView(divider);
        contentLayout.setOrientation(VERTICAL);

        QBLinearLayout topLayout = new QBLinearLayout(getContext());
        topLayout.setOrientation(VERTICAL);
        // Centres the title and the team strip vertically within the content area.
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        contentLayout.addView(topLayout, topParams);

        titleView = new QBTextView(getContext());
        LayoutParams titleViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleViewParams.bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleBottomMargin);
        titleView.setLayoutParams(titleViewParams);
        titleView.setGravity(Gravity.LEFT);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.scoreTitleTextSize));
        titleView.setTextColorIds(AppResources.ColorRes2.secondaryText,AppResources.ColorRes2.secondaryTextAlt);
        topLayout.addView(titleView);

        QBLinearLayout contentTopLayout =new QBLinearLayout(getContext());
        contentTopLayout.setOrientation(HORIZONTAL);
        LayoutParams contentTopParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentTopParams.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardContentMargin);
        contentTopParams.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardContentMargin);
        contentTopLayout.setLayoutParams(contentTopParams);
        topLayout.addView(contentTopLayout);

        QBLinearLayout leftLayout = new QBLinearLayout(getContext());
        leftLayout.setOrientation(VERTICAL);
        // Both side columns use the same fixed width, so only the centre column changes size with
        // the row width.
        LayoutParams leftParams = new LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.teamColumnWidth), LayoutParams.WRAP_CONTENT);
        leftParams.gravity = Gravity.CENTER;
        leftLayout.setGravity(Gravity.CENTER);
        leftLayout.setLayoutParams(leftParams);
        contentTopLayout.addView(leftLayout);
        leftImageView = new UrlImageView(getContext());
        ExplorerUtils.applyImageStyle(leftImageView);
        LayoutParams leftImageParams = new LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardIconSize), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardIconSize));
        leftImageParams.bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardItemSpacing);
        leftImageView.setLayoutParams(leftImageParams);
        leftLayout.addView(leftImageView);

        leftNameView = new QBTextView(getContext());
        LayoutParams leftNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftNameParams.gravity = Gravity.CENTER;
        leftNameView.setGravity(Gravity.CENTER);
        leftNameView.setTextColorIds(AppResources.ColorRes2.primaryText,AppResources.ColorRes2.primaryTextAlt);
        leftNameView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.teamNameTextSize));

        leftNameView.setLayoutParams(leftNameParams);
        leftLayout.addView(leftNameView);


        QBLinearLayout scoreLayout = new QBLinearLayout(getContext());
        scoreLayout.setOrientation(VERTICAL);
        LayoutParams scoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.gravity = Gravity.CENTER;
        scoreLayout.setGravity(Gravity.CENTER);
        // Weight 1 gives the centre column whatever width the two fixed side columns leave. This
        // keeps the score and progress centred between the teams.
        scoreParams.weight = 1;
        scoreLayout.setLayoutParams(scoreParams);
        contentTopLayout.addView(scoreLayout);

        scoreView = new QBTextView(getContext());
        LayoutParams scoreViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreViewParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardItemSpacing);
        scoreViewParams.gravity = Gravity.CENTER;
        scoreView.setGravity(Gravity.CENTER);
        scoreView.setLayoutParams(scoreViewParams);
        scoreView.setTextColorIds(AppResources.ColorRes2.primaryText, AppResources.ColorRes2.primaryTextAlt);
        scoreView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.teamNameTextSize));
        scoreLayout.addView(scoreView);

        progressView = new QBTextView(getContext());
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardItemSpacing);
        progressParams.gravity = Gravity.CENTER;
        progressView.setGravity(Gravity.CENTER);
        progressView.setLayoutParams(progressParams);
        progressView.setTextColorIds(AppResources.ColorRes2.secondaryText,AppResources.ColorRes2.secondaryTextAlt);
        progressView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.teamNameTextSize));
        scoreLayout.addView(progressView);

        QBLinearLayout rightLayout = new QBLinearLayout(getContext());
        rightLayout.setOrientation(VERTICAL);
        // Same fixed width as the left column, so the layout stays symmetric.
        LayoutParams rightParams = new LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.teamColumnWidth), LayoutParams.WRAP_CONTENT);
        rightParams.gravity = Gravity.CENTER;
        rightLayout.setGravity(Gravity.CENTER);
        rightLayout.setLayoutParams(rightParams);
        contentTopLayout.addView(rightLayout);

        rightImageView = new UrlImageView(getContext());
        ExplorerUtils.applyImageStyle(rightImageView);
        LayoutParams rightImageParams = new LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardIconSize), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardIconSize));
        rightImageParams.bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardItemSpacing);
        rightImageView.setLayoutParams(rightImageParams);
        rightLayout.addView(rightImageView);

        rightNameView = new QBTextView(getContext());
        LayoutParams rightNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightNameParams.gravity = Gravity.CENTER;
        rightNameView.setGravity(Gravity.CENTER);
        rightNameView.setLayoutParams(rightNameParams);
        rightNameView.setTextColorIds(AppResources.ColorRes2.primaryText, AppResources.ColorRes2.primaryTextAlt);
        rightNameView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.teamNameTextSize));
        rightLayout.addView(rightNameView);
    }

    @Override
    public void bind(ExploreItem item, int position) {
        // Rebinds only for items of type 19, and only when a different object arrives. Binding the
        // same instance again leaves the views untouched, so later edits to its fields show only
        // after another item is bound. The cast to ScoreCardData depends on this type check.
        if(item != null && item.getType() == 19 && data != item) {
            this.data = (ScoreCardData) item;
            // A false visible removes the divider with GONE, so it takes no space at all.
            if(data.visible){
                divider.setVisibility(VISIBLE);
            }else{
                divider.setVisibility(GONE);
            }
            ViewUtils.setImageUrl(leftImageView, data.leftImg);
            ViewUtils.setImageUrl(rightImageView, data.rightImg);
            // The time goes into the title line; the score and progress fill the centre column.
            ViewUtils.setText(titleView, data.time);
            ViewUtils.setText(leftNameView, data.leftName);
            ViewUtils.setText(rightNameView, data.rightName);
            ViewUtils.setText(scoreView, data.score);
            ViewUtils.setText(progressView, data.progress);

        }

    }

    @Override
    public void onClick(View view) {
        // The null check covers a click that comes before any bind. An empty rightLabel opens
        // nothing.
        if (data != null && !TextUtils.isEmpty(data.rightLabel)) {
            // Passes open type 1 to the request and asks for a new window.
            new UrlRequest(data.rightLabel).setOpenType(1).setNewWindow(true).open();
        }
        
        // The report label joins the two names with an underscore: leftName "A" and rightName "B"
        // give "A_B".
        if(listener instanceof ExploreCardHost)
            (((ExploreCardHost)listener)).reportClick(data.srcType, data.leftName + "_" + data.rightName );
    }
}
