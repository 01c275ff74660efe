package com.tencent.mtt.businesscenter.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.businesscenter.facade.IConfigService;

/** The app's configuration, read from its package and the device. */
@ServiceImpl(service = IConfigService.class, createMethod = CreateMethod.GET)
public class ConfigService implements IConfigService {
    private static final ConfigService INSTANCE = new ConfigService();

    public static ConfigService getInstance() {
        return INSTANCE;
    }

    /**
     * The client's identity: version 3 of the key=value form, naming the platform, package,
     * version, device model, screen size and OS release.
     */
    @Override
    public String getQUA2_V3() {
        Context context = ContextHolder.getAppContext();
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return "QV=3&PL=ADR&PP=" + context.getPackageName() + "&PPVN=" + version
                + "&MO=" + Build.MODEL + "&RL=" + dm.widthPixels + "*" + dm.heightPixels
                + "&OS=" + Build.VERSION.RELEASE + "&API=" + Build.VERSION.SDK_INT;
    }

    /** Whether the system lets this app post notifications. */
    @Override
    public boolean canShowNotification() {
        return NotificationManagerCompat.from(ContextHolder.getAppContext()).areNotificationsEnabled();
    }

    /** The resident notification is on unless the user switches it off. */
    @Override
    public boolean notificationDefClose() {
        return false;
    }
}
