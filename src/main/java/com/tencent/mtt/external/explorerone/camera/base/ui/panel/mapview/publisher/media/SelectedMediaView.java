/*
 * Shows a post's pictures as a grid of square thumbnails, three columns wide, and keeps the shown
 * bitmaps in mediaList. The constructor adds the given bitmaps first, then decodes the given
 * files. Both paths go through add, which drops null bitmaps and anything past the ninth. pickMore
 * opens the system picker for images. Each picked file that actually lands in the grid is then
 * registered with the publisher's task helper, so it is posted too.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.BasePublisher;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;

/**
 * The pictures of a post, three a row. More can be picked (they are posted too) up to nine in all.
 */
public class SelectedMediaView extends GridLayout {
    /**
     * The cap covers everything together: bitmaps passed in, files decoded at construction and
     * pictures picked later.
     */
    private static final int MAX_COUNT = 9;
    private static final int THUMB_SIZE = 256;

    private final BasePublisher publisher;
    private final ArrayList<Bitmap> mediaList = new ArrayList<Bitmap>();

    public SelectedMediaView(Context context, ArrayList<String> paths, ArrayList<Bitmap> bitmaps, BasePublisher publisher) {
        super(context);
        this.publisher = publisher;
        setColumnCount(3);
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                add(bitmap);
            }
        }
        // Files come after the bitmaps, so when the total exceeds nine the bitmaps take the slots
        // first.
        addFiles(paths);
    }

    public ArrayList<Bitmap> getMediaList() {
        return mediaList;
    }

    /** Picks more pictures, which join the post. */
    public void pickMore() {
        new MediaPicker(new MediaPicker.MediaPickerCallback() {
            @Override
            public void onMediaPicked(ArrayList<String> paths, ArrayList<String> sources, ArrayList<Long> durations, boolean shouldCompress) {
                for (String path : paths) {
                    // The size before and after shows whether add accepted the picture. A file
                    // that could not be decoded, or that arrived when the grid was already full,
                    // is not registered for posting.
                    int count = mediaList.size();
                    ArrayList<String> single = new ArrayList<String>();
                    single.add(path);
                    addFiles(single);
                    if (mediaList.size() > count) {
                        publisher.getTaskHelper().addFile(path);
                    }
                }
            }
        }).pickMedia("image/*", 0, getContext());
    }

    private void addFiles(ArrayList<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // The first pass reads only the image size. The second decodes a thumbnail scaled by
            // the longer side over 256: for example, 4000x3000 gives 15, while a 200-pixel image
            // gives 0, which is raised to 1. An unreadable file decodes to null and is dropped by
            // add.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
            options.inJustDecodeBounds = false;
            add(BitmapFactory.decodeFile(path, options));
        }
    }

    private void add(Bitmap bitmap) {
        if (bitmap == null || mediaList.size() >= MAX_COUNT) {
            return;
        }
        mediaList.add(bitmap);
        // Each cell is a third of the screen width minus both side paddings. For example, (1080 -
        // 2*48) / 3 = 328; with a 4-pixel gap the image is 320 pixels with a 4-pixel margin on
        // every side, which fills the 328-pixel cell.
        int side = (getResources().getDisplayMetrics().widthPixels - BasePublisher.horizontalPadding * 2) / 3;
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(bitmap);
        int gap = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.tinySpacing);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = side - gap * 2;
        params.height = side - gap * 2;
        params.setMargins(gap, gap, gap, gap);
        addView(view, params);
    }
}
