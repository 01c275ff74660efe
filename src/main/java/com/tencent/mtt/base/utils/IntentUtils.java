package com.tencent.mtt.base.utils;

import android.content.Intent;
import android.os.Bundle;

/** Guards receivers against an intent whose extras cannot be read (a bad or foreign parcel). */
public class IntentUtils {

    private IntentUtils() {
    }

    /** Reads the extras once; when that throws, drops them so later reads see none. Returns whether they were readable. */
    public static boolean checkIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            intent.hasExtra("");
            return true;
        } catch (RuntimeException badExtras) {
            intent.replaceExtras((Bundle) null);
            return false;
        }
    }
}
