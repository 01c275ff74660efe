/*
 * Interface only, with no behaviour of its own: five methods that each take a leading boolean.
 * Both getters share one parameter list, and onCrashSaving takes that same list followed by four
 * more strings. The two on-start and on-end hooks take just the boolean.
 */
package com.tencent.mtt.external.rqd.facade;

public abstract interface IRQDCrashHandleListener
{
  public abstract byte[] getCrashExtraData(boolean paramBoolean, String paramString1, String paramString2, String paramString3, int paramInt, long paramLong);

  public abstract String getCrashExtraMessage(boolean paramBoolean, String paramString1, String paramString2, String paramString3, int paramInt, long paramLong);

  public abstract boolean onCrashHandleEnd(boolean paramBoolean);

  public abstract void onCrashHandleStart(boolean paramBoolean);

  public abstract boolean onCrashSaving(boolean paramBoolean, String paramString1, String paramString2, String paramString3, int paramInt, long paramLong, String paramString4, String paramString5, String paramString6, String paramString7);
}
