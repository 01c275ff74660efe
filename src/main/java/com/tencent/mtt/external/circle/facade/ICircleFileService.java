package com.tencent.mtt.external.circle.facade;

import android.os.Bundle;

import com.tencent.common.manifest.annotation.Service;

/** Publishes files (story videos) to the user's circle. */
@Service
public interface ICircleFileService {
    /**
     * Publishes the video named by params ("video_path", with "video_text", "video_thumbnailPath",
     * "video_duration"); type 0 is a video.
     */
    void publishVideo(int type, Bundle params, ICircleService.PublishCallback callback);

    /** Stops a publish in progress; its callback hears nothing more. */
    void cancelPublish();
}
