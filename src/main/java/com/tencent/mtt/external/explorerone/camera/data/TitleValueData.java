package com.tencent.mtt.external.explorerone.camera.data;

import com.tencent.mtt.external.explorerone.camera.model.CardData2;

/** Card of type 14: a title over a value. */
public class TitleValueData extends CardData2 {
    public String title;
    public String value;

    public TitleValueData() {
        super(14);
    }
}
