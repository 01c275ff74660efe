package com.tencent.mtt.video.editor.app.prop;

/** A face prop: its id and name, where to get it, and once downloaded (state 2) where it is. */
public class PropItem {
    public int id;
    public String name;
    public String url;
    public int state;
    public String path;
}
