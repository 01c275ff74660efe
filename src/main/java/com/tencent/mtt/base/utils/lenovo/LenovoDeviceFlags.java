/*
 * Holds global Lenovo flags; loading the class passes the lowercased model to the detector on
 * Lenovo-made devices.
 */
package com.tencent.mtt.base.utils.lenovo;

import android.os.Build;

public class LenovoDeviceFlags {
    /**
     * 是否联想机型
     */
  public static boolean isLenovoModel = false;

    /**
     * 开关
     */
  public static boolean enabled = true;

  static {
    String model = Build.MODEL.toLowerCase();
    if (Build.MANUFACTURER.toLowerCase().indexOf("lenovo") >= 0) {
      LenovoDeviceDetector.getInstance().applyDeviceModel(model);
    }
  }
}
