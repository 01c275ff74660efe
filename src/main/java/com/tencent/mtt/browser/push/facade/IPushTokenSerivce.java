package com.tencent.mtt.browser.push.facade;

import com.tencent.common.manifest.annotation.Service;

/** Asks the push server for this device's token. */
@Service
public interface IPushTokenSerivce {
    void requestToken();
}
