/*
 * Interface only: it declares the operations an implementation must supply, and seven of its
 * eleven methods take an Android Context first. initCrashReport receives an
 * IRQDCrashHandleListener, which ties this proxy to the listener interface in the same package.
 */
package com.tencent.mtt.external.rqd.facade;

import android.content.Context;

public abstract interface IRQDProxy
{
  public abstract void addSoFile(String paramString);

  public abstract void recordStat(String paramString1, String paramString2);

  /**
   * Takes a thread, a throwable, a string and a byte array, the same kinds of values that
   * IRQDCrashHandleListener returns from getCrashExtraMessage and getCrashExtraData, and returns a
   * boolean.
   */
  public abstract boolean handleCatchException(Thread paramThread, Throwable paramThrowable, String paramString, byte[] paramArrayOfByte);

  public abstract void initCrashReport(Context paramContext, IRQDCrashHandleListener paramIRQDCrashHandleListener, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3);

  public abstract void initNativeCrashReport(Context paramContext, boolean paramBoolean);

  public abstract void putUserData(Context paramContext, String paramString1, String paramString2);

  public abstract void setCrashID(Context paramContext, String paramString);

  public abstract void setDeviceId(Context paramContext, String paramString);

  public abstract void setProductVersion(Context paramContext, String paramString);

  public abstract void setUserSceneTag(Context paramContext, int paramInt);

  public abstract void testNativeCrash();
}
