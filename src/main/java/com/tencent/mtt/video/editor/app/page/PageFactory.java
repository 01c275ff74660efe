package com.tencent.mtt.video.editor.app.page;

import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.record.RecordPage;
import com.tencent.mtt.video.editor.app.record.TabbedRecordPage;

/**
 * Builds the editor page for a qb://videorecord address, and opens pages by the numbers the pages
 * use (EditorAppContext.navigator, also named router): 2 the editor, 4 the cut page.
 * qb://videorecord/facechanger is the face-change template page, qb://videorecord the record page
 * with its source tabs (picker, photo, shoot, templates).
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

    public void open(int pageId, EditorAppContext context, EditorPageHost host) {
        openPage(pageId, context, host);
    }
}
