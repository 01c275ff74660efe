package com.tencent.mtt.video.editor.model;

/** A filter entry; the same holder as MediaInfo, whose type is the engine's filter id. */
public class FilterInfo extends MediaInfo {
}
