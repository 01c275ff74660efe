package com.tencent.mtt.browser.file.export.weiyun.adapter;

import android.view.View;

import com.tencent.common.data.FSFileInfo;
import com.tencent.common.data.FilePageParam;
import com.tencent.mtt.browser.file.export.FileManagerBusiness;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTask;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskListener;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskManager;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskOperator;
import com.tencent.mtt.browser.file.weiyun.WeiyunOfflineFile;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableListType;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * A Weiyun list: its own {@link EditableRecyclerView} over {@link #dataSource}. Items are of view type 16 (tasks),
 * 17 (offline files) and 18 (cloud files); item taps come to {@link #onItemClick}, task buttons to {@link #toggleTask}.
 */
public abstract class WeiyunBaseAdapter extends EditableRecyclerAdapter
        implements EditableRecyclerAdapter.ItemEventListener, WeiyunTaskOperator {
    protected final FileManagerBusiness business;
    protected final FilePageParam pageParam;
    protected final EditableListType listType;
    public final EditableRecyclerView listView;
    public WeiyunDataSource dataSource = new WeiyunDataSource();
    /** Set by {@link #destroy()}: callbacks that arrive later are dropped. */
    protected volatile boolean destroyed;
    /** The task views this list bound to their tasks; {@link #destroy()} unbinds them. */
    protected final Set<WeiyunTaskListener> taskViews = new HashSet<>();

    public WeiyunBaseAdapter(FileManagerBusiness business, FilePageParam pageParam, EditableListType type) {
        this(business, pageParam, type, new EditableRecyclerView(business.getContext()));
    }

    private WeiyunBaseAdapter(FileManagerBusiness business, FilePageParam pageParam, EditableListType type,
            EditableRecyclerView listView) {
        super(listView);
        this.business = business;
        this.pageParam = pageParam;
        this.listType = type;
        this.listView = listView;
        listView.setAdapter(this);
        listView.setItemClickEnabled(true);
        setItemEventListener(this);
    }

    /** The size of item itemIndex in the layout style. */
    public abstract int getItemSize(int layoutStyle, int itemIndex);

    /** The layout style items of viewType are shown in. */
    public abstract int getLayoutType(int viewType);

    @Override
    public int getItemSize(int position) {
        return getItemSize(getLayoutType(getItemViewType(position)), position);
    }

    @Override
    public int getContentItemCount() {
        return dataSource.getCount();
    }

    @Override
    public int getContentItemViewType(int position) {
        Object item = dataSource.getItem(position);
        if (item instanceof WeiyunTask) return 16;
        if (item instanceof WeiyunOfflineFile) return 17;
        return item instanceof FSFileInfo ? 18 : 0;
    }

    @Override
    public void toggleTask(WeiyunTask task) {
        WeiyunTaskManager.getInstance().toggleTask(task);
    }

    public void destroy() {
        destroyed = true;
        for (WeiyunTaskListener view : taskViews) {
            WeiyunTaskManager.getInstance().unbindTaskView(view);
        }
    }

    @Override
    public void onItemPressed(View itemView, int position, EditableViewHolder holder) {
    }

    @Override
    public boolean onItemLongClick(View itemView, int position) {
        return false;
    }

    @Override
    public void onItemCheckChanged(View itemView, int position, boolean checked) {
    }
}
