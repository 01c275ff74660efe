package com.tencent.mtt.video.editor.app.material;

/** A material that is on disk at path. */
public class LoadedMaterial {
    public String path;
    public int id;
    public String name;
    public int baseSize;
}
