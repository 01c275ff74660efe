package com.tencent.mtt.external.explorerone.camera.model;

/** A card's picture was tapped: the card's picture addresses and the index of the one tapped. */
public class CardClickEvent extends PanelEvent {
    public java.util.ArrayList<String> urls;
    public int index;
}
