package com.tencent.mtt.businesscenter.facade;

import com.tencent.common.manifest.annotation.Service;

/** App configuration: the client's identity string and notification defaults. */
@Service
public interface IConfigService {
    String getQUA2_V3();

    boolean canShowNotification();

    boolean notificationDefClose();
}
