package com.tencent.mtt;

import android.support.v7.app.AppCompatActivity;

import com.tencent.common.utils.permission.PermissionBundle;
import com.tencent.common.utils.permission.PermissionResultCallback;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.utils.permission.PermissionManager;

import java.lang.ref.WeakReference;

/**
 * Base of the app's activities. Its {@link PermissionManager} runs their permission checks: a
 * registered request is handled when the activity resumes, and the system's answers are passed
 * on to it.
 */
public class QbActivityBase extends AppCompatActivity {
    private static WeakReference<QbActivityBase> resumedActivity;

    /** Set by the PermissionManager's constructor, which registers itself here. */
    private PermissionResultCallback resultCallback;

    public final PermissionManager mPermissionManager = new PermissionManager(this);

    /** The activity of the app that resumed last and is not destroyed, or null. */
    public static QbActivityBase getResumedActivity() {
        return resumedActivity == null ? null : resumedActivity.get();
    }

    /** Replaces the receiver of this activity's permission results. */
    public void setRequestPermissionsResultCallback(PermissionResultCallback callback) {
        resultCallback = callback;
    }

    /** Queues the request; it is handled on resume, or at once if the activity is resumed. */
    public void registerPermissionCheck(PermissionBundle request, PermissionBundle.Callback listener) {
        mPermissionManager.requestPermission(request, listener);
        if (getResumedActivity() == this && !isFinishing()) {
            mPermissionManager.processPendingRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedActivity = new WeakReference<QbActivityBase>(this);
        mPermissionManager.processPendingRequest();
        FunctionWindowManager.getInstance().notifyActivityState(this, FunctionWindowManager.ActivityState.onResume);
    }

    @Override
    protected void onDestroy() {
        if (getResumedActivity() == this) {
            resumedActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (resultCallback != null) {
            resultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
