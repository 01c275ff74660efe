package com.tencent.mtt.external.explorerone.camera.data;

import com.tencent.mtt.external.explorerone.camera.model.TextPoint;

/** One block of text read in a camera frame: the text, its translation and where it stands in the frame. */
public class TextBlock extends ResultItem {
    public String sourceText;
    public String translatedText;
    public TextPoint position;
}
