package com.tencent.mtt.boot.facade;

import android.content.Intent;

import com.tencent.common.manifest.annotation.Service;

/** The app's boot state and how it shuts down. getShutPhase() is -1 while no shutdown runs. */
@Service
public interface IBootService {
    boolean isFirstBoot();

    boolean isNewInstall();

    boolean isStarted();

    int getShutPhase();

    void setShutType(int type);

    void setRestartIntentType(int type);

    void setRestartIntent(Intent intent);
}
