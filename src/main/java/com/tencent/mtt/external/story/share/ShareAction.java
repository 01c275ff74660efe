/*
 * Shares the story file at path as a local file through the share service, then ends the flow.
 * start gets the share service, registers this action as its state listener, and reads the title
 * and share URL. execute builds the share bundle, selects the target from type, shares, and closes
 * the step with show(null). Both listener callbacks are empty, and release removes the listener.
 */
package com.tencent.mtt.external.story.share;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.share.facade.IShare;
import com.tencent.mtt.browser.share.facade.ShareBundle;
import com.tencent.mtt.browser.share.facade.ShareStateListener;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.quadevo.facechanger.AppResources.StringRes;

public class ShareAction extends StoryAction implements ShareStateListener {
    private IShare shareHandler;
    private String title;
    private String shareUrl;
    /**
     * -1 means no specific target; 8, 2, 64 and 512 each map to a shareTarget in execute.
     */
    private int type = -1;

    public ShareAction(int type) {
        this.type = type;
    }

    @Override
    public void start() {
        shareHandler = QBContext.getInstance().getService(IShare.class);
        shareHandler.addShareStateListener(this);

        if (host != null) {
            title = host.getTitle();
        } else {
            // Without a host the title is an empty string rather than null.
            title = "";
        }

        shareUrl = ResourceUtils.getString(StringRes.storyShareUrl);
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    /**
     * Reads host directly, so host must still be set when execute runs.
     */
    private ShareBundle buildShareInfo() {
        ShareBundle shareInfo = new ShareBundle(0);
        shareInfo.fromWhere = 3;

        shareInfo.title = title;

        shareInfo.filePath = path;
        shareInfo.localPath = path;
        shareInfo.isLocalFile = true;

        shareInfo.thumbnailPath = host.getThumbnailPath();
        shareInfo.icon = null;

        shareInfo.webUrl = shareUrl;

        shareInfo.url = shareUrl;

        return shareInfo;

    }

    @Override
    public void execute() {
        ShareBundle shareInfo = buildShareInfo();

        // Each known type sets shareTarget; for example 64 gives 8. -1 sets from to 602 instead,
        // and any other type leaves the bundle defaults.
        if (type == -1) {
            shareInfo.from = 602;
        } else if (type == 8) {
            shareInfo.shareTarget = 4;
        } else if (type == 2) {
            shareInfo.shareTarget = 1;
        } else if (type == 64) {
            shareInfo.shareTarget = 8;
        } else if (type == 512) {
            shareInfo.shareTarget = 12;
        }
        // Falls back to a fresh service lookup if the handler is null.
        if (null != shareHandler) {
            shareInfo.share(shareHandler);
        } else {
            shareInfo.share(QBContext.getInstance().getService(IShare.class));
        }

        StatReporter.report("BMSY146");

        controller.show(null);
    }

    @Override
    public void onShareInfoUpdated() {
    }

    @Override
    public void onShareFinished(int shareType, int resultCode) {
    }

    @Override
    public void release() {
        if (shareHandler != null) {
            shareHandler.removeShareStateListener(this);
            shareHandler = null;
        }
        super.release();
    }
}
