/*
 * Turns play records into history rows, inserting a date header before each run of records from
 * the same calendar day and titling it with a today, yesterday or plain date format. The flattened
 * rows sit in one list of HistoryItem, and each row's isHeader flag drives its view type (1
 * header, 0 record), its height and its binding. The rows form a single section, present only when
 * any exist. The section ends with a fixed footer whose click sends the player page back to its
 * last page.
 */
package com.tencent.mtt.external.audiofm.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.external.audiofm.data.AudioFMHolder;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.external.audiofm.ui.widget.FavoriteItemView;
import com.tencent.mtt.external.audiofm.ui.download.SectionHeaderView;
import com.tencent.mtt.external.audiofm.ui.page.AudioFMPageContext;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage2;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.DividerHelper;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.StringRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class HistoryAdapter extends EditableRecyclerAdapter
{
    private Context context;
    private List<HistoryItem> records;
    private DividerHelper.ItemPadding padding;
    private int itemHeight;
    private QBFrameLayout footerView;
    private static final int footerHeight = ResourceUtils.dip2px(70);
    /**
     * Static, so every adapter shares this Calendar; setRecords sets its time before each read.
     */
    private static final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

    /**
     * Handed to every record row view when it is created.
     */
    AudioFMPageContext presenter;

    public HistoryAdapter(DividerHelper dividerHelper, Context context, AudioFMPageContext presenter)
    {
        super(dividerHelper);
        this.context = context;
        this.presenter = presenter;
        this.records = new ArrayList<HistoryItem>();
        this.itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.historyItemHeight);
        padding = new DividerHelper.ItemPadding();
        int paddingV = ResourceUtils.dip2px(16);
        padding.bottom = paddingV;
        padding.top = paddingV;
    }

    @Override
    public int getSectionCount()
    {
        // One section when there is any row, none otherwise.
        return records != null && records.size() > 0 ? 1 : 0;
    }

    @Override
    public boolean isHeader(int position)
    {
        return getItemViewType(position) == 1;
    }

    /**
     * Counts header rows together with record rows.
     */
    public int getItemCount()
    {
        return records.size();
    }

    /**
     * Type 0 makes a selectable record row wired to the presenter, and type 1 a header that can be
     * neither edited nor selected. Any other type yields a null holder.
     */
    @Override
    public EditableViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        EditableViewHolder holder = null;
        Context ctx = context;
        switch (viewType)
        {
            case 0:
                holder = new EditableViewHolder();
                holder.contentView = new FavoriteItemView(ctx);
                ((FavoriteItemView)holder.contentView).setPresenter(presenter);
                holder.setSelectable(true);
                break;
            case 1:
                holder = new EditableViewHolder();
                holder.contentView = new SectionHeaderView(ctx);
                holder.editable = false;
                holder.setSelectable(false);
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(EditableViewHolder holder, int position, int type)
    {
        if (holder.contentView == null)
        {
            return;
        }

        HistoryItem item = records.get(position);
        // The flag decides which data the row carries, and the instanceof check keeps a holder of
        // the other kind from being cast wrongly.
        if (item.isHeader && holder.contentView instanceof SectionHeaderView)
        {
            SectionHeaderView itemView = (SectionHeaderView) holder.contentView;
            itemView.setTitle(item.getTitle());
        } else
        if (holder.contentView instanceof FavoriteItemView)
        {
            FavoriteItemView itemView = (FavoriteItemView) holder.contentView;
            itemView.setData(item.record);
        }
    }

    /**
     * Expects records grouped by day, as in a time-sorted list. A header is added whenever a
     * record's day differs from the one before it, so a day split across the list gets a header
     * for each of its runs. The old rows are dropped first.
     */
    public void setRecords(List<UserPlayRecord> records)
    {
        this.records.clear();
        int todayYear, todayDayOfYear;
        long current = System.currentTimeMillis();

        calendar.setTimeInMillis(current);
        todayYear = calendar.get(Calendar.YEAR);
        todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        // Yesterday is the instant one day earlier, and its year is kept as well, so a record from
        // 31 December still matches when today is 1 January.
        calendar.setTimeInMillis(current - DateUtils.DAY_IN_MILLIS);
        int yesterdayYear, yesterdayDayOfYear;
        yesterdayYear = calendar.get(Calendar.YEAR);
        yesterdayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        // -1 is never a real year or day of year, so the first record always gets a header.
        int lastYear = -1, lastDayOfYear = -1;

        for (UserPlayRecord one : records)
        {
            calendar.setTimeInMillis(AudioFMUtils.getTimeMillis(one.playTime));
            int recordYear, recordDayOfYear;
            recordDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            recordYear = calendar.get(Calendar.YEAR);
            // insert a date header whenever the day changes
            if (recordDayOfYear != lastDayOfYear || recordYear != lastYear)
            {
                int titleFormat = StringRes.historyDateFormat;

                if (recordDayOfYear == todayDayOfYear && recordYear == todayYear)
                {
                    titleFormat = StringRes.historyTodayFormat;
                } else if (recordDayOfYear == yesterdayDayOfYear && recordYear == yesterdayYear)
                {
                    titleFormat = StringRes.historyYesterdayFormat;
                }

                // Every format gets month then day, read from the record's time still held by the
                // calendar. Calendar.MONTH counts from 0, so a record played on 5 March passes 3
                // and 5.
                String title = ResourceUtils.formatString(titleFormat, new Object[]{Integer.valueOf(calendar.get(Calendar.MONTH) + 1), Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH))});
                this.records.add(new HistoryItem(true, title, null));
            }

            // Each record row follows its header, so rows run header, records, header, records.
            this.records.add(new HistoryItem(false, null, one));

            lastDayOfYear = recordDayOfYear;
            lastYear = recordYear;
        }

        notifyDataChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Reads the row's flag, so the position must be below getItemCount.
        return records.get(position).isHeader ? 1 : 0;
    }

    @Override
    protected DividerHelper.ItemPadding getPadding(int position)
    {
        return padding;
    }

    @Override
    public int getFooterHeight(int section)
    {
        return footerHeight;
    }

    @Override
    public int getItemHeight(int position)
    {
        // Record rows use the resource height, and headers use SectionHeaderView's fixed height.
        return getItemViewType(position) == 0 ? itemHeight : SectionHeaderView.HEADER_HEIGHT;
    }

    /**
     * Built once and reused on every call. Its text view fills the 70dp footer and, on click, asks
     * the current player page, if there is one, to restore its last page.
     */
    @Override
    public View getFooterView(int sectionIndex)
    {
        if (footerView == null)
        {
            footerView = new QBFrameLayout(context);
            footerView.setBackgroundIds(0, 0, 0, ToolbarResIds.toolbarIcon34);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);

            QBTextView tv = new QBTextView(context);
            tv.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon170));
            tv.setTextColorId(ToolbarResIds.toolbarIcon06);

            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setText("发现更多");
            tv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AudioFmPlayerPage2 page = AudioFMHolder.getInstance().getPlayerPage();
                    if (page != null)
                    {
                        page.restoreLastPage();
                    }
                }
            });

            footerView.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            footerView.setLayoutParams(params);
        }
        return footerView;
    }

    /**
     * Returns null for a header position, since header rows carry no record.
     */
    public UserPlayRecord getRecord(int index)
    {
        return records.get(index).record;
    }
}
