package com.tencent.mtt.browser.file.export.weiyun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.common.data.FilePageParam;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.file.export.FileManagerBusiness;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunManager;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTask;
import com.tencent.mtt.browser.file.export.weiyun.adapter.WeiyunFileAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.weiyun.WeiyunFile;
import com.quadevo.facechanger.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Weiyun list: a running task's thumb pauses on a tap; a tapped cloud file is downloaded (nobody is signed in). */
@RunWith(RobolectricTestRunner.class)
public class WeiyunFileAdapterTest {

    @Test
    public void taskThumbTogglesAndFileTapAsksForSignIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        WeiyunFileAdapter adapter = new WeiyunFileAdapter(new FileManagerBusiness(activity), new FilePageParam(), null);
        WeiyunTask task = new WeiyunTask();
        task.taskId = 7;
        task.fileName = "a.jpg";
        task.status = 1;
        task.totalSize = 1000;
        task.transferredSize = 300;
        task.extraSize = 99;
        adapter.dataSource.items.add(task);
        WeiyunFile file = new WeiyunFile();
        file.fileId = "f1";
        file.fileName = "b.png";
        adapter.dataSource.addFile(file);

        assertEquals(16, adapter.getItemViewType(0));
        EditableViewHolder holder = adapter.createViewHolder(parent, 16);
        parent.addView(holder.contentView);
        adapter.bindViewHolder(holder, 0, 16);
        shadowOf(Looper.getMainLooper()).idle();
        WeiyunTaskThumbView thumb = (WeiyunTaskThumbView) holder.contentView;
        assertEquals(ResourceUtils.getString(AppResources.StringRes.taskStatusOngoing), thumb.statusView.getText().toString());
        assertEquals(View.VISIBLE, thumb.progressButton.getVisibility());

        thumb.progressButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, task.status);
        assertTrue(task.operable);
        assertEquals(ResourceUtils.getString(AppResources.StringRes.thumbStatusPaused), thumb.statusView.getText().toString());

        EditableViewHolder fileHolder = adapter.createViewHolder(parent, 18);
        adapter.bindViewHolder(fileHolder, 1, 18);
        adapter.onItemClick(fileHolder.contentView, 1, fileHolder);
        shadowOf(WeiyunManager.getInstance().getWeiyunHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResourceUtils.getString(AppResources.StringRes.weiyun_error_not_logged_in), ShadowToast.getTextOfLatestToast());
        assertFalse(adapter.getItemSize(1) == 0);
    }
}
