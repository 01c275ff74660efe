package com.tencent.mtt.businesscenter.facade;

import com.tencent.common.manifest.annotation.Extension;

import java.util.Map;

/** Adds keys to the host's status report. */
@Extension
public interface IStatusProtocolExtension {
    Map<String, Object> getStatusMap();
}
