/*
 * Lays out a horizontal row of tag items above a one-pixel horizontal separator, all within side
 * padding; each item is either a text tag or an image-and-text tag. initViews builds the fixed
 * frame once: an outer row holding the tag container, then the separator. Each bindData clears the
 * container and rebuilds every tag from the bound list. It applies the data's alignment, text
 * style and separator flag, gives each item an equal share of the screen width and puts thin
 * vertical dividers between neighbors. Tags with a link record their tracking id and open it on
 * click; the view's own onClick forwards to the card listener.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.ImageTextView;
import com.tencent.mtt.external.explore.ui.views.divider.DividerView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardHost;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.data.TagListData;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.camera.util.ClickTracker;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.TagTextView;

import com.quadevo.facechanger.AppResources;

public class TagListView extends QBLinearLayout implements View.OnClickListener, CardHost {

    /**
     * The last accepted data; onClick passes it to the listener.
     */
    private TagListData data;
    private QBLinearLayout tagLayout;
    private CardListener listener;
    /**
     * Bottom separator built in initViews, whose visibility bindData switches; the dividers
     * between tags are separate local views.
     */
    DividerView separatorView = null;
    QBLinearLayout outerLayout;

    public TagListView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setPadding(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardPadding), 0, ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardPadding), 0);
        this.setOrientation(LinearLayout.VERTICAL);

        outerLayout = new QBLinearLayout(getContext());
        outerLayout.setOrientation(LinearLayout.HORIZONTAL);
        outerLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 lets the row take the card's space.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        outerLayout.setLayoutParams(linearLayoutParams);
        addView(outerLayout);


        tagLayout = new QBLinearLayout(getContext());
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        outerLayout.addView(tagLayout, params);

        separatorView = new DividerView(getContext());
        // One pixel tall, stretched across the width under the tag row.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        separatorView.setLayoutParams(lineParams);
        addView(separatorView);

    }

    @Override
    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(CardData2 data) {
        // Null data or any type other than 18 is ignored, leaving the previous tags in place; the
        // cast below depends on this check.
        if (data == null || data.getType() != 18) {
            return;
        }
        this.data = (TagListData) data;
        // Cleared first, so a rebind replaces the old tags and dividers instead of adding to them.
        tagLayout.removeAllViews();

        // Alignment codes: 1 and any unlisted value center the tags, 2 aligns them left and 3
        // right, both centered vertically.
        int TagHorizontalAlign= Gravity.CENTER;
        switch (this.data.align)
        {
            case 1:
                TagHorizontalAlign= Gravity.CENTER;
                break;
            case 2:
                TagHorizontalAlign=Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 3:
                TagHorizontalAlign=Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }

        // Any nonzero flag shows the bottom separator.
        if (this.data.showSeparator != 0) {
            separatorView.setVisibility(VISIBLE);
        } else {
            separatorView.setVisibility(GONE);
        }

        int textSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.contentTextSize);
        int textColor = ResourceUtils.getColor(AppResources.ColorRes2.tagText);

        // Style 1 switches to the larger emphasis size and color; style 2 and every other value
        // keep the default content size and tag color set above.
        switch (this.data.textStyle) {
            case 1:
                textSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.emphasisTextSize);
                textColor = ResourceUtils.getColor(AppResources.ColorRes2.emphasisText);
                break;
            case 2:
                textSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.contentTextSize);
                textColor = ResourceUtils.getColor(AppResources.ColorRes2.tagText);
                break;
            default:
                break;
        }

        int itemWidth=0;
        // Each item's share is the screen width minus both side paddings, divided with integer
        // division: a 1080-pixel screen with 30-pixel padding and 3 items gives (1080 - 60) / 3 =
        // 340. An empty list skips both this division and the loop, leaving the row empty.
        if(this.data.items.size()!=0)
            itemWidth=(ViewUtils.fromScreenWidth(1.0F) - ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardPadding) * 2) / this.data.items.size();

        for (int i = 0; i < this.data.items.size(); i++)
        {
            // A divider goes before every item but the first, so n items get n - 1 dividers, each
            // 1 pixel wide and mediumSpacing tall, with cardPadding on both sides.
            if(i!=0)
            {
                // This local divider hides the separatorView field, which is left untouched here.
                DividerView separatorView = new DividerView(getContext());
                LayoutParams lineParams = new LayoutParams(1, ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mediumSpacing));
                lineParams.leftMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardPadding);
                lineParams.rightMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardPadding);
                separatorView.setLayoutParams(lineParams);
                tagLayout.addView(separatorView);

            }

            LayoutParams params = new LayoutParams(itemWidth,LayoutParams.WRAP_CONTENT);
            // Weight 1 on every item shares any remaining row width equally among the items.
            params.weight=1;
            // Final so the click listeners below can capture it.
            final TagListData.TagItem item = this.data.items.get(i);

            // 有角标或无图片时使用纯文本标签
            if (item.hasBadge || (!item.hasBadge && TextUtils.isEmpty(item.imageUrl))) {
                // The text tag shows the item's name and subtitle next to the fixed tag icon; its
                // badge view is visible only for badged items.
                TagTextView tagView = new TagTextView(this.getContext(), item.name);
                tagView.labelView.setMaxLines(1);
                // Long labels keep to one line, cut in the middle with an ellipsis.
                tagView.labelView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                tagView.setGravity(TagHorizontalAlign);
                tagView.setTagTextSize(textSize);
                tagView.labelView.setTextColor(textColor);
                tagView.setTagText(item.subtitle);
                tagView.setIconSize(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.largeSpacing), ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mediumSpacing));
                tagView.setIconDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.tagIcon));
                tagView.setTextSpacing(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.smallSpacing));
                if (item.hasBadge) {
                    tagView.badgeView.setVisibility(VISIBLE);
                } else {
                    tagView.badgeView.setVisibility(GONE);
                }

                // Only items with a URL become clickable; a click records the item's tracking id
                // before opening its URL.
                if (!TextUtils.isEmpty(item.url)) {
                    tagView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.track(item.trackId);
                            ExplorerUtils.openUrl(item.url);
                        }
                    });
                }
                tagLayout.addView(tagView, params);
            }
            else  {
                // Items with an image URL and no badge get an image tag, sized largeSpacing by
                // mediumSpacing like the text tag's icon.
                ImageTextView tagView = new ImageTextView(this.getContext(), item.name);
                tagView.textView.setMaxLines(1);
                tagView.textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                tagView.setGravity(TagHorizontalAlign);
                tagView.setLabelTextSize(textSize);
                tagView.textView.setTextColor(textColor);
                tagView.setLabel(item.subtitle);

                // Edits the image's existing layout params directly; the tag has not been added to
                // the row yet, so these sizes apply at its first layout.
                tagView.imageView.getLayoutParams().width=ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.largeSpacing);
                tagView.imageView.getLayoutParams().height=ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mediumSpacing);

                tagView.imageView.setImageUrl(item.imageUrl);
                tagView.setImageTextSpacing(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.smallSpacing));

                if (!TextUtils.isEmpty(item.url)) {
                    tagView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.track(item.trackId);
                            ExplorerUtils.openUrl(item.url);
                        }
                    });
                }
                tagLayout.addView(tagView, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Needs both a listener and a view; it reports the whole bound data with the fixed code 2,
        // not the tag that was touched.
        if (this.listener != null && v != null) {
            Object data = v.getTag();
            this.listener.onCardClick(this.data, 2);
        }
    }
}
