package com.tencent.common.utils;

/** A protocol struct in the JCE tagged binary form: it writes its fields, each under its tag. */
public abstract class JceStruct {
    public abstract void writeTo(JceOutputStream out);
}
