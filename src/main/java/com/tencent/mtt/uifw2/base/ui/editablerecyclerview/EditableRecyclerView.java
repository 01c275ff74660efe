package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quadevo.facechanger.R;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

/**
 * Vertical list on the support RecyclerView, fed by an {@link EditableRecyclerAdapter}. Its rows, top to
 * bottom: the toolbar ({@link #addToolbar}), the adapter's headers, the items in cells sized by the adapter,
 * and the adapter's footers. Gaps between item rows ({@link EditableRecyclerAdapter#getItemSpacing}) may hold a
 * divider ({@link DividerConfig}, colour id resolved through the view's Context). In edit mode a tap checks or
 * unchecks an item instead of opening it; the adapter keeps the selection. With the empty view shown, a list
 * with no items shows a line of text.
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

    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;
    private static final int HEADER_TYPE_BASE = FOOTER_TYPE_BASE + 0x10000;
    private static final int TOOLBAR_TYPE = HEADER_TYPE_BASE + 0x10000;

    protected final QBViewResourceManager viewResourceManager;
    private EditableRecyclerAdapter editableAdapter;
    private final Bridge bridge = new Bridge();
    private DividerConfig dividerConfig;
    private final Paint dividerPaint = new Paint();
    private boolean dividerEnabled = true;
    private boolean footerEnabled = true;
    private boolean editEnabled = true;
    private boolean editMode;
    private boolean pullRefreshEnabled;
    private boolean itemClickEnabled = true;
    private View toolbar;
    private boolean emptyViewShown;
    private View emptyView;
    private String emptyText;
    private String emptyActionText;
    private final Paint emptyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lastScrollState = SCROLL_STATE_IDLE;
    private boolean headerEnabled;
    private boolean dragEnabled;
    int[] themeColors;
    int displayState;
    /** Positions kept by the list: index 0 is the first item and its top offset when the list last came to rest. */
    protected final ScrollState scrollState = new ScrollState();

    public static class ScrollState
    {
        final SparseArray<int[]> positions = new SparseArray<>();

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

    public EditableRecyclerView(Context context, boolean editEnabled, boolean pullRefreshEnabled)
    {
        this(context);
        setEditEnabled(editEnabled);
        setPullRefreshEnabled(pullRefreshEnabled);
    }

    public EditableRecyclerView(Context context, boolean editEnabled, boolean pullRefreshEnabled, boolean footerEnabled)
    {
        this(context, editEnabled, pullRefreshEnabled);
        setFooterEnabled(footerEnabled);
    }

    /** With item clicks on (the default), a tap on an item goes to the adapter's item listeners. */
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

    void notifyItemUpdated(EditableRecyclerAdapter adapter, int position)
    {
        if (adapter == editableAdapter && position >= 0 && position < adapter.getItemCount()) {
            bridge.notifyItemChanged(rowsBeforeItems() + position);
        }
    }

    /** Puts a bar (title and button) in the list's first row, above the headers; a later call replaces it. */
    public void addToolbar(View bar)
    {
        toolbar = bar;
        bridge.notifyDataSetChanged();
    }

    /** Shows a line of text in the middle of the list while it has no items. */
    public void showEmptyView(boolean show)
    {
        emptyViewShown = show;
        invalidate();
    }

    /**
     * What the empty view shows: view (drawn over the whole list) or, with none, text and under it
     * actionText (empty for none); a null text keeps the default tip.
     */
    public void setEmptyView(View view, String text, String actionText)
    {
        emptyView = view;
        emptyText = text;
        emptyActionText = actionText;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (editMode) {
            drawCheckMarks(canvas);
        }
        if (emptyViewShown && editableAdapter != null && editableAdapter.getItemCount() == 0) {
            if (emptyView != null) {
                emptyView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                emptyView.layout(0, 0, getWidth(), getHeight());
                emptyView.draw(canvas);
                return;
            }
            emptyTextPaint.setTextAlign(Paint.Align.CENTER);
            emptyTextPaint.setTextSize(getResources().getDisplayMetrics().density * 14);
            emptyTextPaint.setColor(viewResourceManager.color(R.color.separatorColor));
            String text = emptyText != null ? emptyText : getResources().getString(R.string.emptyContentTip);
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, emptyTextPaint);
            if (emptyActionText != null && !emptyActionText.isEmpty()) {
                canvas.drawText(emptyActionText, getWidth() / 2f, getHeight() / 2f + emptyTextPaint.getTextSize() * 2,
                        emptyTextPaint);
            }
        }
    }

    /** The check mark in the top right corner of each cell whose holder is checking: a ring, filled once checked. */
    private void drawCheckMarks(Canvas canvas)
    {
        float radius = getResources().getDisplayMetrics().density * 10;
        checkPaint.setColor(Color.WHITE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemViewHolder cell = (ItemViewHolder) getChildViewHolder(child);
            if (cell.contentHolder != null && cell.contentHolder.checking) {
                checkPaint.setStyle(child.isActivated() ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(child.getRight() - radius * 2, child.getTop() + radius * 2, radius, checkPaint);
            }
        }
    }

    public void setOverScrollEnabled(boolean enabled)
    {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /** The list has one over-scroll mode: on when either end (top, bottom) asks for it. */
    public void setOverScrollEnabled(boolean top, boolean bottom)
    {
        setOverScrollEnabled(top || bottom);
    }

    public void setScrollbarEnabled(boolean enabled)
    {
        setVerticalScrollBarEnabled(enabled);
    }

    public void setScrollBarEnabled(boolean enabled)
    {
        setScrollbarEnabled(enabled);
    }

    public void setShowScrollbar(boolean show)
    {
        setScrollbarEnabled(show);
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

    /**
     * Enters or leaves edit mode (when edit is enabled): the shown cells' holders are told, leaving clears the
     * selection, the visible items are bound again, then the adapter ({@link EditableRecyclerAdapter#onSelectionChanged})
     * and {@link #onModeChanged} hear the new mode.
     */
    public void setEditMode(boolean edit, boolean animate)
    {
        boolean mode = edit && editEnabled;
        if (mode != editMode) {
            editMode = mode;
            for (int i = 0; i < getChildCount(); i++) {
                ItemViewHolder cell = (ItemViewHolder) getChildViewHolder(getChildAt(i));
                if (cell.contentHolder != null && mode) {
                    cell.contentHolder.onEditModeEntered();
                } else if (cell.contentHolder != null) {
                    cell.contentHolder.onEditModeExited();
                }
            }
            if (!mode && editableAdapter != null && editableAdapter.getSelectedCount() > 0) {
                editableAdapter.deselectAll();
            }
            bridge.notifyDataSetChanged();
            if (editableAdapter != null) {
                editableAdapter.onSelectionChanged(mode ? 1 : 0);
            }
            onModeChanged(mode ? MODE_EDIT : MODE_NORMAL);
        }
    }

    /** Called after the list entered ({@link #MODE_EDIT}) or left ({@link #MODE_NORMAL}) edit mode. */
    public void onModeChanged(int mode)
    {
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

    /** Shows or hides the divider; shown with no config set, it is a one-pixel separator line. */
    public void setDividerEnabled(boolean enabled)
    {
        dividerEnabled = enabled;
        if (enabled && dividerConfig == null) {
            dividerConfig = new DividerConfig();
            dividerConfig.colorId = R.color.separatorColor;
            dividerConfig.size = 1;
        }
        invalidateItemDecorations();
    }

    public void setShowDivider(boolean show)
    {
        setDividerEnabled(show);
    }

    private DividerConfig divider()
    {
        return dividerEnabled ? dividerConfig : null;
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
        return footerEnabled && editableAdapter != null ? Math.max(0, editableAdapter.getFooterViewCount()) : 0;
    }

    /** Rows above the items: the toolbar and the headers. */
    int rowsBeforeItems()
    {
        return (toolbar != null ? 1 : 0) + (editableAdapter != null ? Math.max(0, editableAdapter.getHeaderCount()) : 0);
    }

    /** The item position of a list row; -1 for the toolbar, headers and footers. */
    int itemAt(int adapterPosition)
    {
        int position = adapterPosition - rowsBeforeItems();
        return editableAdapter != null && adapterPosition != NO_POSITION && position >= 0
                && position < editableAdapter.getItemCount() ? position : -1;
    }

    /** True for a row that is not an item (toolbar, header, footer): it spans the whole width. */
    boolean isFooter(int adapterPosition)
    {
        return itemAt(adapterPosition) < 0;
    }

    /** Called when the list starts moving (dragged or flung) from rest; tells the scroll state listener. */
    protected void onScrollStarted()
    {
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStarted();
        }
    }

    /** Called as the list moves: fraction is how far down it is scrolled (0 top, 1 bottom), dy the last step. */
    protected void onScrollProgress(float fraction, int dy)
    {
    }

    @Override
    public void onScrolled(int dx, int dy)
    {
        super.onScrolled(dx, dy);
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        onScrollProgress(range > 0 ? (float) computeVerticalScrollOffset() / range : 0f, dy);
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
            onScrollStarted();
        } else if (lastScrollState != SCROLL_STATE_IDLE && state == SCROLL_STATE_IDLE) {
            View first = getChildCount() > 0 ? getChildAt(0) : null;
            if (first != null) {
                scrollState.positions.put(0, new int[] {getChildAdapterPosition(first), first.getTop()});
            }
            onScrollEnd();
            if (scrollStateListener != null && lastScrollState == SCROLL_STATE_DRAGGING) {
                scrollStateListener.onScrollCancelled();
            } else if (scrollStateListener != null) {
                scrollStateListener.onScrollFinished();
            }
            if (scrollStateListener != null) {
                scrollStateListener.onScrollIdle();
            }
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
        if (position < 0 || position >= count || rowOf(position) == rowOf(count - 1) || !editableAdapter.isNotLast(position)) {
            return 0;
        }
        int gap = editableAdapter.getItemSpacing(position);
        if (divider() != null) {
            gap = Math.max(gap, divider().size);
        }
        return gap;
    }

    private class Spacing extends ItemDecoration
    {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
        {
            int position = itemAt(parent.getChildAdapterPosition(view));
            outRect.set(0, 0, 0, position < 0 ? 0 : gapBelow(position));
            DividerHelper.ItemPadding padding = position < 0 ? null : editableAdapter.getPadding(position);
            if (padding != null) {
                outRect.top += padding.top;
                outRect.bottom += padding.bottom;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state)
        {
            DividerConfig config = divider();
            if (editableAdapter == null) {
                return;
            }
            boolean line = config != null && config.size > 0;
            if (line) {
                dividerPaint.setColor(config.colorId == 0 ? 0 : viewResourceManager.color(config.colorId));
            }
            int lastRow = -1;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int position = itemAt(getChildAdapterPosition(child));
                if (position < 0 || gapBelow(position) == 0 || rowOf(position) == lastRow) {
                    continue;
                }
                lastRow = rowOf(position);
                int top = child.getBottom() + Math.round(child.getTranslationY());
                View view = editableAdapter.createDividerView(position);
                if (view != null) {
                    int width = getWidth() - getPaddingLeft() - getPaddingRight();
                    view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(gapBelow(position), MeasureSpec.EXACTLY));
                    view.layout(0, 0, width, gapBelow(position));
                    c.save();
                    c.translate(getPaddingLeft(), top);
                    view.draw(c);
                    c.restore();
                } else if (line) {
                    c.drawRect(getPaddingLeft() + config.marginStart, top, getWidth() - getPaddingRight() - config.marginEnd,
                            top + config.size, dividerPaint);
                }
            }
        }
    }

    /**
     * Cell of the support list: a frame holding the editable holder's view ({@link #contentHolder}) under the
     * header of its type if it has one ({@link EditableRecyclerAdapter#createHeaderView(ViewGroup, int)}), or a
     * toolbar, header or footer view.
     */
    public static class ItemViewHolder extends ViewHolder
    {
        public final EditableViewHolder contentHolder;
        View header;

        ItemViewHolder(View frame, EditableViewHolder contentHolder)
        {
            super(frame);
            this.contentHolder = contentHolder;
        }
    }

    private class Bridge extends Adapter<ItemViewHolder>
    {
        @Override
        public int getItemCount()
        {
            return editableAdapter == null ? 0 : rowsBeforeItems() + editableAdapter.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int row)
        {
            int position = row - rowsBeforeItems();
            int count = editableAdapter.getItemCount();
            if (toolbar != null && row == 0) {
                return TOOLBAR_TYPE;
            } else if (position < 0) {
                return HEADER_TYPE_BASE + row - (toolbar != null ? 1 : 0);
            }
            return position < count ? editableAdapter.getItemViewType(position) : FOOTER_TYPE_BASE + (position - count);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (viewType >= FOOTER_TYPE_BASE && viewType <= TOOLBAR_TYPE) {
                return new ItemViewHolder(frame, null);
            }
            final EditableViewHolder holder = editableAdapter.createViewHolder(parent, viewType);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            RecyclerViewBase.ItemInfo info = editableAdapter.getItemInfo(viewType);
            DividerHelper.ItemPadding padding = editableAdapter.getItemPadding(viewType);
            lp.leftMargin = info != null ? info.marginLeft : padding != null ? padding.leftPadding : holder.leftMargin;
            lp.rightMargin = info != null ? info.marginRight : padding != null ? padding.rightPadding : holder.rightMargin;
            final View view = holder.itemView != null ? holder.itemView : holder.contentView;
            View header = editableAdapter.createHeaderView(parent, viewType);
            if (header != null) {
                LinearLayout column = new LinearLayout(parent.getContext());
                column.setOrientation(LinearLayout.VERTICAL);
                column.addView(header);
                FrameLayout body = new FrameLayout(parent.getContext());
                body.addView(view, lp);
                column.addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                frame.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                frame.addView(view, lp);
            }
            final ItemViewHolder cell = new ItemViewHolder(frame, holder);
            cell.header = header;
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    int position = itemAt(cell.getAdapterPosition());
                    if (position < 0) {
                        return;
                    }
                    if (editMode && holder.editable && holder.selectable && editableAdapter.isCheckable(position)) {
                        editableAdapter.toggleChecked(view, position, holder);
                    } else if (!editMode && itemClickEnabled) {
                        editableAdapter.performItemClick(view, position, holder);
                    }
                }
            });
            frame.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v)
                {
                    int position = itemAt(cell.getAdapterPosition());
                    if (position < 0 || editableAdapter.performItemLongClick(view, position)) {
                        return position >= 0;
                    }
                    if (editMode || !editEnabled || editableAdapter.getCheckMode() == 0 || !holder.editable
                            || !holder.selectable || !editableAdapter.isCheckable(position)) {
                        return false;
                    }
                    setEditMode(true, true);
                    editableAdapter.toggleChecked(view, position, holder);
                    return true;
                }
            });
            return cell;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder cell, int row)
        {
            int position = row - rowsBeforeItems();
            int count = editableAdapter.getItemCount();
            int size;
            if (cell.contentHolder != null) {
                size = editableAdapter.getItemSize(position);
            } else if (position < 0) {
                int header = row - (toolbar != null ? 1 : 0);
                size = header < 0 ? 0 : editableAdapter.getHeaderViewHeight(header);
                show((FrameLayout) cell.itemView, header < 0 ? toolbar : editableAdapter.getHeaderView(header));
            } else {
                size = editableAdapter.getFooterViewHeight(position - count);
                show((FrameLayout) cell.itemView, editableAdapter.getFooterView(position - count));
            }
            ViewGroup.LayoutParams lp = cell.itemView.getLayoutParams();
            lp.height = size > 0 ? size : LayoutParams.WRAP_CONTENT;
            cell.itemView.setLayoutParams(lp);
            if (cell.contentHolder != null) {
                editableAdapter.onBindItem(cell, position, editableAdapter.getItemTop(position), size);
                cell.itemView.setActivated(editMode && editableAdapter.isChecked(position));
                if (editMode && cell.contentHolder.editable) {
                    cell.contentHolder.onEditModeEntered();
                } else if (!editMode) {
                    cell.contentHolder.onEditModeExited();
                }
            }
        }

        /** Puts view (a toolbar, header or footer, which the adapter may keep and hand out again) in frame. */
        private void show(FrameLayout frame, View view)
        {
            if (view == null || view.getParent() == frame) {
                return;
            }
            frame.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
        }
    }
}
