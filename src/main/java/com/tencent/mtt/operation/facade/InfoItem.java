package com.tencent.mtt.operation.facade;

import com.tencent.mtt.operation.log.LogEntry;

import java.util.ArrayList;

/** One named group of log entries within a section. */
public class InfoItem {
    public String name;
    public ArrayList<LogEntry> entries;
}
