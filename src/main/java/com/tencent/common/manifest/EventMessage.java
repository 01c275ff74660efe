package com.tencent.common.manifest;

/**
 * An event for EventEmiter: its name and one argument. An Object[] argument is also readable as
 * {@link #args}; any other argument is args[0].
 */
public class EventMessage {
    public final String eventName;
    public final Object arg;
    public final Object[] args;

    public EventMessage(String eventName, Object arg) {
        this.eventName = eventName;
        this.arg = arg;
        this.args = arg instanceof Object[] ? (Object[]) arg : new Object[]{arg};
    }
}
