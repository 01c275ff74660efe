/* Stand-in for the native face SDK library libYTCommon.so, which is not available here.
 * It only lets com.tencent.ytcommon.jni.AuthBridge load its library; it holds no SDK code. */
