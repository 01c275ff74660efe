package com.tencent.mtt.video.editor.util;

/** The same loader under the name these callers import. */
public class VideoInfoLoader extends com.tencent.mtt.video.editor.info.VideoInfoLoader {
}
