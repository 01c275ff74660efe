/*
 * Loads the YTCommon native library when the class is first initialized, and forwards authenticate
 * calls to Auth with the same arguments.
 */
package com.tencent.ytcommon.jni;

import android.content.Context;

import com.tencent.ytcommon.auth.Auth;

public class AuthBridge {

	static {
		System.loadLibrary("YTCommon");
	}

	public static void authenticate(Context ctx, String fnName, int lastError, boolean log) {
		Auth.authenticate(ctx, fnName, lastError, log);
	}
}
