/*
 * A card row with a large image on the left and a column on the right holding a top image and a
 * bottom frame that overlays a count badge on a third image. bindData fills the three slots in
 * order from a URL list and shows the badge with the count when it exceeds 3. Clicks on the left
 * image, top image or bottom frame become a click event carrying the whole URL list and the slot
 * index, sent to the listener.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.CardDimens;
import com.tencent.mtt.external.explorerone.camera.model.CardClickEvent;
import com.tencent.mtt.uifw2.base.ui.drawable.DrawableUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBBadgeView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;

public class ResultCardView extends QBLinearLayout implements View.OnClickListener {

    public static final int OUTER_PADDING = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.resultCardOuterPadding);
    private static final int PADDING = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);

    private UrlImageView leftImage;
    private QBLinearLayout rightContainer;

    private QBFrameLayout rightFrame;
    private UrlImageView rightTopImage;
    private UrlImageView rightBottomImage;
    private QBBadgeView countBadge;

    private ArrayList<String> urls;
    private CardListener listener;

    public ResultCardView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setPadding(PADDING, PADDING, PADDING, PADDING);

        leftImage = new UrlImageView(getContext());
        leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftImage.setOnClickListener(this);
        // The left width is fixed at creation; updateLeftWidth can later replace it with one
        // derived from the card width. The right column takes the remaining width through its
        // weight.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtils.fromScreenWidth(0.569f), ViewGroup.LayoutParams.MATCH_PARENT);
        addView(leftImage, lp);

        rightContainer = new QBLinearLayout(getContext());
        rightContainer.setOrientation(VERTICAL);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        lp.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardItemSpacing);
        addView(rightContainer, lp);

        rightTopImage = new UrlImageView(getContext());
        rightTopImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightTopImage.setOnClickListener(this);
        // Top image and bottom frame both have weight 1 and match-parent height, so they split the
        // column height equally, minus the spacing margin.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        rightContainer.addView(rightTopImage, lp);

        rightFrame = new QBFrameLayout(getContext());
        // The click listener for the third slot is on this frame rather than on the bottom image.
        rightFrame.setOnClickListener(this);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        lp.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardItemSpacing);
        rightContainer.addView(rightFrame, lp);

        rightBottomImage = new UrlImageView(getContext());
        rightBottomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightBottomImage.setCoverColor(AppResources.ColorRes2.imageCoverDefault);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightFrame.addView(rightBottomImage, flp);

        countBadge = new QBBadgeView(getContext(), 2);
        countBadge.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.badgeTextSize));
        countBadge.setTextColorId(AppResources.ColorRes2.badgeTextColor);
        countBadge.setBackgroundDrawable(DrawableUtils.tint(ResourceUtils.getDrawable(AppResources.DrawableRes2.badgeBackground), Color.WHITE));
        countBadge.setBadgeSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.badgeWidth), ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.badgeHeight));
        countBadge.setBadgePadding(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardItemSpacing));
        flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        rightFrame.addView(countBadge, flp);

    }

    public void updateLeftWidth() {
        // Left width is cardWidth × 51.2 / 82: for a card width of 820 px that is 512 px.
        leftImage.setLayoutParams(new LinearLayout.LayoutParams((int) (CardDimens.Sizes.cardWidth * 51.2 / 82.0), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    public void bindData(ArrayList<String> urls, int countLeft) {
        this.urls = urls;

        String left = null, top = null, bottom = null;
        //没有了
        if (this.urls == null || this.urls.isEmpty()) {

            left = top = bottom = null;

        } else {
            // The first URL goes left, the second top and the third bottom; any slot without a URL
            // gets null. URLs beyond three are not shown but stay in the list sent with clicks.
            left = this.urls.get(0);

            if (this.urls.size() > 1) {
                top = this.urls.get(1);

                if (this.urls.size() > 2) {
                    bottom = this.urls.get(2);
                }
            }
        }

        leftImage.setUrl(left);
        rightTopImage.setUrl(top);
        rightBottomImage.setUrl(bottom);

        // Example: countLeft 5 shows the badge with text "5" and switches the bottom image's cover
        // colour; countLeft 3 or less hides the badge but keeps its space, since INVISIBLE still
        // takes layout room.
        if (countLeft > 3) {
            ViewUtils.setVisibility(countBadge, View.VISIBLE);
            countBadge.setText(countLeft + "");
            rightBottomImage.setCoverColor(AppResources.ColorRes2.imageCoverMore);
        } else {
            ViewUtils.setVisibility(countBadge, View.INVISIBLE);
            rightBottomImage.setCoverColor(AppResources.ColorRes2.imageCoverNormal);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener clicks are ignored. Every click uses event code 10; only the index
        // differs: 0 left, 1 top, 2 bottom frame.
        if (listener != null) {
            CardClickEvent event = new CardClickEvent();
            event.urls = urls;

            if (v == leftImage) {
                event.index = 0;
                listener.onEvent(event, 10);
            } else if (v == rightTopImage) {
                event.index = 1;
                listener.onEvent(event, 10);
            } else if (v == rightFrame) {
                event.index = 2;
                listener.onEvent(event, 10);
            }

        }
    }
}
