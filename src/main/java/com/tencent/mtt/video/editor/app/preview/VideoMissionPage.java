/*
 * Preview page that hands the export off as a mission: on confirm it starts a VideoEditCallback on
 * the current editor, announces it through an event, and closes itself while the compose keeps
 * running.
 */
package com.tencent.mtt.video.editor.app.preview;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;

public class VideoMissionPage extends BaseEditorPage {
    private VideoEditCallback mission;
    
    public VideoMissionPage(EditorAppContext context, EditorPageHost util) {
        super(context, util);
        this.mission = null;
    }
    
    @Override
    public void startEditing() {
        if (this.videoEditor != null) {
            this.videoEditor.pause();
            // A mission still running from an earlier confirm is cancelled and stopped before a
            // new one takes the editor.
            if (this.mission != null) {
                this.mission.stopEditing();
            }
            this.mission = new VideoEditCallback(this.videoEditor, this.editorContext.extras);
            this.mission.release();
            // The event carries the mission, so receivers can add listeners and follow its
            // progress and result.
            EventMessage msg = new EventMessage("browser.video.editor.videoMission", this.mission);
            EventEmiter.getDefault().emit(msg);
            if (this.graphicsEngine != null) {
                try {
                    this.graphicsEngine.clearCache();
                }
                catch (Throwable t) {}
            }
            // The mission holds the editor until its export is written, so the closing page leaves it.
            this.videoEditor = null;
            this.closePage();
        }
    }
}
