package com.tencent.mtt.external.explorerone.camera.model;

import java.util.ArrayList;

/** The card shown in the camera panel: its cards (results), its pages and the place it was made at. */
public class CardData {
    public final ArrayList<CardData2> results = new ArrayList<>();
    public QrCodeInfo qrCodeInfo = new QrCodeInfo();
    /** The panel's pages of results (the map asks the first one's category); items is the same list. */
    public final ArrayList<PanelDataItem> panelItems = new ArrayList<>();
    public final ArrayList<PanelDataItem> items = panelItems;

    /** One page of the panel: its result entries (contents, cards and entries are the same list). */
    public static class PanelDataItem {
        public final ArrayList<PanelEntry> entries = new ArrayList<>();
        public final ArrayList<PanelEntry> contents = entries;
        public final ArrayList<PanelEntry> cards = entries;
    }

    /** One result of a page: the recognised object, its category and its circle (where posts about it go). */
    public static class PanelEntry {
        public CameraInfo info;
        public Detail detail = new Detail();
        public CardInfo cardData = new CardInfo();
    }

    public static class Detail {
        public String categoryId = "";
    }
}
