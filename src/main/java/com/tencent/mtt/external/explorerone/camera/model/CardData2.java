package com.tencent.mtt.external.explorerone.camera.model;

/**
 * One card of the camera panels. The type given at construction is the data type (9 a scan
 * result, 22 a map post); a scan result reports its own result type from getType, which is then
 * also its sub type.
 */
public class CardData2 {
    private final int dataType;

    public CardData2(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public int getType() {
        return dataType;
    }

    public int getSubType() {
        return getType();
    }

    public int getWeight() {
        return 0;
    }

    /** Columns the card takes in a grid of cards. */
    public int getSpanSize() {
        return 1;
    }

    /** Height of the card in pixels; 0 lets the card measure itself. */
    public int getHeight() {
        return 0;
    }
}
