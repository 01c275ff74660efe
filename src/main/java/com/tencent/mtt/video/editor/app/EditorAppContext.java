package com.tencent.mtt.video.editor.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mtt.video.editor.compose.ComposeTask;

/**
 * What the editor's pages share: the context and activity they run in, the extras handed to the
 * export mission, the compose task (project) being edited, and the session listening to it.
 */
public class EditorAppContext {

    /** The current editing session; listener is told of its results. */
    public static class Session {
        public Object listener;
    }

    public Context context;
    public Activity activity;
    public Bundle extras;
    public ComposeTask project;
    public Session session;
}
