/*
 * Decides whether audio may start given the network state, answering through a PlayCheckCallback.
 * Offline answers false with a toast; Wi-Fi and QueenConfig.isQueenEnable() answer true. On other
 * networks a saved flow choice allows play, while a choice of 0 shows a three-option dialog on the
 * main thread, and the pick sets the choice and answers the callback. checkNetwork sets checked so
 * the next checkPlayable passes without rechecking, and checkPlayable also lets local paths
 * through.
 */
package com.tencent.mtt.external.audio.control;

import android.widget.Toast;

import com.tencent.common.http.Apn;
import com.tencent.common.http.QueenConfig;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.dialog.ChoiceDialog;
import com.tencent.mtt.base.dialog.ChoiceDialogBuilder;
import com.tencent.mtt.base.dialog.OnItemClickListener;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audiofm.settings.AudioFmSettings;
import com.quadevo.facechanger.AppResources;

public class NetworkPlayChecker {

    public interface PlayCheckCallback {
        void onResult(boolean playable);
    }

    private static NetworkPlayChecker instance;
    /**
     * Set by every checkNetwork call and consumed by the next checkPlayable, which then skips all
     * checks once.
     */
    private boolean                   checked  = false;
    /**
     * Limits the queen-mode toast to once for the life of this singleton.
     */
    private boolean                   showTip  = true;
    /**
     * Starts at 2 when always-allow was saved earlier; a value of 1 lasts only as long as this
     * instance.
     */
    private int                       flowChoice  = 0;  //0 询问,1本次允许，2总是允许
    /**
     * The open choice dialog, dismissed before a new one is built so at most one is shown.
     */
    private ChoiceDialog dialog;

    private NetworkPlayChecker() {
        boolean isFlowAlways = AudioFmSettings.getInstance().getBoolean("key_flow_choose_always", false);
        if (isFlowAlways)
            flowChoice = 2;
    }

    public static NetworkPlayChecker getInstance() {
        if (instance == null) {
            instance = new NetworkPlayChecker();
        }
        return instance;
    }

    private void showFlowDialog(final PlayCheckCallback callback) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        ChoiceDialogBuilder builder = new ChoiceDialogBuilder();

        builder.setTitle(ResourceUtils.getString(AppResources.StringRes.flowDialogTitle));
        builder.setItems(ResourceUtils.getStringArray(AppResources.ArrayRes.flowDialogOptions));
        builder.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int item) {
                if (item == 0) { // 以后加载都不提示
                    flowChoice = 2;
                    // Persisting the flag means later instances start with flowChoice 2 and never
                    // show the dialog.
                    AudioFmSettings.getInstance().putBoolean("key_flow_choose_always", true);
                    callback.onResult(true);
                } else if (item == 1) { // 仅此次加载
                    flowChoice = 1;
                    callback.onResult(true);
                }
                else if (item == 2) //取消加载
                    callback.onResult(false);

                // Runs after every pick; an index outside 0 to 2 dismisses without answering the
                // callback.
                dialog.dismiss();
            }
        });

        dialog = builder.build();
        dialog.show();
    }

    public void checkNetwork(final PlayCheckCallback callback) {
        if (!Apn.isNetworkAvailable()) {
            callback.onResult(false);
            MttToaster.show(AppResources.StringRes.noNetworkTip, Toast.LENGTH_SHORT);
        } else if (Apn.isWifiMode()) callback.onResult(true);
        else if (QueenConfig.isQueenEnable()) {
            callback.onResult(true);
            if (showTip) {
                MttToaster.show(AppResources.StringRes.queenModeTip, Toast.LENGTH_LONG);
                showTip = false;
            }
        } else if(flowChoice == 0) {
            // The dialog is posted to the main thread, so the callback is answered later, after
            // checked is already set.
            BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                @Override
                public void run() {
                    showFlowDialog(callback);
                }
            });
        } else {
            callback.onResult(true);
        }
        // Set even when the answer was false or is still pending on the dialog.
        checked = true;
    }

    public void checkPlayable(final AudioItem item, final PlayCheckCallback callback) {
        // A null callback makes the call do nothing; a null item answers false.
        if (callback == null) return;
        if (item == null) {
            callback.onResult(false);
        } else if (checked) {
            checked = false;
            callback.onResult(true);
        } else if (item.id.startsWith("/")) { // 本地文件
            callback.onResult(true);
        } else if (!Apn.isNetworkAvailable()) {
            callback.onResult(false);
            MttToaster.show(AppResources.StringRes.noNetworkTip, Toast.LENGTH_SHORT);
        } else if (Apn.isWifiMode()) {
            callback.onResult(true);
        } else if (QueenConfig.isQueenEnable()) {
            callback.onResult(true);
            if (showTip) {
                MttToaster.show(AppResources.StringRes.queenModeTip, Toast.LENGTH_LONG);
                showTip = false;
            }
        } else if (flowChoice == 0) {
            BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                @Override
                public void run() {
                    showFlowDialog(callback);
                }
            });
        } else {
            callback.onResult(true);
        }
    }
}
