/*
 * Reports a beta build when the app's own version name contains "beta" in any letter case, so
 * "9.1.0-Beta2" counts and "9.1.0" does not.
 */
package com.tencent.mtt.businesscenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.businesscenter.facade.IHostService;

import java.util.Locale;

/** Facts about the app build, read from its package. */
@ServiceImpl(service = IHostService.class, createMethod = CreateMethod.NEW)
public class HostService implements IHostService {
    @Override
    public boolean isBetaVersion() {
        Context context = ContextHolder.getAppContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing version name counts as not beta, and Locale.ROOT keeps the lower-casing
            // free of the device language's rules.
            return name != null && name.toLowerCase(Locale.ROOT).contains("beta");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
