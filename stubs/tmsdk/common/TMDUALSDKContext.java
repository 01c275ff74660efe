// Stand-in for the dual-SIM SDK's tmsdk.common.TMDUALSDKContext: init keeps the context and
// reports the adapter ready at once.
package tmsdk.common;

import android.content.Context;

import dualsim.common.InitCallback;

public class TMDUALSDKContext {
    private static Context appContext;

    public static void setTMSDKLogEnable(boolean enabled) {
    }

    public static void init(Context context, InitCallback callback) {
        appContext = context == null ? null : context.getApplicationContext();
        if (callback != null) {
            callback.onInitFinished();
            callback.onAdapterFetchFinished(appContext != null);
        }
    }

    public static Context getApplicationContext() {
        return appContext;
    }
}
