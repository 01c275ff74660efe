package com.tencent.mtt.video.editor.app.page;

import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.music.MusicPickerPage;
import com.tencent.mtt.video.editor.app.preview.ExportEditorPage;
import com.tencent.mtt.video.editor.app.preview.VideoMissionPage;
import com.tencent.mtt.video.editor.app.record.RecordPage;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.app.record.TabbedRecordPage;

/**
 * Builds the editor page for a qb://videorecord address, and opens pages by the numbers the pages
 * use (EditorAppContext.navigator, also named router): 2 the editor, 4 the cut page.
 * qb://videorecord/facechanger is the face-change template page, qb://videorecord the record page
 * with its source tabs (picker, photo, shoot, templates); /editor and /cut preview the file in the
 * extras (the cut page exports it and opens the editor on the result), /musicpicker picks music.
 */
public class PageFactory {
    static final String PREFIX = "qb://videorecord";

    /** The page for the address; null for an address no page serves. */
    public static EditorPage createPage(String url, EditorAppContext context, EditorPageHost host) {
        if (url == null || !url.startsWith(PREFIX)) {
            return null;
        }
        String path = url.substring(PREFIX.length());
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.isEmpty() || path.equals("/")) {
            return new TabbedRecordPage(context, (PageManager) host, context.extras.getString("mimeType"));
        }
        if (path.equals("/editor") || path.equals("/cut")) {
            // The page edits the file in the extras: the first of filePathList (a page's export), else filePath.
            String[] list = context.extras.getStringArray("filePathList");
            ComposeTask task = new ComposeTask(path.equals("/cut") ? 2 : 0);
            task.inputSource = list != null && list.length > 0 ? list[0] : context.extras.getString("filePath");
            task.execute();
            context.editData = task;
            com.tencent.mtt.video.editor.app.preview.BaseEditorPage page = path.equals("/cut")
                    ? new ExportEditorPage(context, host)
                    : new VideoMissionPage(context, host);
            // Built here: a preview page has no view before onCreate, and its getView needs one.
            page.onCreate();
            return page;
        }
        if (path.equals("/musicpicker")) {
            return new MusicPickerPage(context, host);
        }
        if (path.equals("/facechanger")) {
            return new RecordPage(context, (PageManager) host, null);
        }
        return null;
    }

    /** The address of a page number; null for a number no page has. */
    static String urlOf(int pageId) {
        switch (pageId) {
            case 2:
                return PREFIX + "/editor";
            case 4:
                return PREFIX + "/cut";
            default:
                return null;
        }
    }

    public void openPage(int pageId, EditorAppContext context, EditorPageHost host) {
        EditorPage page = createPage(urlOf(pageId), context, host);
        if (page != null) {
            host.openPage(page);
        }
    }
}
