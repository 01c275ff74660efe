package com.tencent.mtt.external.explorerone.camera.model;

import java.util.ArrayList;

/** The card shown in the camera panel: its cards (results) and the place it was made at. */
public class CardData {
    public final ArrayList<CardData2> items = new ArrayList<>();
    public QrCodeInfo qrCodeInfo = new QrCodeInfo();
    /** The panel's pages of results (the map asks the first one's category). */
    public final ArrayList<PanelDataItem> panelItems = new ArrayList<>();

    /** One page of the panel: its result entries (contents and entries are the same list). */
    public static class PanelDataItem {
        public final ArrayList<PanelEntry> entries = new ArrayList<>();
        public final ArrayList<PanelEntry> contents = entries;
    }

    /** One result of a page: the recognised object and its category. */
    public static class PanelEntry {
        public CameraInfo info;
        public Detail detail = new Detail();
    }

    public static class Detail {
        public String categoryId = "";
    }
}
