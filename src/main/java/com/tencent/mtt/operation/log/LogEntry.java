package com.tencent.mtt.operation.log;

/**
 * One logged step: when (ms), who owns it, what happened and its details. status: -1 failure,
 * 0 warning, 1 or 2 success.
 */
public class LogEntry {
    public long time;
    public String owner;
    public String message;
    public String detail;
    public int status;
}
