package com.tencent.mtt.browser.video.editor;

import android.os.Bundle;

import com.tencent.common.manifest.EventMessage;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;
import com.tencent.mtt.browser.video.editor.facade.VideoMission;
import com.tencent.mtt.browser.video.editor.facade.VideoMissionListener;
import com.tencent.mtt.external.circle.facade.ICircleFileService;
import com.tencent.mtt.external.circle.facade.ICircleService;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.io.File;

/**
 * Takes what the video editor hands on: an export mission ("browser.video.editor.videoMission"),
 * followed until it reports its written video (state 4), or the extras of a made video
 * ("browser.video.editor.createVideo"). Either bundle names the video (filePathList), its text (the
 * topic talkTitle of its "ext" bundle), thumbnail and duration: the video is published to the user's
 * circle, and once it is, the files listed under fileNeedDelete are deleted.
 */
public class VideoMissionReceiver implements VideoMissionListener {
    private static final VideoMissionReceiver INSTANCE = new VideoMissionReceiver();

    public static VideoMissionReceiver getInstance() {
        return INSTANCE;
    }

    @EventReceiver(eventName = "browser.video.editor.videoMission", createMethod = CreateMethod.GET)
    public void onVideoMission(EventMessage message) {
        if (message.arg instanceof VideoMission) {
            ((VideoMission) message.arg).addListener(this);
        }
    }

    @EventReceiver(eventName = "browser.video.editor.createVideo", createMethod = CreateMethod.GET)
    public void onCreateVideo(EventMessage message) {
        if (message.arg instanceof Bundle) {
            publish((Bundle) message.arg);
        }
    }

    @Override
    public void onStateChanged(VideoMission mission, int state, Bundle data) {
        if (state == 4 && data != null) {
            publish(data);
        }
    }

    @Override
    public void onProgress(VideoMission mission, float progress) {
    }

    @Override
    public void onFinished(VideoMission mission, int result, Bundle data) {
    }

    /** Publishes the first video the bundle lists; nothing when it lists none. */
    void publish(Bundle data) {
        String[] videos = data.getStringArray("filePathList");
        if (videos == null || videos.length == 0 || videos[0] == null) {
            return;
        }
        Bundle ext = data.getBundle("ext");
        long[] durations = data.getLongArray("videoDurationArray");
        Bundle params = new Bundle();
        params.putString("video_path", videos[0]);
        params.putString("video_text", ext != null ? ext.getString("talkTitle") : null);
        params.putString("video_thumbnailPath", data.getString("videoThumbnailPath"));
        params.putLong("video_duration", durations != null && durations.length > 0 ? durations[0] : 0);
        final String[] needDelete = data.getStringArray("fileNeedDelete");
        QBContext.getInstance().getService(ICircleFileService.class).publishVideo(0, params, new ICircleService.PublishCallback() {
            @Override
            public void onPublishSuccess(String path) {
                if (needDelete != null) {
                    for (String file : needDelete) {
                        if (file != null) {
                            new File(file).delete();
                        }
                    }
                }
            }
        });
    }
}
