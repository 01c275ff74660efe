package com.tencent.mtt.video.editor.app.material;

/** A piece of default material (music) a topic names: where to get it and the size it is used at. */
public class MaterialItem {
    public int id;
    public String name;
    public String url;
    public int width;
    public int height;
    public int scale = 1;
    public int baseSize = 1;
}
