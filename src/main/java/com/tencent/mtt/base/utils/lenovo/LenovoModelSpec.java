/*
 * Lists the recognized Lenovo models, named in the detector's underscore-uppercase form.
 */
package com.tencent.mtt.base.utils.lenovo;

public interface LenovoModelSpec {

  //联想机型枚举
  enum LenovoModel {
        _LENOVO_P700,
        _LENOVO_S880
    }
}
