package com.tencent.mtt.browser.file.export.MTT;

/** One user tag: its id and value (tag 113: the area the user lives in). */
public class TUP_TAG {
    public int id;
    public String value = "";

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
