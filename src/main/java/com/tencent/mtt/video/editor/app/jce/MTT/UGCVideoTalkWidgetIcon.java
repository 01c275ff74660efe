package com.tencent.mtt.video.editor.app.jce.MTT;

/** The topic's widget icon as the material server sends it; the shoot page reads none of its fields. */
public class UGCVideoTalkWidgetIcon {
}
