package com.tencent.mtt.browser.file.export.weiyun.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mtt.base.account.AccountService;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.browser.db.user.OfflineTaskBean;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunClient;
import com.tencent.mtt.browser.file.weiyun.WeiyunOfflineFile;
import com.tencent.mtt.qbcontext.core.QBContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Offline downloads: signed out, adding one waits for a sign-in; the cache counts unfinished tasks and drops deleted ones. */
@RunWith(RobolectricTestRunner.class)
public class WeiyunOfflineManagerTest {

    private static OfflineTaskBean task(long id, int status) {
        OfflineTaskBean t = new OfflineTaskBean();
        t.taskId = id;
        t.status = status;
        t.fileName = "f" + id + ".mp4";
        return t;
    }

    @Test
    public void addWaitsForSignInAndCacheCounts() {
        AccountService accounts = (AccountService) QBContext.getInstance().getService(IAccountService.class);
        WeiyunOfflineManager manager = WeiyunOfflineManager.getInstance();
        int before = accounts.getLoginCallbackCount();
        manager.addDownloadTask("http://127.0.0.1/x.mp4", "x.mp4", "/sdcard", 10);
        assertEquals(before + 1, accounts.getLoginCallbackCount());

        final int[] errno = {0};
        final List<?>[] got = {Arrays.asList()};
        manager.requestFetchOffLineFileList("0", new WeiyunOfflineManager.FetchTaskListCallback() {
            public void onTaskListFetched(String id, List<OfflineTaskBean> tasks, int e) {
                errno[0] = e;
                got[0] = tasks;
            }
        });
        assertEquals(WeiyunClient.ERROR_NOT_LOGGED_IN, errno[0]);
        assertNull(got[0]);

        manager.getOffLineTaskList().addAll(Arrays.asList(task(1, 1), task(2, 0), task(3, 2), null));
        assertEquals(2, manager.getOfflineFileCount());
        manager.getOffLineTaskList().remove(null);
        assertEquals(2, manager.getOfflineFileCountByType(2));

        WeiyunOfflineFile file = new WeiyunOfflineFile();
        file.taskId = 2;
        manager.deleteOffLineDownloadTask(Arrays.asList(file));
        assertEquals(1, manager.getOfflineFileCount());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
