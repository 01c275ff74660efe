/*
 * Shows a TextItemData as an optional centred, single-line title above an optional body text. Its
 * static sizes are shared with TextItemData.getItemHeight, so the computed row height follows the
 * same layout. bind hides whichever of the two views has no text, so that view takes no space.
 */
package com.tencent.mtt.external.explore.ui.h.b.textcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.utils.ViewUtils;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.external.explore.ui.card.view.ExploreCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class TextCardView extends QBLinearLayout implements ExploreCardView {
    /**
     * The side padding reuses the card icon size dimension. TextItemData subtracts twice this
     * value from the screen width when it measures the body.
     */
    public static final int PADDING = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardIconSize);
    public static final int MARGIN_BOTTOM = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleBottomMargin);
    public static final int TITLE_HEIGHT = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardTitleHeight);

    private QBTextView titleView, textView;
    private TextItemData data;

    public TextCardView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL); 
        setPadding(PADDING, 0, PADDING, 0);
        
        titleView = new QBTextView(getContext());
        titleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardTitleTextSize));
        titleView.setTextColorIds(AppResources.ColorRes2.primaryText,AppResources.ColorRes2.primaryTextAlt);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The fixed title height plus its bottom margin is exactly what getItemHeight adds when a
        // title exists.
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, TITLE_HEIGHT);
        titleParams.bottomMargin = MARGIN_BOTTOM;
        addView(titleView, titleParams);

        textView = new QBTextView(getContext());
        textView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardTextSize));
        textView.setTextColorIds(AppResources.ColorRes2.primaryText,AppResources.ColorRes2.primaryTextAlt);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(textView, textParams);
    }

    @Override
    public void bind(ExploreItem item, int position) {
        // Unlike the other cards, this one rebinds even when the same item arrives again; it
        // checks only for type 14.
        if(item != null && item.getType() == 14) {
            this.data = (TextItemData) item;
            ViewUtils.setVisibility(titleView, TextUtils.isEmpty(data.title) ? GONE : VISIBLE);
            ViewUtils.setVisibility(textView, TextUtils.isEmpty(data.text) ? GONE : VISIBLE);
            
            ViewUtils.setText(titleView, data.title);
            ViewUtils.setText(textView, data.text);
            // The parsed alignment applies to the body only; the title always stays centred.
            textView.setGravity(data.align);
        }
    }
    
}
