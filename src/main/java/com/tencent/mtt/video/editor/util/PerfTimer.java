/*
 * Records wall-clock marks in static state that all callers share, keeping the first and the
 * latest timestamps under one lock.
 */
package com.tencent.mtt.video.editor.util;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PerfTimer
{
  private static final Lock lock = new ReentrantLock();
  private static boolean enabled = true;
  private static long firstTick = 0L;
  private static long lastTick = 0L;
  
  public static void mark(String label)
  {
    if (enabled)
    {
      // The lock keeps the read of firstTick and the writes of both ticks together when marks come
      // from several threads.
      lock.lock();
      long l = System.currentTimeMillis();
      if (firstTick == 0L) {
        firstTick = System.currentTimeMillis();
      } else {
        // Intervals since the previous mark and since the first mark; they are not reported.
        long sinceLast = l - lastTick;
        long sinceFirst = l - firstTick;
      }
      lastTick = l;
      lock.unlock();
    }
  }
}
