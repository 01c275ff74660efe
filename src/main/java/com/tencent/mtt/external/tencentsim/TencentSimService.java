/*
 * Process-wide singleton behind ITencentSimService that answers whether the SIM order is active.
 * It combines a verified flag, set only in the constructor, with an in-memory order status that
 * starts at -2 and is loaded lazily from preferences. start registers TencentSimReceiver and may
 * queue a first auto-identification. The receiver later resets the status to -2 so the next check
 * re-reads the cache.
 */
package com.tencent.mtt.external.tencentsim;

import android.text.TextUtils;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.ThreadUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.external.tencentsim.facade.ITencentSimService;
import com.tencent.mtt.settings.AppPreferences;

@ServiceImpl(service = ITencentSimService.class, createMethod = CreateMethod.GET)
public class TencentSimService implements ITencentSimService {
  private static volatile TencentSimService instance;
  private TencentSimReceiver receiver;

  private int orderStatus;
  private boolean verified;
  private volatile boolean ready = false;

  private TencentSimService() {
    orderStatus = -2;

    // verified becomes true only when the last check source is 0, the checked number is valid and
    // equals the verified number, and the cached status is 1 or 2; for any other source
    // key_sim_last_check_by_verify is written as 0.
    int cachedBy = AppPreferences.getInstance().getInt("key_sim_last_check_by", -1);
    if (cachedBy != 0) {
      AppPreferences.getInstance().setInt("key_sim_last_check_by_verify", 0);
    } else {
      String phoneCached = AppPreferences.getInstance().getString("key_sim_phone_check", "");
      if (TencentSimUtils.isValidPhone(phoneCached) &&
          TextUtils.equals(phoneCached, AppPreferences.getInstance().getString("key_sim_phone_verified", ""))) {
        int orderStatusCached = AppPreferences.getInstance().getInt("key_sim_order_status",
            -1);
        if (TencentSimUtils.isActiveOrderStatus(orderStatusCached)) {
          verified = true;
          
          StatManager.getInstance().statEvent("CANK23");
        }
      }
    }
  }
  
  private void registerSimReceiver() {
    if (receiver == null) {
      receiver = new TencentSimReceiver();
    }
    try {
      ContextHolder.getAppContext().registerReceiver(receiver, receiver.getIntentFilter());
    } catch (Exception e) {
      // Ignore
    }
  }

  public static TencentSimService getInstance() {
    // Double-checked locking; instance is volatile so a thread taking the fast path sees a fully
    // built service.
    if (instance != null)
      return instance;
    synchronized (TencentSimService.class) {
      if (instance == null) {
        instance = new TencentSimService();
      }
    }

    return instance;
  }

  public void start() {
    registerSimReceiver();

    // Auto-identification is started only in QBrowser process
    if (!verified &&
        TencentSimUtils.isAutoIdentifyEnabled() != false &&
        ThreadUtils.isQQBrowserProcess(ContextHolder.getAppContext())) {
      // Identification can end in network I/O, so it runs on the IO pool rather than the caller's
      // thread.
      BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
        @Override
        public void run() {
          TencentSimUtils.tryAutoIdentify();
        }
      });
    }
  }

  public void setOrderStatus(int status) {
    orderStatus = status;
  }

  /**
   * Returns true when the phone is verified or the cached order status is active.
   */
  public boolean checkOrderActive(boolean bVBS) {
    boolean bRet = true;
  
    if (!verified) {
      // -2 means not loaded; the cached value is copied once, with anything outside 0, 1 and 2
      // mapped to -1, and later calls reuse it until something sets -2 again.
      if (orderStatus == -2) {
        int orderStatusCached = AppPreferences.getInstance().getInt("key_sim_order_status", -1);
        if (orderStatusCached == 0) {
          orderStatus = 0;
        } else if (orderStatusCached == 1) {
          orderStatus = 1;
        } else if (orderStatusCached == 2) {
          orderStatus = 2;
        } else {
          orderStatus = -1;
        }
        
        if (orderStatus == 1 ||
            orderStatus == 2) {
          StatManager.getInstance().statEvent("CANK23");
        }
      }

      // Active means status 1 or 2; when verified is true this block is skipped and the result
      // stays true.
      bRet = orderStatus == 1 ||
          orderStatus == 2;
    }

    return bRet;
  }

  public int getOrderStatus() {
    return orderStatus;
  }

  public boolean isVerified() {
    return verified;
  }

  @Override
  public boolean isOrderActive() {
    return checkOrderActive(false);
  }
}
