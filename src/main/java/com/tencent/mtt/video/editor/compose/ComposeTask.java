package com.tencent.mtt.video.editor.compose;

/** The same task under the name these callers import. */
public class ComposeTask extends com.tencent.mtt.video.editor.core.ComposeTask {
}
