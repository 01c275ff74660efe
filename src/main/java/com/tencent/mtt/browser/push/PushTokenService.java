package com.tencent.mtt.browser.push;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.browser.push.facade.IPushTokenSerivce;

/** The push token. This app has no push server, so a token request has nobody to ask and gets no token. */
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
