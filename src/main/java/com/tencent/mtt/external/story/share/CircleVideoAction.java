/*
 * Publishes the story video at path through the circle file service and hands the resulting shared
 * path to the next step. start copies title, duration and thumbnail from host. execute either
 * reuses a shared path already cached for the same input path, or sends a publish request whose
 * callback fills the cache and advances. The cache is static, so every instance shares it. release
 * drops the callback and cancels any publish on the service.
 */
package com.tencent.mtt.external.story.share;

import android.os.Bundle;

import android.app.Dialog;
import com.tencent.mtt.external.circle.facade.ICircleFileService;
import com.tencent.mtt.external.circle.facade.ICircleService;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.util.HashMap;

public class CircleVideoAction extends StoryAction {
    ICircleService.PublishCallback callback = null;

    private String videoText;
    private String thumbnailPath;
    private long duration;
    /**
     * Maps an input video path to the path returned by a successful publish. No code in this class
     * removes entries, so sharing the same file again skips publishing.
     */
    static HashMap<String,String> sharedPathCache = new HashMap<>();

    Dialog dialog = null;

    @Override
    public void start() {
        if (host != null) {
            videoText = host.getTitle();
            // The float duration is truncated, so 12.9 becomes 12.
            duration = (long) host.getDuration();
            thumbnailPath = host.getThumbnailPath();
        }
    }

    @Override
    public void execute() {
        shareVideo();
    }

    @Override
    public void release() {
        super.release();
        callback = null;

        dismissDialog();
        clearUploadState();
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    public void shareVideo() {
        ICircleFileService service = QBContext.getInstance().getService(ICircleFileService.class);
        Bundle bundle = new Bundle();
        if(sharedPathCache.containsKey(path)){
            String sharedPath = sharedPathCache.get(path);
            if(parent != null){
                // setPath must run before show, because show releases this step and release clears
                // parent.
                parent.setPath(sharedPath);
            }

            controller.show(parent);
        }else {
            bundle.putString("video_text", videoText);
            bundle.putString("circleId", "");
            bundle.putString("channel", "000530");
            bundle.putString("video_path", path);
            bundle.putString("postId", "");
            bundle.putString("video_thumbnailPath", thumbnailPath);
            bundle.putLong("video_duration", duration);
            bundle.putBoolean("without_circle", true);
            bundle.putBoolean("isPrivateCircle", true);
            bundle.putBoolean("isStoryCircle", true);

            ensureCallback();

            if (service != null) {
                service.publishVideo(0, bundle, callback);
            }
        }
    }

    /**
     * The callback is created only once per action, so repeated shareVideo calls reuse the same
     * instance until release sets it back to null.
     */
    void ensureCallback() {
        if (callback == null) {
            callback = new ICircleService.PublishCallback() {
                @Override
                public void onPublishSuccess(String sharedPath) {
                    // The published path is remembered and handed to the next step.
                    sharedPathCache.put(path, sharedPath);
                    if (parent != null) {
                        parent.setPath(sharedPath);
                    }
                    controller.show(parent);
                }
            };
        }
    }


    void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    void clearUploadState(){
        ICircleFileService service = QBContext.getInstance().getService(ICircleFileService.class);
        if (service != null) {
            service.cancelPublish();
        }
    }
}
