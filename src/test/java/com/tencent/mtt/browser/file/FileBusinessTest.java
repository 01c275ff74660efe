package com.tencent.mtt.browser.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mtt.browser.file.facade.IFileBusiness;
import com.tencent.mtt.qbcontext.core.QBContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The file picker from the registry, as LocalFilePickPage asks for videos: only videos are listed, a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class FileBusinessTest {

    @Test
    public void videoPickerListsVideosAndPicksOne() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = new File(movies, "clip.mp4");
        assertTrue(video.createNewFile());
        new File(movies, "photo.jpg").createNewFile();

        final Bundle[] picked = new Bundle[1];
        IFileBusiness files = QBContext.getInstance().getService(IFileBusiness.class);
        Bundle options = new Bundle();
        options.putString("file_acceptType", "video/*");
        files.init(RuntimeEnvironment.getApplication(), options, (action, data) -> {
            picked[0] = data;
            return 0;
        });

        ViewGroup list = (ViewGroup) ((ScrollView) files.getFileView().getChildAt(0)).getChildAt(0);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        assertEquals(3, picked[0].getInt("file_type"));
        assertArrayEquals(new String[] {video.getAbsolutePath()}, picked[0].getStringArray("filePath_List"));
    }
}
