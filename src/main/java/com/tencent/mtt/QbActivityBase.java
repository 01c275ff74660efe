package com.tencent.mtt;

import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;

import com.quadevo.facechanger.AppResources;
import com.tencent.common.utils.permission.PermissionBundle;
import com.tencent.common.utils.permission.PermissionItem;
import com.tencent.common.utils.permission.PermissionRequest;
import com.tencent.common.utils.permission.PermissionResultCallback;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.utils.permission.settings.PermissionSettingsIntents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Base of the app's activities. It runs their permission checks: a registered request is handled
 * when the activity resumes (a tip dialog, then the system prompt); a denial shows a dialog that
 * leads to the app's settings page, and the request is checked again on the next resume.
 */
public class QbActivityBase extends AppCompatActivity {
    private static WeakReference<QbActivityBase> resumedActivity;

    public final ActivityPermissions mPermissionManager = new ActivityPermissions();
    private PermissionResultCallback resultCallback = mPermissionManager;

    /** The activity of the app that resumed last and is not destroyed, or null. */
    public static QbActivityBase getResumedActivity() {
        return resumedActivity == null ? null : resumedActivity.get();
    }

    /** Replaces the receiver of this activity's permission results. */
    public void setRequestPermissionsResultCallback(PermissionResultCallback callback) {
        resultCallback = callback;
    }

    /** Queues the request; it is handled on resume, or at once if the activity is resumed. */
    public void registerPermissionCheck(PermissionRequest request, PermissionRequest.PermissionListener listener) {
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

    /** The permission requests of this activity, keyed by request code; the newest one is handled first. */
    public class ActivityPermissions implements PermissionResultCallback {
        private static final int STATE_NONE = 0;
        private static final int STATE_REQUESTING = 1;
        private static final int STATE_DENIED = 2;

        private final SparseArray<PermissionBundle.Callback> callbacks = new SparseArray<PermissionBundle.Callback>();
        private final SparseArray<PermissionBundle> requests = new SparseArray<PermissionBundle>();
        private final SparseArray<Integer> states = new SparseArray<Integer>();
        private final SparseArray<String> tips = new SparseArray<String>();
        private final LinkedList<Integer> queue = new LinkedList<Integer>();
        private QBDialog dialog;

        public boolean hasPermission(PermissionBundle request) {
            return missing(request).isEmpty();
        }

        /** Registering a code again replaces the earlier request with that code. */
        public void requestPermission(PermissionBundle request, PermissionBundle.Callback callback) {
            requestPermission(request, callback, null);
        }

        /** The tip, when given, is the text of the dialog that leads to settings after a denial. */
        public void requestPermission(PermissionBundle request, PermissionBundle.Callback callback, String tip) {
            int code = request.getRequestCode();
            queue.remove(Integer.valueOf(code));
            queue.addLast(code);
            requests.put(code, request);
            callbacks.put(code, callback);
            states.put(code, STATE_NONE);
            tips.put(code, tip);
        }

        public void processPendingRequest() {
            if (queue.isEmpty() || (dialog != null && dialog.isShowing())) {
                return;
            }
            int code = queue.getLast();
            PermissionBundle request = requests.get(code);
            List<PermissionItem> missing = missing(request);
            if (missing.isEmpty()) {
                finish(code, true);
            } else if (states.get(code) == STATE_NONE) {
                showTip(code, missing);
            } else if (states.get(code) == STATE_DENIED) {
                showDenied(code, missing);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionBundle request = requests.get(requestCode);
            if (request == null) {
                return;
            }
            List<PermissionItem> missing = missing(request);
            if (missing.isEmpty()) {
                finish(requestCode, true);
            } else {
                showDenied(requestCode, missing);
            }
        }

        private List<PermissionItem> missing(PermissionBundle request) {
            List<PermissionItem> missing = new ArrayList<PermissionItem>();
            for (PermissionItem item : request.getPermissions()) {
                if (checkSelfPermission(item.permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(item);
                }
            }
            return missing;
        }

        private String names(List<PermissionItem> items) {
            StringBuilder text = new StringBuilder();
            for (PermissionItem item : items) {
                if (text.length() > 0) {
                    text.append(getString(AppResources.StringRes.request_permission_item_split));
                }
                text.append(getString(item.nameRes));
            }
            return text.toString();
        }

        /** Tells the callback and forgets the request. */
        private void finish(int code, boolean granted) {
            PermissionBundle.Callback callback = callbacks.get(code);
            queue.remove(Integer.valueOf(code));
            requests.remove(code);
            callbacks.remove(code);
            states.remove(code);
            tips.remove(code);
            if (callback == null) {
                return;
            }
            if (granted) {
                callback.onPermissionRequestGranted(true);
            } else {
                callback.onPermissionRevokeCanceled();
            }
        }

        private void showTip(final int code, List<PermissionItem> missing) {
            final String[] permissions = new String[missing.size()];
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = missing.get(i).permission;
            }
            states.put(code, STATE_REQUESTING);
            dialog = new QBDialogBuilder()
                    .setTitle(AppResources.StringIds.permission_dialog_title)
                    .setMessage(names(missing))
                    .addButton(AppResources.StringRes.request_permission_first_tip_request, 1)
                    .setCancelable(false)
                    .create(QbActivityBase.this);
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions(permissions, code);
                }
            });
            dialog.show();
        }

        private void showDenied(final int code, List<PermissionItem> missing) {
            states.put(code, STATE_DENIED);
            String tip = tips.get(code);
            dialog = new QBDialogBuilder()
                    .setMessage(tip != null ? tip : getString(AppResources.StringRes.permission_dialog_header) + "\n" + names(missing))
                    .setPositiveButton(AppResources.StringRes.permission_go_setting)
                    .setNegativeButton(AppResources.StringRes.permission_cancel)
                    .setCancelable(false)
                    .create(QbActivityBase.this);
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == 101) {
                        finish(code, false);
                        return;
                    }
                    try {
                        startActivity(PermissionSettingsIntents.create(QbActivityBase.this));
                    } catch (ActivityNotFoundException e) {
                        // no settings page on this device; the dialog comes back on resume
                    }
                }
            });
            dialog.show();
        }
    }
}
