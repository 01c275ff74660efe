package com.tencent.mtt.video.editor.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mtt.video.editor.app.page.PageFactory;
import com.tencent.mtt.video.editor.core.ComposeTask;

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
    /** The extras under the name the picker pages use; the page stack sets both to one bundle. */
    public Bundle params;
    /** Opens pages by number; router is the same object. */
    public final PageFactory navigator = new PageFactory();
    public final PageFactory router = navigator;
    public ComposeTask project;
    /** The task the preview pages (qb://videorecord/editor, /cut) edit and export. */
    public ComposeTask editData;
    public Session session;
}
