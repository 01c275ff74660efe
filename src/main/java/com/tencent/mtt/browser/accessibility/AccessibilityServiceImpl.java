/*
 * isEnabled asks the system settings on every call. The global accessibility switch must read 1.
 * Then the colon-separated list of enabled services must hold an entry whose component starts with
 * this package's name and a slash. Callbacks go into a list under the instance lock.
 */
package com.tencent.mtt.browser.accessibility;

import android.content.Context;
import android.provider.Settings;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.accessibility.facade.AccessibilityCallback;
import com.tencent.mtt.browser.accessibility.facade.IAccessibilityService;

import java.util.ArrayList;

/** Reads from the system settings whether one of this app's accessibility services is on. */
@ServiceImpl(service = IAccessibilityService.class, createMethod = CreateMethod.GET)
public class AccessibilityServiceImpl implements IAccessibilityService {
    private static final AccessibilityServiceImpl INSTANCE = new AccessibilityServiceImpl();
    private final ArrayList<AccessibilityCallback> callbacks = new ArrayList<>();

    public static AccessibilityServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isEnabled() {
        Context context = ContextHolder.getAppContext();
        // A missing setting reads as 0, which counts as off.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        // Entries have the form package/class. With package p.q, "p.q/.Svc" matches, while
        // "p.qr/.Svc" does not, because of the slash.
        for (String service : enabled.split(":")) {
            if (service.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void addCallback(AccessibilityCallback callback) {
        // contains compares with equals, so a callback added twice is kept once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
