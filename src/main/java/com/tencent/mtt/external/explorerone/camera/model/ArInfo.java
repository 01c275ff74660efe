package com.tencent.mtt.external.explorerone.camera.model;

/** The AR tip offered for one recognised object: the object's name and the tip shown for it. */
public class ArInfo {
    public String name;
    public String tip;

    public ArInfo(String name, String tip) {
        this.name = name;
        this.tip = tip;
    }
}
