package com.tencent.mtt.external.reader.image.facade;

import com.tencent.common.manifest.annotation.Service;

import java.util.List;

/** Opens the picture viewer. */
@Service
public interface IImageReaderOpen {
    /** Shows imgs from index; listener (may be null) hears about the viewer. */
    void showImgUrlsWithThumpImgs(List<ReaderImage> imgs, int index, ImageReaderParams params, Object listener);

    /** The same, asked by the camera's gallery (fromGallery true); the viewer does not tell it apart. */
    void showImgUrlsWithThumpImgs(List<ReaderImage> imgs, int index, ImageReaderParams params, Object listener,
            boolean fromGallery);

    /** Shows the picture at url, downloaded from the page referer. */
    void showImgUrlsWithThumpImgsWithDefault(String url, String referer);
}
