package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle;

import android.graphics.Bitmap;

import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.PublisherContentView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

import java.util.ArrayList;

/** A post publisher of a circle, as the publish panel drives it. */
public interface CirclePublisher {
    void setPublishListener(BasePublisher.PublishListener listener);

    /** The pictures the post starts with (ext: their sources, may be null). */
    void setMedia(ArrayList<Bitmap> bitmaps, ArrayList<String> exts, ArrayList<Long> durations, boolean shouldCompress);

    /** The view that shows the publisher's content. */
    void setPublisherView(PublisherContentView view);

    void publish(int type);

    void cancel();

    /** The publisher's content (title, text and media), made on first use. */
    QBLinearLayout getContentView();
}
