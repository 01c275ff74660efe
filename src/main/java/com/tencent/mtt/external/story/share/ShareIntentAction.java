/*
 * Sends the file at path straight to a fixed app chosen by type, using a system send intent, and
 * then ends the flow with show(null).
 */
package com.tencent.mtt.external.story.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.tencent.common.utils.SystemShareUtils;
import com.tencent.mtt.ContextHolder;

import java.util.List;

public class ShareIntentAction extends StoryAction {

    private int type = 4;

    public ShareIntentAction(int type) {
        this.type = type;
    }

    @Override
    public void start() {
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    private void launchShareActivity(String packageName, String name) {
        try {
            Intent intent = SystemShareUtils.createFileSendIntent(new String[]{path});
            final List<ResolveInfo> resolveInfos = ContextHolder.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
            // The intent is pinned to the activity whose package and class names match, compared
            // case-insensitively; with no match it stays unpinned. The scan stops at the first
            // entry lacking activity info.
            for (ResolveInfo info : resolveInfos) {
                if (info == null || info.activityInfo == null) {
                    break;
                }
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo.name != null && (activityInfo.name.equalsIgnoreCase(name)) && activityInfo.packageName.equalsIgnoreCase(packageName)) {
                    intent.setClassName(activityInfo.packageName, activityInfo.name);
                }
            }

            // The application context is not an activity, so a new-task flag is required to start
            // an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextHolder.getAppContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void execute() {
        // Only types 8 and 2 launch anything. The flow ends either way, even when launching
        // throws, because the exception is swallowed.
        if (type == 8) {
            launchShareActivity("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        } else if (type == 2) {
            launchShareActivity("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        }

        controller.show(null);
    }
}
