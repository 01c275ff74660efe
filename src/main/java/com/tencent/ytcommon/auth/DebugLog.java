/*
 * Writes debug-level log lines only while AuthConfig.debug is true.
 */
package com.tencent.ytcommon.auth;

import android.util.Log;

public final class DebugLog {

	public static void log(String tag, Object msg) {
		if(AuthConfig.debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
