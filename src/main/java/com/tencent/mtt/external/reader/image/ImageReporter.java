package com.tencent.mtt.external.reader.image;

import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.external.reader.image.imageset.model.PictureSetFilter;
import com.tencent.mtt.external.reader.image.imageset.model.PictureSetTitleInfo;
import com.tencent.mtt.external.reader.image.imageset.ui.FollowCardView;

import java.util.Collections;

/**
 * Reports of the picture-set reader: ad exposures go to the stat manager (event "ad_exposure"); follow actions
 * (20 follow, 21 unfollow, 22 query state, 23 query count) are answered on the caller's thread.
 * No follow server is carried, so every follow action answers "not done" with its action.
 */
public class ImageReporter {
    private static final ImageReporter INSTANCE = new ImageReporter();

    public static ImageReporter getInstance() {
        return INSTANCE;
    }

    public void reportAdExposure(String reportInfo) {
        StatManager.getInstance().recordEvent("ad_exposure", Collections.singletonMap("reportInfo", reportInfo));
    }

    public void requestFollowAction(PictureSetTitleInfo info, FollowCardView.FollowCallback callback, byte action) {
        if (callback == null) {
            return;
        }
        PictureSetFilter result = new PictureSetFilter(0, 0);
        result.action = action;
        result.retCode = -1;
        callback.onFollowResult(false, result);
    }
}
