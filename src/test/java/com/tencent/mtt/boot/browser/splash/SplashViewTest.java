package com.tencent.mtt.boot.browser.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.account.AccountService;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The login splash: tips rotate, the agreement gates the buttons, a QQ login waits signed out, "no thanks" ends it. */
@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {

    @Test
    public void loginSplashFlow() {
        // Reached as on the host's first start: past the privacy page.
        AppPreferences.getInstance().setBoolean(SplashManager.KEY_PRIVACY_AGREED, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        SplashManager.SplashController controller = SplashManager.getInstance().getController();
        findText(controller.getCurrentSplash(), "立即查看").performClick();
        SplashView page = (SplashView) controller.getCurrentSplash();
        ViewGroup host = (ViewGroup) page.getParent();
        assertEquals(1, page.getChildCount()); // built once, in the constructor

        // four tips, one second apart; the last stays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(findText(page, "看世界") != null);

        // no WeChat installed: one QQ button; unchecking the agreement disables it
        assertNull(findText(page, "微信登录"));
        TextView qq = findText(page, "QQ登录");
        CheckBox agree = findCheckBox(page);
        agree.performClick();
        assertFalse(qq.isEnabled());
        agree.performClick();
        assertTrue(qq.isEnabled());

        // signed-out account service: the page waits for a login that never comes
        AccountService accounts = (AccountService) QBContext.getInstance().getService(IAccountService.class);
        int before = accounts.getLoginCallbackCount();
        qq.performClick();
        assertEquals(before + 1, accounts.getLoginCallbackCount());
        assertSame(page, controller.getCurrentSplash());

        ((View) findText(page, "不了,谢谢 ").getParent()).performClick();
        assertNull(controller.getCurrentSplash());
        assertEquals(-1, host.indexOfChild(page));
    }

    @Test
    public void fitBitmapSizeRules() {
        Bitmap src = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // a new bitmap of the asked size; the same one when it already fits; none for a bad size
        Bitmap out = SplashView.fitBitmap(40, 20 + SplashView.getNavBarHeight(), src, false, SplashImageUtil.TYPE_LOGIN);
        assertEquals(40, out.getWidth());
        assertSame(src, SplashView.fitBitmap(10, 20, src, false, SplashImageUtil.TYPE_LOGIN));
        assertNull(SplashView.fitBitmap(0, 20, src, true, SplashImageUtil.TYPE_LOGIN));
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox c = findCheckBox(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }
}
