package com.tencent.mtt.external.audio.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mtt.ContextHolder;

/**
 * Opens the player window: the host activity loads {@link #PLAYER_URL}, the same target the
 * media notification's tap uses. args go along as extras.
 */
public final class AudioPlayerDialogController {

    public static final String HOST_ACTIVITY = "com.tencent.mtt.MainActivity";
    public static final String PLAYER_URL = "qb://audioplayer/open_window";
    public static final String KEY_ANIMATED = "animated";

    private AudioPlayerDialogController() {
    }

    public static void show(Bundle args, boolean animated) {
        Context context = ContextHolder.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(context, HOST_ACTIVITY);
        intent.putExtra("url", PLAYER_URL);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra(KEY_ANIMATED, animated);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showDialog(Bundle args, boolean animated) {
        show(args, animated);
    }
}
