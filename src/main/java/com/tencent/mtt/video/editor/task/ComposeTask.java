package com.tencent.mtt.video.editor.task;

/** The same task under the name these callers import; compose.ComposeTask extends it. */
public class ComposeTask extends com.tencent.mtt.video.editor.core.ComposeTask {
}
