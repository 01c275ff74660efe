/*
 * Shows a list of ReaderImage pictures in a full-screen Dialog owned by the current activity, with
 * an ImageReaderView as its content. Opening a reader first dismisses the one already open. The
 * single instance remembers that dialog in window. The five-argument form and the url form both
 * lead to the four-argument form. The url form wraps the url in one picture with no thumbnail.
 */
package com.tencent.mtt.external.reader.image;

import android.app.Dialog;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.external.reader.image.facade.IImageReaderOpen;
import com.tencent.mtt.external.reader.image.facade.ImageReaderParams;
import com.tencent.mtt.external.reader.image.facade.ReaderImage;
import com.tencent.mtt.external.reader.image.ui.ImageReaderView;
import com.tencent.mtt.external.reader.image.ui.ImageViewer;

import java.util.Collections;
import java.util.List;

/**
 * The image reader the program serves for {@link IImageReaderOpen}: a full-screen window over the current
 * activity showing an {@link ImageReaderView} (the pictures, then their image set). Its top bar's back button
 * and the back key close it.
 */
@ServiceImpl(service = IImageReaderOpen.class, createMethod = CreateMethod.GET)
public class ImageReaderService implements IImageReaderOpen {
    /**
     * There is one instance, so window can track the open reader from one call to the next.
     */
    private static final ImageReaderService INSTANCE = new ImageReaderService();
    private Dialog window;

    public static ImageReaderService getInstance() {
        return INSTANCE;
    }

    @Override
    public void showImgUrlsWithThumpImgs(List<ReaderImage> imgs, int index, ImageReaderParams params, Object listener) {
        // Nothing opens for a null or empty list, or when there is no activity to own the dialog.
        // ImageReaderView reads the first picture, so the empty check must stay.
        if (imgs == null || imgs.isEmpty() || FunctionWindowManager.getInstance().getCurrentActivity() == null) {
            return;
        }
        close();
        final Dialog dialog = new Dialog(FunctionWindowManager.getInstance().getCurrentActivity(),
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Clamps index into the list. With 3 pictures, index 7 gives min(7, 2) = 2, and index -1
        // gives max(0, -1) = 0.
        dialog.setContentView(new ImageReaderView(dialog.getContext(), imgs, Math.max(0, Math.min(index, imgs.size() - 1)),
                new ImageViewer.ViewerListener() {
                    @Override
                    public void onToggle(boolean visible) {
                        // The bar's back button sends false. That dismisses the dialog captured
                        // here, not whatever window holds later.
                        if (!visible) {
                            dialog.dismiss();
                        }
                    }
                }));
        // Kept so that the next open can dismiss this dialog.
        window = dialog;
        dialog.show();
    }

    @Override
    public void showImgUrlsWithThumpImgs(List<ReaderImage> imgs, int index, ImageReaderParams params, Object listener,
            boolean fromGallery) {
        showImgUrlsWithThumpImgs(imgs, index, params, listener);
    }

    @Override
    public void showImgUrlsWithThumpImgsWithDefault(String url, String referer) {
        ReaderImage image = new ReaderImage(url, null);
        image.referer = referer;
        showImgUrlsWithThumpImgs(Collections.singletonList(image), 0, new ImageReaderParams(), null);
    }

    /** One reader at a time: a new one closes the one still open. */
    private void close() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        window = null;
    }
}
