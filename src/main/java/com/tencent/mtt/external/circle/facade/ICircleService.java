package com.tencent.mtt.external.circle.facade;

/** The circle (the user's own posts). */
public interface ICircleService {
    /** Told how a publish ended; both default to doing nothing. */
    interface PublishCallback {
        /** path is the video published (the file the story share step then shares). */
        default void onPublishSuccess(String path) {
        }

        default void onPublishFailed(int code) {
        }
    }
}
