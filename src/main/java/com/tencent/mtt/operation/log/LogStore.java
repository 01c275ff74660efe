package com.tencent.mtt.operation.log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The log the operations panel shows, in memory: tab -> item name -> entries, oldest first.
 */
public class LogStore {
    private static final HashMap<String, HashMap<String, ArrayList<LogEntry>>> logs =
            new HashMap<String, HashMap<String, ArrayList<LogEntry>>>();

    public static synchronized void addLog(String tab, String name, String message, String detail, String owner, int status) {
        LogEntry entry = new LogEntry();
        entry.time = System.currentTimeMillis();
        entry.message = message;
        entry.detail = detail;
        entry.owner = owner;
        entry.status = status;
        HashMap<String, ArrayList<LogEntry>> items = logs.get(tab);
        if (items == null) {
            items = new HashMap<String, ArrayList<LogEntry>>();
            logs.put(tab, items);
        }
        ArrayList<LogEntry> entries = items.get(name);
        if (entries == null) {
            entries = new ArrayList<LogEntry>();
            items.put(name, entries);
        }
        entries.add(entry);
    }

    /** As above; the last number is the entry's level, which the panel does not show. */
    public static void addLog(String tab, String name, String message, String detail, String owner, int status, int level) {
        addLog(tab, name, message, detail, owner, status);
    }

    /** The log itself (not a copy). */
    public static synchronized HashMap<String, HashMap<String, ArrayList<LogEntry>>> getLogs() {
        return logs;
    }
}
