package com.tencent.ytcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
            assertEquals(1, server.refused().size()); // the refusal came from the server
            assertTrue(server.refused().get(0).contains("\"function\":\"YTFaceTracker_init\""));
        } finally {
            server.stop();
        }
    }
}
