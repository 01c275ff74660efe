package com.tencent.mtt.external.tencentsim.facade;

import com.tencent.common.manifest.annotation.Service;

/** Whether this SIM's free-data plan is active (verified phone or active cached order). */
@Service
public interface ITencentSimService {
    boolean isOrderActive();

}
