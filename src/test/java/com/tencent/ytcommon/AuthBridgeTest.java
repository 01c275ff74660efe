package com.tencent.ytcommon;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.tencent.ytcommon.auth.Auth;
import com.tencent.ytcommon.jni.AuthBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class AuthBridgeTest {

    @After
    public void clearSetting() {
        System.clearProperty("ytcommon.auth.url");
    }

    @Test
    public void nativeCallbackIsRefusedByTheLicenceServer() throws Exception {
        LicenceServer server = new LicenceServer();
        try {
            System.setProperty("ytcommon.auth.url", server.url());
            Context ctx = RuntimeEnvironment.getApplication();
            AuthBridge.authenticate(ctx, "YTFaceTracker_init", 0, true);
            assertFalse(Auth.isAuthorized());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failsClosedWithoutServerOrWhenUnreachable() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AuthBridge.authenticate(ctx, "YTFaceTracker_init", 0, false);
        assertFalse(Auth.isAuthorized());
        LicenceServer server = new LicenceServer();
        String url = server.url();
        server.stop();
        System.setProperty("ytcommon.auth.url", url);
        AuthBridge.authenticate(ctx, "YTFaceTracker_init", 1, false);
        assertFalse(Auth.isAuthorized());
    }
}
