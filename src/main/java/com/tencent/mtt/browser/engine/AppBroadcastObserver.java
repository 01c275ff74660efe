package com.tencent.mtt.browser.engine;

import android.content.Intent;

/** Told of a broadcast the app receives. */
public interface AppBroadcastObserver {
    void onBroadcastReceiver(Intent intent);
}
