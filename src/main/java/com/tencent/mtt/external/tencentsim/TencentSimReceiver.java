/*
 * Listens for connectivity changes and for the app's own cached-order-status broadcast. A mobile
 * connection that reports connected or dataEnabled queues an auto-identification attempt under the
 * same three checks as TencentSimService.start. The order-status broadcast, which queryOrderStatus
 * sends with -2 after a changed result, resets the service's in-memory status and tells every
 * ITencentSimExtension whether the cached status is active. TencentSimService registers this
 * receiver with the filter built in the constructor.
 */
package com.tencent.mtt.external.tencentsim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.common.manifest.AppManifest;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.ThreadUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.utils.IntentUtils;
import com.tencent.mtt.external.tencentsim.facade.ITencentSimExtension;
import com.tencent.mtt.settings.AppPreferences;

public class TencentSimReceiver extends BroadcastReceiver {
  private IntentFilter intentFilter;
  
  private ConnectivityManager connectivityManager;

  public TencentSimReceiver() {
    intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    intentFilter.addAction("com.tencent.mtt.tencentsim.UPDATE_CACHED_ORDER_STATUS");
  }
  
  /**
   * Double-checked lazy lookup locked on ConnectivityManager.class; a failing getSystemService
   * returns null without caching anything, so the next call tries again.
   */
  private ConnectivityManager getConnectivityManager() {
    if (connectivityManager != null)
      return connectivityManager;
    synchronized (ConnectivityManager.class) {
      if (connectivityManager == null) {
        try {
          connectivityManager = (ConnectivityManager)ContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
          return null;
        }
      }
    }
    return connectivityManager;
  }

  public IntentFilter getIntentFilter() {
    return intentFilter;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    IntentUtils.checkIntent(intent);
    String action = intent.getAction();
    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
      ConnectivityManager connMgr = getConnectivityManager();
      NetworkInfo networkInfo = null;

      if (connMgr != null) {
        try {
          networkInfo = connMgr.getActiveNetworkInfo();
        } catch (Exception e) {
          // Ignore
        }
      }

      // No active network, or a failed lookup, gives nothing to react to, which covers the case
      // where every network has gone down.
      if (networkInfo == null)
        return;
      
      int networkType = networkInfo.getType();
      String reason = networkInfo.getReason();
      networkInfo.getExtraInfo();

      switch (networkType) {
        case ConnectivityManager.TYPE_MOBILE:
          // Within the mobile case only these two reasons lead on to identification; any other
          // reason returns here.
          if (!("connected".equals(reason) ||
              "dataEnabled".equals(reason))) {
            return;
          }

          if (!TencentSimService.getInstance().isVerified() &&
              TencentSimUtils.isAutoIdentifyEnabled() != false &&
              ThreadUtils.isQQBrowserProcess(ContextHolder.getAppContext())) {
            BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
              @Override
              public void run() {
                TencentSimUtils.tryAutoIdentify();
              }
            });
          }

          break;

        default:
          break;
      }
    } else if ("com.tencent.mtt.tencentsim.UPDATE_CACHED_ORDER_STATUS".equals(action)) {
      int orderStatus = intent.getIntExtra("cached_order_status",
          -1);
      // Only the -2 marker sent by queryOrderStatus is handled; any other value, including the
      // default -1 for a missing extra, is ignored.
      if (orderStatus != -2)
        return;
      
      // Writing -2 makes TencentSimService.checkOrderActive reload from preferences on its next
      // call; e.g. if it held 2 and the server now says 0, the next check reads 0 and returns
      // false.
      if (TencentSimService.getInstance().getOrderStatus() != orderStatus) {
        TencentSimService.getInstance().setOrderStatus(orderStatus);
      }
      
      // Tell extensions whether the cached order is active
      int cachedOrderStatus = AppPreferences.getInstance().getInt("key_sim_order_status", -1);
      // The intent carries only -2, so the real status comes from preferences, which
      // queryOrderStatus saved before broadcasting.
      boolean sim_available = TencentSimUtils.isActiveOrderStatus(cachedOrderStatus);
      ITencentSimExtension ext[] = AppManifest.getInstance().queryExtensions(ITencentSimExtension.class);
      if (ext != null) {
        for (ITencentSimExtension extension : ext) {
          extension.onOrderStatusChanged(sim_available);
        }
      }
    }
  }
}
