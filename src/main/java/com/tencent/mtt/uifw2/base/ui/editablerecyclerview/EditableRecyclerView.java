package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

/**
 * Vertical list on the support RecyclerView, fed by an {@link EditableRecyclerAdapter}: items in cells sized by
 * the adapter, optional footers after them, gaps between item rows ({@link EditableRecyclerAdapter#getItemSpacing})
 * and an optional divider drawn in those gaps ({@link DividerConfig}, colour id resolved through the view's
 * Context).
 */
public class EditableRecyclerView extends DividerHelper
{
    /** Divider between item rows: colour id, thickness and insets from the list's left and right edges, in pixels. */
    public static class DividerConfig
    {
        public int colorId;
        public int size;
        public int marginStart;
        public int marginEnd;
    }

    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    protected final QBViewResourceManager viewResourceManager;
    private EditableRecyclerAdapter editableAdapter;
    private final Bridge bridge = new Bridge();
    private DividerConfig dividerConfig;
    private final Paint dividerPaint = new Paint();
    private boolean footerEnabled;
    private boolean editEnabled = true;
    private boolean editMode;
    private boolean pullRefreshEnabled;
    private boolean itemClickEnabled;
    private int lastScrollState = SCROLL_STATE_IDLE;
    private boolean headerEnabled;
    private boolean dragEnabled;
    int[] themeColors;
    int displayState;
    /** Positions kept by the list: index 0 is the first item and its top offset when the list last came to rest. */
    protected final ScrollState scrollState = new ScrollState();

    public static class ScrollState
    {
        final android.util.SparseArray<int[]> positions = new android.util.SparseArray<>();

        /** The kept {position, offset} under index; {0, 0} when none is kept. */
        public int[] getPositionOffset(int index)
        {
            int[] kept = positions.get(index);
            return kept != null ? kept : new int[] {0, 0};
        }
    }

    public EditableRecyclerView(Context context)
    {
        super(context);
        viewResourceManager = new QBViewResourceManager(this, true);
        setLayoutManager(createLayoutManager(context));
        addItemDecoration(new Spacing());
    }

    public EditableRecyclerView(Context context, boolean editEnabled, boolean pullRefreshEnabled, boolean footerEnabled)
    {
        this(context);
        setEditEnabled(editEnabled);
        setPullRefreshEnabled(pullRefreshEnabled);
        setFooterEnabled(footerEnabled);
    }

    /** With item clicks on, a tap on an item goes to the adapter's {@link EditableRecyclerAdapter.ItemEventListener}. */
    public void setItemClickEnabled(boolean enabled)
    {
        itemClickEnabled = enabled;
    }

    protected LayoutManager createLayoutManager(Context context)
    {
        return new LinearLayoutManager(context);
    }

    /** Columns of a row; 1 for this plain list. */
    protected int getSpanCount()
    {
        return 1;
    }

    public void setAdapter(EditableRecyclerAdapter adapter)
    {
        editableAdapter = adapter;
        super.setAdapter(adapter == null ? null : bridge);
    }

    public void setItemAdapter(EditableRecyclerAdapter adapter)
    {
        setAdapter(adapter);
    }

    public void bindAdapter(EditableRecyclerAdapter adapter)
    {
        setAdapter(adapter);
    }

    public void setBackgroundNormalIds(int normalId, int normalColorId)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public EditableRecyclerAdapter getEditableAdapter()
    {
        return editableAdapter;
    }

    void notifyAdapterChanged(EditableRecyclerAdapter adapter)
    {
        if (adapter == editableAdapter) {
            bridge.notifyDataSetChanged();
        }
    }

    public void setOverScrollEnabled(boolean enabled)
    {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setScrollbarEnabled(boolean enabled)
    {
        setVerticalScrollBarEnabled(enabled);
    }

    public void setScrollbarEnabled(boolean enabled, boolean fading)
    {
        setVerticalScrollBarEnabled(enabled);
        setScrollbarFadingEnabled(fading);
    }

    /** With edit off, {@link #setEditMode} cannot enter edit mode, and leaving it is forced now. */
    public void setEditEnabled(boolean enabled)
    {
        editEnabled = enabled;
        if (!enabled) {
            setEditMode(false, false);
        }
    }

    /** Enters or leaves edit mode (when edit is enabled) and binds the visible items again. */
    public void setEditMode(boolean edit, boolean animate)
    {
        boolean mode = edit && editEnabled;
        if (mode != editMode) {
            editMode = mode;
            bridge.notifyDataSetChanged();
        }
    }

    public boolean isEditMode()
    {
        return editMode;
    }

    /** This list has no refresh header; the flag is kept for {@link #isPullRefreshEnabled}. */
    public void setPullRefreshEnabled(boolean enabled)
    {
        pullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled()
    {
        return pullRefreshEnabled;
    }

    public void setDividerConfig(DividerConfig config)
    {
        dividerConfig = config;
        invalidateItemDecorations();
    }

    /** This list has no header row; the flag is kept. */
    public void setHeaderEnabled(boolean enabled)
    {
        headerEnabled = enabled;
    }

    /** With drag off, items cannot be moved by dragging; this list has no drag, the flag is kept. */
    public void setDragEnabled(boolean enabled)
    {
        dragEnabled = enabled;
    }

    /** Colours of the list's theme: background, scrollbar and over-scroll glow. */
    public void setThemeColors(int backgroundColor, int scrollbarColor, int glowColor)
    {
        themeColors = new int[] {backgroundColor, scrollbarColor, glowColor};
    }

    /** The display state the owner tells the list of (its own codes); the last one is kept. */
    public void notifyState(int state)
    {
        displayState = state;
    }

    /** Height of all the list's content, in pixels. */
    public int getContentHeight()
    {
        return computeVerticalScrollRange();
    }

    /** How far the list is scrolled from its top, in pixels. */
    public int getOffsetY()
    {
        return computeVerticalScrollOffset();
    }

    public int getScrollOffsetY()
    {
        return getOffsetY();
    }

    public void scrollToPositionWithOffset(int position, int offset)
    {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }

    /** Scrolls back to the position kept when the list last came to rest. */
    public void restoreScrollPosition()
    {
        int[] offset = scrollState.getPositionOffset(0);
        scrollToPositionWithOffset(offset[0], offset[1]);
    }

    /** Loads the skin's colours again. */
    public void switchSkin()
    {
        viewResourceManager.switchSkin();
        invalidate();
    }

    /** Shows the footers; the second flag (footer always shown) is not told apart here. */
    public void setFooterEnabled(boolean enabled, boolean always)
    {
        setFooterEnabled(enabled);
    }

    /** Shows the adapter's footers (when it has any) after the items. */
    public void setFooterEnabled(boolean enabled)
    {
        if (footerEnabled != enabled) {
            footerEnabled = enabled;
            bridge.notifyDataSetChanged();
        }
    }

    int footerCount()
    {
        return footerEnabled && editableAdapter != null && editableAdapter.hasFooter()
                ? Math.max(0, editableAdapter.getFooterCount()) : 0;
    }

    boolean isFooter(int adapterPosition)
    {
        return editableAdapter != null && adapterPosition >= editableAdapter.getItemCount();
    }

    /** Called when the list starts moving (dragged or flung) from rest. */
    protected void onScrollStart()
    {
    }

    /** Called when the list comes to rest after moving. */
    protected void onScrollEnd()
    {
    }

    /** Called on a fling with the velocity along the list (px/s) and the orientation it runs in. */
    protected void onFling(float velocity, int orientation)
    {
    }

    @Override
    public void onScrollStateChanged(int state)
    {
        super.onScrollStateChanged(state);
        if (lastScrollState == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE) {
            onScrollStart();
        } else if (lastScrollState != SCROLL_STATE_IDLE && state == SCROLL_STATE_IDLE) {
            View first = getChildCount() > 0 ? getChildAt(0) : null;
            if (first != null) {
                scrollState.positions.put(0, new int[] {getChildAdapterPosition(first), first.getTop()});
            }
            onScrollEnd();
        }
        lastScrollState = state;
    }

    @Override
    public boolean fling(int velocityX, int velocityY)
    {
        boolean flung = super.fling(velocityX, velocityY);
        if (flung) {
            onFling(velocityY, LinearLayoutManager.VERTICAL);
        }
        return flung;
    }

    /** Row of an item position, counted from 0. */
    private int rowOf(int position)
    {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanSizeLookup().getSpanGroupIndex(position, getSpanCount());
        }
        return position;
    }

    /** Gap below an item's row: the adapter's spacing, at least the divider's thickness; none after the last row. */
    private int gapBelow(int position)
    {
        int count = editableAdapter.getItemCount();
        if (position >= count || rowOf(position) == rowOf(count - 1) || !editableAdapter.isNotLast(position)) {
            return 0;
        }
        int gap = editableAdapter.getItemSpacing(position);
        if (dividerConfig != null) {
            gap = Math.max(gap, dividerConfig.size);
        }
        return gap;
    }

    private class Spacing extends ItemDecoration
    {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
        {
            int position = parent.getChildAdapterPosition(view);
            outRect.set(0, 0, 0, editableAdapter == null || position == NO_POSITION ? 0 : gapBelow(position));
            DividerHelper.ItemPadding padding = editableAdapter == null || position == NO_POSITION
                    || position >= editableAdapter.getItemCount() ? null : editableAdapter.getPadding(position);
            if (padding != null) {
                outRect.top += padding.top;
                outRect.bottom += padding.bottom;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state)
        {
            if (dividerConfig == null || dividerConfig.size <= 0 || editableAdapter == null) {
                return;
            }
            dividerPaint.setColor(dividerConfig.colorId == 0 ? 0 : viewResourceManager.color(dividerConfig.colorId));
            int left = getPaddingLeft() + dividerConfig.marginStart;
            int right = getWidth() - getPaddingRight() - dividerConfig.marginEnd;
            int lastRow = -1;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int position = getChildAdapterPosition(child);
                if (position == NO_POSITION || gapBelow(position) == 0 || rowOf(position) == lastRow) {
                    continue;
                }
                lastRow = rowOf(position);
                int top = child.getBottom() + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + dividerConfig.size, dividerPaint);
            }
        }
    }

    /** Cell of the support list: a frame holding the editable holder's view, or a footer view. */
    static class Cell extends ViewHolder
    {
        final EditableViewHolder holder;

        Cell(View frame, EditableViewHolder holder)
        {
            super(frame);
            this.holder = holder;
        }
    }

    private class Bridge extends Adapter<Cell>
    {
        @Override
        public int getItemCount()
        {
            return editableAdapter == null ? 0 : editableAdapter.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position)
        {
            int count = editableAdapter.getItemCount();
            return position < count ? editableAdapter.getItemViewType(position) : FOOTER_TYPE_BASE + (position - count);
        }

        @Override
        public Cell onCreateViewHolder(ViewGroup parent, int viewType)
        {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + 0x10000) {
                View footer = editableAdapter.createFooterView(viewType - FOOTER_TYPE_BASE);
                if (footer != null) {
                    frame.addView(footer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                return new Cell(frame, null);
            }
            final EditableViewHolder holder = editableAdapter.createViewHolder(parent, viewType);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            RecyclerViewBase.ItemInfo info = editableAdapter.getItemInfo(viewType);
            lp.leftMargin = info != null ? info.marginLeft : holder.leftMargin;
            lp.rightMargin = info != null ? info.marginRight : holder.rightMargin;
            final View view = holder.itemView != null ? holder.itemView : holder.contentView;
            frame.addView(view, lp);
            final Cell cell = new Cell(frame, holder);
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    EditableRecyclerAdapter.ItemEventListener l = editableAdapter.itemEventListener;
                    int position = cell.getAdapterPosition();
                    if (itemClickEnabled && l != null && position != NO_POSITION) {
                        l.onItemClick(view, position, holder);
                    }
                }
            });
            return cell;
        }

        @Override
        public void onBindViewHolder(Cell cell, int position)
        {
            int count = editableAdapter.getItemCount();
            int size = position < count ? editableAdapter.getItemSize(position)
                    : editableAdapter.getFooterHeight(position - count);
            ViewGroup.LayoutParams lp = cell.itemView.getLayoutParams();
            lp.height = size > 0 ? size : LayoutParams.WRAP_CONTENT;
            cell.itemView.setLayoutParams(lp);
            if (cell.holder != null) {
                editableAdapter.bindViewHolder(cell.holder, position, getItemViewType(position));
            }
        }
    }
}
