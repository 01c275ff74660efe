/*
 * Editor page whose content is a TemplateSelectView and whose tab page is a SourceTabs built
 * lazily from the "mimeType" extra read at construction. create() must run before
 * getContentView(), because the view is only built there. exit() starts PlaySelectActivity rather
 * than closing anything itself, and each activation reports a stat event.
 */
package com.tencent.mtt.video.editor.facechange2;

import android.content.Intent;
import android.view.View;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.BaseEditorPage;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;
import com.tencent.mtt.video.editor.app.picker.SourceTabs;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.quadevo.facechanger.ui.PlaySelectActivity;

public class FaceChangePage extends BaseEditorPage {
    private TemplateSelectView selectView;
    private TabPage tabPage;
    private String mimeType;

    public FaceChangePage(EditorAppContext editorHost, EditorPageHost pageHost) {
        this.editorContext = editorHost;
        this.pageHost = pageHost;
        mimeType = this.editorContext.extras.getString("mimeType");
    }

    @Override
    public void create() {
        super.create();
        // This page is passed in as the view's listener, so the header's exit button ends up
        // calling exit() below.
        selectView = new TemplateSelectView(this.editorContext.context, this, this.pageHost, this.editorContext);
    }

    @Override
    public View getContentView() {
        return this.selectView;
    }

    @Override
    public TabPage getTabPage() {
        // Built on first request and then reused, so every later call returns the same SourceTabs
        // instance.
        if (tabPage == null) {
            tabPage = new SourceTabs(editorContext.context, mimeType);
        }
        return tabPage;
    }

    @Override
    public void exit() {
        Intent intent = new Intent(ContextHolder.getAppContext(), PlaySelectActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextHolder.getAppContext().startActivity(intent);
    }

    @Override
    public void onActive() {
        super.onActive();
        StatManager.getInstance().reportEvent("AWSP117");
    }
}
