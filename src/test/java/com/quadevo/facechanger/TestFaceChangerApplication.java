package com.quadevo.facechanger;

import com.tencent.mtt.boot.browser.splash.SplashManager;
import com.tencent.mtt.settings.AppPreferences;

/**
 * The application Robolectric runs the tests in (it takes "Test" + the manifest's application class): the app as
 * after its first start, with the privacy policy accepted where the program stores that. The test of the first
 * start clears it.
 */
public class TestFaceChangerApplication extends FaceChangerApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.getInstance().setBoolean(SplashManager.KEY_PRIVACY_AGREED, true);
    }
}
