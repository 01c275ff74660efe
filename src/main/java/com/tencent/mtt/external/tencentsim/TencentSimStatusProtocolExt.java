/*
 * Reports two SIM-related status codes under fixed keys, rebuilt from preferences into a new map
 * on every call.
 */
package com.tencent.mtt.external.tencentsim;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.businesscenter.facade.IStatusProtocolExtension;
import com.tencent.mtt.settings.AppPreferences;

import java.util.HashMap;
import java.util.Map;

@ExtensionImpl(extension = IStatusProtocolExtension.class, createMethod = CreateMethod.NEW)
public class TencentSimStatusProtocolExt implements IStatusProtocolExtension {

  @Override
  public Map<String, Object> getStatusMap() {
    Map<String, Object> status = new HashMap<String, Object>();

    // IMSI check state
    int packageCheck = AppPreferences.getInstance().getInt("key_sim_skip_imsi_check", -1);
    // Skip-IMSI-check flag 1 maps to 2 and 0 maps to 1; anything else, including the missing
    // default -1, maps to 3.
    int packageCheckStatus = 3;
    if (packageCheck == 1) {
      packageCheckStatus = 2;
    } else if (packageCheck == 0) {
      packageCheckStatus = 1;
    }
    status.put("CANK01", packageCheckStatus);

    // SIM order status
    int orderStatus = AppPreferences.getInstance().getInt("key_sim_order_status",
        -1);
    // Cached order status 0 maps to 3, 2 to 2 and 1 to 4; -1 or any other value stays 1.
    int orderStatusResult = 1;
    if (orderStatus == 0) {
      orderStatusResult = 3;
    } else if (orderStatus == 2) {
      orderStatusResult = 2;
    } else if (orderStatus == 1) {
      orderStatusResult = 4;
    }
    status.put("CANK02", orderStatusResult);

    return status;
  }

}
