/*
 * Holds a global switch read by DebugLog; while it is false, no debug output is written.
 */
package com.tencent.ytcommon.auth;

public class AuthConfig {

	public static boolean debug = false;
}
