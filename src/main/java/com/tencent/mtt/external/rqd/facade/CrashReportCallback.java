/*
 * Declares a single no-argument callback, onReportReady, for implementers.
 */
package com.tencent.mtt.external.rqd.facade;

public abstract interface CrashReportCallback
{
  public abstract void onReportReady();
}
