package com.tencent.ytcommon.auth;

import android.content.Context;

import org.json.JSONObject;

/**
 * The licence check that the native face SDK calls back through {@link com.tencent.ytcommon.jni.AuthBridge}.
 * It asks the licence server named by the system property {@code ytcommon.auth.url} and fails closed: without
 * a server, on any error and on any answer but a granted licence, the SDK stays unauthorised.
 */
public final class Auth {

	private static final String TAG = "YTAuth";

	private static volatile boolean sAuthorized = false;

	private Auth() {
	}

	public static void authenticate(Context ctx, String fnName, int lastError, boolean log) {
		AuthConfig.debug = log;
		sAuthorized = false;
		String url = System.getProperty("ytcommon.auth.url", "");
		if (url.length() == 0) {
			DebugLog.log(TAG, "no licence server, " + fnName + " stays locked");
			return;
		}
		try {
			JSONObject request = new JSONObject();
			request.put("package", ctx == null ? "" : ctx.getPackageName());
			request.put("function", fnName);
			request.put("lastError", lastError);
			String body = JsonHttpPoster.post(url, request.toString(), null);
			sAuthorized = body != null && new JSONObject(body).optInt("code", -1) == 0;
		} catch (Exception e) {
			DebugLog.log(TAG, e);
		}
		DebugLog.log(TAG, fnName + (sAuthorized ? " authorised" : " refused"));
	}

	public static boolean isAuthorized() {
		return sAuthorized;
	}
}
