package com.tencent.mtt.browser.push;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.browser.push.facade.IPushTokenSerivce;

/**
 * Stand-in for the push service's token registration (the push SDK and its server cannot be had). No job of the
 * program reads a push token: the resident notification only asks for one, so a request is taken and gives none.
 */
@ServiceImpl(service = IPushTokenSerivce.class, createMethod = CreateMethod.GET)
public class PushTokenService implements IPushTokenSerivce {
    private static final PushTokenService INSTANCE = new PushTokenService();

    public static PushTokenService getInstance() {
        return INSTANCE;
    }

    @Override
    public void requestToken() {
    }
}
