package com.tencent.common.wup;

import java.util.LinkedHashMap;
import java.util.Map;

/** One call of a server function (servant + function) with named arguments. */
public class WUPRequestBase {
    protected final String servantName;
    protected final String funcName;
    final Map<String, Object> params = new LinkedHashMap<>();
    ClassLoader classLoader = WUPRequestBase.class.getClassLoader();
    IWUPRequestCallBack callBack;
    private Object bindObject;
    private byte type;

    public WUPRequestBase(String servantName, String funcName) {
        this.servantName = servantName;
        this.funcName = funcName;
    }

    public void put(String name, Object value) {
        params.put(name, value);
    }

    /** The loader of the classes the reply's values are read into. */
    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void setRequestCallBack(IWUPRequestCallBack callBack) {
        this.callBack = callBack;
    }

    public void setBindObject(Object bindObject) {
        this.bindObject = bindObject;
    }

    public Object getBindObject() {
        return bindObject;
    }

    /** A tag of the caller's own, given back with the request in the callback. */
    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }
}
