package com.tencent.mtt.external.explorerone.camera.manager.model;

import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseMapUserAroundPhotoItem;
import com.tencent.mtt.external.explorerone.camera.circle.GetPostDetailRsp;

/**
 * A photo on the map. One from the server is uploaded and its photo id is its post; the user's own
 * photo carries the user's id and is not uploaded until it has been published.
 */
public class PhotoItem extends CameraFrameInfo {
    public static final int STATE_PENDING = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_UPLOADED = 2;

    /** The post a photo belongs to. */
    public static class PostInfo {
        public String postId;

        public PostInfo getPost() {
            return this;
        }
    }

    private ExploreBaseMapUserAroundPhotoItem data = new ExploreBaseMapUserAroundPhotoItem();
    /** The post of the photo as the circle servant gave it, once published. */
    public GetPostDetailRsp postDetail;
    private int uploadState = STATE_PENDING;
    private int loadState;

    public void setData(ExploreBaseMapUserAroundPhotoItem data) {
        this.data = data;
        uploadState = STATE_UPLOADED;
        if (data != null && data.photoId != null && !data.photoId.isEmpty()) {
            id = data.photoId.hashCode();
        }
    }

    public ExploreBaseMapUserAroundPhotoItem getData() {
        return data;
    }

    public ExploreBaseMapUserAroundPhotoItem getMapItem() {
        return data;
    }

    public int getType() {
        return TYPE_PHOTO;
    }

    public double getLatitude() {
        return data.latitude;
    }

    public double getLongitude() {
        return data.longitude;
    }

    public boolean isOwnPhoto() {
        return qbId != null && !qbId.isEmpty();
    }

    /** Only the user's own photo, before it is uploaded, can be moved. */
    public boolean isDraggable() {
        return isOwnPhoto() && !isUploaded();
    }

    public boolean isUploaded() {
        return uploadState == STATE_UPLOADED;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploading(boolean uploading) {
        uploadState = uploading ? STATE_UPLOADING : (isUploaded() ? STATE_UPLOADED : STATE_PENDING);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public boolean hasPostDetail() {
        return getPostId() != null;
    }

    public String getPostId() {
        return data != null && data.photoId != null && !data.photoId.isEmpty() ? data.photoId : null;
    }

    public PostInfo getPostInfo() {
        if (getPostId() == null) {
            return null;
        }
        PostInfo info = new PostInfo();
        info.postId = getPostId();
        return info;
    }

    public PostInfo getPost() {
        return getPostInfo();
    }
}
