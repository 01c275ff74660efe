package com.tencent.mtt.browser.video.editor.facade;

/** The export mission under the name the editor's preview pages give it. */
public interface IVideoMission extends VideoMission {
}
