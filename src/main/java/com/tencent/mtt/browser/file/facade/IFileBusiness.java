package com.tencent.mtt.browser.file.facade;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * The file service's picker: a view listing the device's files of an accept type ("image/*",
 * "video/*"). A pick calls the callback with action 1 and a bundle holding "file_type" (2 picture,
 * 3 video) and "filePath_List"; back calls it with action 3.
 */
public interface IFileBusiness {

    interface FileCallback {
        int onFileAction(int action, Bundle data);
    }

    /** The same callback under the name the mode pages use. */
    interface FileSelectListener extends FileCallback {
    }

    /** The same callback under the name the media picker uses: onEvent is onFileAction. */
    interface FileActionListener extends FileCallback {
        int onEvent(int action, Bundle data);

        @Override
        default int onFileAction(int action, Bundle data) {
            return onEvent(action, data);
        }
    }

    /**
     * Options: "file_acceptType", "titleBar_show", "file_bar_title" (the title bar's text),
     * "toolBar_show", "file_selected", "file_from".
     */
    void init(Context context, Bundle options, FileCallback callback);

    ViewGroup getFileView();

    void setEditMode(boolean editMode);

    /** Lists the files again. */
    void active();

    /** Lists the files again (active under the picker's name). */
    default void refresh() {
        active();
    }

    /** The picker view under the media picker's name. */
    default ViewGroup getContentView() {
        return getFileView();
    }

    /** Nothing runs while the list is hidden, so there is nothing to pause. */
    default void pause() {
    }

    void resume();

    /** Drops the view's contents and the callback. */
    void release();

    void destroy();
}
