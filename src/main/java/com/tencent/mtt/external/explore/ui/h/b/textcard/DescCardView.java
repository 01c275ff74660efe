/*
 * Shows a DescItemData text block that starts collapsed and can grow in two steps. bind measures
 * how many lines the text needs at the screen width minus the side padding, then compares that
 * with data.maxLines. If the text fits, no label shows. At 3 lines an inline more label is drawn
 * at the end of the text. At 16 lines a separate show-all row appears under the text. A touch near
 * the inline label raises maxLines to 16, updates expandState and asks the adapter to refresh; the
 * show-all row opens the item's URL.
 */
package com.tencent.mtt.external.explore.ui.h.b.textcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.external.explore.utils.ViewUtils;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.external.explore.ui.card.item.TextFormatter;
import com.tencent.mtt.external.explore.ui.card.view.ExploreCardView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class DescCardView extends QBLinearLayout implements ExploreCardView {
    /**
     * These sizes are static so DescItemData can reproduce the view's width and height maths
     * without an instance. They are read from resources when the class loads.
     */
    public static final int PADDING_H = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.descPaddingHorizontal);
    public static final int PADDING_V = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardItemSpacing);
    public static final int PADDING_BOTTOM = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardContentMargin);
    /**
     * Must match the font size given to contentView, because line counts measured with it decide
     * the expand state.
     */
    public static final int TEXT_SIZE = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardTextSize);

    private QBTextView contentView,moreView;
    private DescItemData data;
    private EditableRecyclerAdapter listener;

    public DescCardView(Context context, EditableRecyclerAdapter listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // The bottom padding differs from the top, and DescItemData adds the same two values in
        // getItemHeight.
        setPadding(PADDING_H, PADDING_V , PADDING_H, PADDING_BOTTOM);
        setOrientation(VERTICAL);

        contentView = new ExpandTextView(getContext());
        contentView.setTextColorIds(AppResources.ColorRes2.descText, AppResources.ColorRes2.secondaryTextAlt);
        contentView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardTextSize));
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        // Every new view starts with the inline more label set; bind clears it when the text fits.
        contentView.setMoreText("更多");
        contentView.setMoreTextBold(false);
        contentView.setMoreTextSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardTextSize));
        contentView.setMoreTextColor(ResourceUtils.getColor(AppResources.ColorRes2.linkText));
        // DescItemData.getItemHeight also passes this 4dp extra spacing. If one changes without
        // the other, the computed row height stops matching the view.
        contentView.setLineSpacing(ResourceUtils.dip2px(4), 1);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, contentParams);
        
        moreView = new QBTextView(getContext());
        // The fixed show-all row height is the same dimension getItemHeight adds when expandState
        // is 3.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.showAllButtonHeight));
        moreView.setGravity(Gravity.CENTER);
        moreView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardTextSize));
        moreView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.linkText));
        addView(moreView, params);
        moreView.setText("全部");
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens data.url only when it is non-empty.
                if(!TextUtils.isEmpty(data.url))
                    TextFormatter.openUrl(data.url);
            }
        });
        moreView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void bind(ExploreItem item, int position) {
        // Runs only for type 10 items that differ from the one already bound. The cast depends on
        // that check.
        if(item != null && item.getType() == 10 && data != item) {
            this.data = (DescItemData) item;
            contentView.setMaxLines(data.maxLines);
            contentView.setGravity(data.gravity);
            // Width left for the text, for example a 1080 screen with PADDING_H 40 leaves 1000
            // pixels.
            int width =  AppConfig.getScreenWidth() - PADDING_H * 2;
            int fullLines = ViewUtils.measureLineCount(data.text, TEXT_SIZE, width);
            // Hidden first, so only the 16-line branch needs to show it.
            moreView.setVisibility(GONE);
            // Text that fits needs no label. For example, 2 measured lines with maxLines 3 give
            // state 0.
            if (fullLines <= data.maxLines) {
                contentView.setMoreText(null);
                data.expandState = 0;
            } else if (data.maxLines == 3) {
                data.expandState = 2;
                contentView.setMoreText("更多");
            } else if (data.maxLines == 16) {
                data.expandState = 3;
                contentView.setMoreText(null);
                moreView.setVisibility(VISIBLE);
            }
            ViewUtils.setText(contentView, data.text);
        }
    }

    /**
     * An inner (non-static) class, so it can reach the enclosing card's contentView, moreView and
     * data.
     */
    public class ExpandTextView extends QBTextView implements OnTouchListener{
        RectF touchArea, touchBounds;
        private int touchSlop;

        public ExpandTextView(Context context) {
            super(context);
            // Extra margin around the more label, so a touch just outside its drawn bounds still
            // counts.
            touchSlop = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.moreTextTouchSlop);
            setOnTouchListener(this);
            touchArea = new RectF();
            touchBounds = new RectF();
        }

        // A touch on the "more" label (with some slop) expands the text to up to 16 lines.
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // moreTextBounds is inherited. With left 100, right 160 and slop 10, touches with x
            // from 90 to 170 hit.
            touchArea.set(
                    moreTextBounds.left - touchSlop,    moreTextBounds.top - touchSlop,
                    moreTextBounds.right + touchSlop,   moreTextBounds.bottom + touchSlop
                    );
            if(touchArea.contains(ev.getX(), ev.getY())) {
                contentView.setMoreText(null);
                int width = AppConfig.getScreenWidth() - PADDING_H * 2;
                // Measures again, because after expanding to 16 lines the full line count decides
                // whether the show-all row is needed.
                int lines = ViewUtils.measureLineCount(data.text, TEXT_SIZE, width);
                data.maxLines = 16;
                contentView.setMaxLines(data.maxLines);
                contentView.setMoreText(null);
                // Up to 16 lines there is no show-all row. Above 16 lines the row is shown.
                if (lines <= data.maxLines) {
                    moreView.setVisibility(GONE);
                    data.expandState = 0;
                } else {
                    data.expandState = 3; 
                    moreView.setVisibility(VISIBLE);
                }
            }
            // Called for every touch event, hit or not. Returning false leaves the event
            // unconsumed, so the view's own touch handling still runs.
            listener.notifyDataChanged();
            return false;
        }
    }
}
