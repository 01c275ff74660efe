package com.tencent.mtt.browser.file.export.ui.adapter;

import android.content.Intent;

import com.tencent.mtt.base.functionwindow.FunctionTitleBar.MenuItem;
import com.tencent.mtt.browser.file.export.FileDataSet;
import com.tencent.mtt.browser.file.export.ui.adapter.strategys.DataStrategy;
import com.tencent.mtt.external.story.model.ImageFileInfo;

import java.util.ArrayList;

/**
 * A tab of the file manager (FileManagerBusiness): it hears the page's course and the files and
 * pictures loaded for it, and gives the title bar it wants, normally and in edit mode.
 */
public interface FileTabPage {
    void onActive();

    /** State 0: the page is in front again. */
    void onPageStateChanged(byte state);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onFilesLoaded(FileDataSet files);

    void onImagesLoaded(ArrayList<ImageFileInfo> selectedImages);

    void onLoadFinished(boolean checked);

    void onLoadStates(boolean[] checkeds);

    void onPageShow();

    void onPageHide();

    void onPageStop();

    void destroy();

    DataStrategy getDataStrategy();

    MenuItem getDefaultConfig();

    MenuItem getEditConfig(int mode);
}
