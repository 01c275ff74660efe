/*
 * Answers boot-state questions from one lazily created instance per process. The first-boot answer
 * is fixed when that instance is built: the constructor reads the stored flag and writes it at
 * once, so only the process that first creates the instance after install reports a first boot.
 * isNewInstall and isStarted are worked out again on each call. The shutdown fields are only
 * written, through the setters.
 */
package com.tencent.mtt.boot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.boot.facade.IBootService;
import com.tencent.mtt.settings.AppPreferences;

/**
 * Boot state of this process. The first boot is the first run after install, found from a flag
 * in the settings store that the first run sets; a new install is one never updated since.
 */
@ServiceImpl(service = IBootService.class, createMethod = CreateMethod.GET)
public class BootService implements IBootService {
    static final String KEY_BOOTED = "boot_has_booted";
    private static BootService instance;

    private final boolean firstBoot;
    /**
     * -1 means no shutdown is running, as IBootService states. No method in this class assigns it,
     * so it stays -1.
     */
    private volatile int shutPhase = -1;
    private volatile int shutType;
    private volatile int restartIntentType;
    private volatile Intent restartIntent;

    private BootService() {
        AppPreferences prefs = AppPreferences.getInstance();
        // The flag is read before it is written. Once true is stored, every later construction
        // reads true and gets firstBoot false.
        firstBoot = !prefs.getBoolean(KEY_BOOTED, false);
        if (firstBoot) {
            prefs.setBoolean(KEY_BOOTED, true);
        }
    }

    public static synchronized BootService getInstance() {
        // The class lock makes the constructor, and with it the flag write, run once per process.
        if (instance == null) {
            instance = new BootService();
        }
        return instance;
    }

    @Override
    public boolean isFirstBoot() {
        return firstBoot;
    }

    @Override
    public boolean isNewInstall() {
        Context context = ContextHolder.getAppContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Equal times mean the package was never updated after install. An update moves
            // lastUpdateTime past firstInstallTime, which gives false.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the answer is false.
            return false;
        }
    }

    /** Started once the application has set its context. */
    @Override
    public boolean isStarted() {
        return ContextHolder.getAppContext() != null;
    }

    @Override
    public int getShutPhase() {
        return shutPhase;
    }

    @Override
    public void setShutType(int type) {
        shutType = type;
    }

    @Override
    public void setRestartIntentType(int type) {
        restartIntentType = type;
    }

    @Override
    public void setRestartIntent(Intent intent) {
        restartIntent = intent;
    }
}
