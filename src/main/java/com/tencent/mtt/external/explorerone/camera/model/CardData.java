package com.tencent.mtt.external.explorerone.camera.model;

import java.util.ArrayList;

/** The card shown in the camera panel: its cards (results) and the place it was made at. */
public class CardData {
    public final ArrayList<CardData2> items = new ArrayList<>();
    public QrCodeInfo qrCodeInfo = new QrCodeInfo();
}
