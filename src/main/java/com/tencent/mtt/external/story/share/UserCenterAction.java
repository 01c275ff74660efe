/*
 * Opens the signed-in user's center page in a browser window, built from account data, and does
 * not advance the controller afterwards.
 */
package com.tencent.mtt.external.story.share;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.base.account.AccountInfo;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.qbcontext.core.QBContext;

public class UserCenterAction extends StoryAction {

    @Override
    public void start() {
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    /**
     * Returns an empty string unless an account service exists and its current user is logged in.
     * execute then opens a window with an empty URI.
     */
    String buildUserCenterUrl() {
        String url = "";
        IAccountService accountService = QBContext.getInstance().getService(IAccountService.class);
        if (accountService != null) {
            AccountInfo info = accountService.getCurrentUserInfo();
            if (info != null && info.isLogined()) {
                // Account type 2 uses unionid as the user id, and other types use getQQorWxId; for
                // type 2 and unionid u1, the URL ends in userId=u1&accountType=2.
                if (2 == info.mType) {
                    url = String.format("https://circle.example/userCenter?userId=%s&accountType=%d", info.unionid, info.mType);
                } else {
                    url = String.format("https://circle.example/userCenter?userId=%s&accountType=%d", info.getQQorWxId(), info.mType);
                }
            }
        }
        return url;
    }

    @Override
    public void execute() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        // The view intent is restricted to the com.tencent.mtt package and carries an
        // internal_back flag before being opened through the function window manager.
        intent.putExtra("internal_back", true);
        intent.setPackage("com.tencent.mtt");

        intent.setData(Uri.parse(buildUserCenterUrl()));
        FunctionWindowManager.getInstance().openWindow(true, intent);

    }
}
