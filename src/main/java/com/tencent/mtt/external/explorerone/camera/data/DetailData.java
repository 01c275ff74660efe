package com.tencent.mtt.external.explorerone.camera.data;

import com.tencent.mtt.external.explorerone.camera.model.CardData2;

/** Card of type 6: a title, a subtitle with a progress value (0..10) and an optional detail text. */
public class DetailData extends CardData2 {
    public String title;
    public boolean singleLine;
    public String subtitle;
    public int progress;
    public String detail;

    public DetailData() {
        super(6);
    }
}
