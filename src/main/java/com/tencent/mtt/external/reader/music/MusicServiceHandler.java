package com.tencent.mtt.external.reader.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** The part of a music service's work that its host {@link Service} hands over, call by call. */
public interface MusicServiceHandler {
    void onCreate(Service service);

    IBinder onBind(Service service, Intent intent);

    boolean onUnbind(Service service, Intent intent);

    void onStop(Service service);

    void onDestroy(Service service);

    void onReceive2(Context context, Intent intent);
}
