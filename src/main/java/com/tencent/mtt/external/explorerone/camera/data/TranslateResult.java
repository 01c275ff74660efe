package com.tencent.mtt.external.explorerone.camera.data;

import java.util.ArrayList;

/** The translation of one camera frame: its text blocks in reading order. */
public class TranslateResult {
    public final ArrayList<TextBlock> blocks = new ArrayList<>();
}
