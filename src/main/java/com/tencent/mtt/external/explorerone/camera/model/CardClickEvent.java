package com.tencent.mtt.external.explorerone.camera.model;

import java.util.ArrayList;

/** A card's picture was tapped: the card's picture addresses and the index of the one tapped. */
public class CardClickEvent extends PanelEvent {
    public ArrayList<String> urls;
    public int index;
}
