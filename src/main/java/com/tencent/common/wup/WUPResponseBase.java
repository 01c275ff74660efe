package com.tencent.common.wup;

import java.util.Map;

/** A server function's reply: its return code and named values. */
public class WUPResponseBase {
    private final Integer returnCode;
    private final Map<String, Object> values;

    WUPResponseBase(Integer returnCode, Map<String, Object> values) {
        this.returnCode = returnCode;
        this.values = values;
    }

    public Integer getReturnCode() {
        return returnCode;
    }

    public Object get(String name) {
        return values.get(name);
    }
}
