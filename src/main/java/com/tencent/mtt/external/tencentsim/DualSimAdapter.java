/*
 * Lazily creates a single wrapper around the dual-SIM SDK. The constructor initialises the SDK,
 * then takes its SIM interface. The SDK's adapter-fetch callback sets the readiness flag that
 * tryAutoIdentify checks before asking for the phone number. At that point it may also queue a
 * first identification attempt on the IO pool.
 */
package com.tencent.mtt.external.tencentsim;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.ThreadUtils;
import com.tencent.mtt.ContextHolder;

import dualsim.common.DualSimManager;
import dualsim.common.ISimInterface;
import dualsim.common.InitCallback;

import tmsdk.common.TMDUALSDKContext;

public class DualSimAdapter {
  private static DualSimAdapter instance;
  private boolean adapterReady;
  private ISimInterface simInterface;

  private DualSimAdapter() {
    try {
      initSdk();
      // Any Throwable from init or from this lookup is swallowed, which leaves simInterface null
      // so that fetchPhoneNumber silently does nothing.
      simInterface = DualSimManager.getSinglgInstance();
    } catch (Throwable t) {
    }
  }

  public static synchronized DualSimAdapter getInstance() {
    if (instance == null) {
      instance = new DualSimAdapter();
    }

    return instance;
  }

  private void initSdk() {
    TMDUALSDKContext.setTMSDKLogEnable(false);

    System.currentTimeMillis();
    TMDUALSDKContext.init(ContextHolder.getAppContext(), new InitCallback() {

      @Override
      public void onInitFinished() {
      }

      @Override
      public void onAdapterFetchFinished(boolean result) {
        // Set whatever result is, so readiness means only that the fetch finished, not that it
        // succeeded.
        adapterReady = true;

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
      }
    });
    System.currentTimeMillis();
  }

  public void fetchPhoneNumber(ISimInterface.PhoneNumberCallback callback) {
    if (simInterface != null) {
      simInterface.fetchPhoneNumber(callback);
    }
  }

  public boolean isAdapterReady() {
    return adapterReady;
  }
}
