package com.tencent.mtt.businesscenter.facade;

import com.tencent.common.manifest.annotation.Service;

/** Facts about the app build. */
@Service
public interface IHostService {
    /** Whether this build is a beta (its version name says so). */
    boolean isBetaVersion();
}
