package com.tencent.mtt.external.tencentsim.facade;

import com.tencent.common.manifest.annotation.Extension;

/** Told when the cached SIM plan order status changes. */
@Extension
public interface ITencentSimExtension {
    void onOrderStatusChanged(boolean active);
}
