package com.tencent.mtt.businesscenter.facade;

import com.tencent.common.manifest.annotation.Service;

/** Hands requests to other apps. */
@Service
public interface IExternalDispatchServer {
    void doMailTo(String address);
}
