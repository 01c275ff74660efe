package com.tencent.mtt.browser.setting.skin;

/** A skin switch: type 1 is a day skin, any other type a night skin; skin names the new skin. */
public class SkinChangeEvent {
    private final int type;
    private final String skin;

    public SkinChangeEvent(int type, String skin) {
        this.type = type;
        this.skin = skin;
    }

    public int getType() {
        return type;
    }

    public String getSkin() {
        return skin;
    }
}
