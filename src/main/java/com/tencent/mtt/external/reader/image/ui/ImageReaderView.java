/*
 * Builds the reader in three layers. The black frame is at the bottom. Above it is a ViewPager
 * with one picture per page and a last page that holds the image-set list. The top bar lies over
 * both. Pages creates the picture views when the pager asks for them and reuses the one set list
 * for the last page. detailOf turns the pictures into that list's header and rows. The constructor
 * expects a non-empty list and an index within it.
 */
package com.tencent.mtt.external.reader.image.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.reader.image.facade.ReaderImage;
import com.tencent.mtt.external.reader.image.view.ImageSetAdapter;
import com.tencent.mtt.external.reader.image.view.ImageSetData;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The image reader's view: a pager with one picture a page, then the image-set page, a list
 * ({@link ImageSetAdapter}) with a header (the first picture and the count) and one row a picture. Over them
 * the top bar ({@link ImageViewer}): back (its listener closes the reader) and a button that turns to the
 * image-set page.
 */
public class ImageReaderView extends FrameLayout {
    private final List<? extends ReaderImage> images;
    private final ViewPager pager;
    private final EditableRecyclerView setList;

    public ImageReaderView(Context context, List<? extends ReaderImage> images, int index, ImageViewer.ViewerListener listener) {
        super(context);
        this.images = images;
        setBackgroundColor(Color.BLACK);

        setList = new EditableRecyclerView(context);
        setList.setBackgroundColor(Color.WHITE);
        ImageSetAdapter setAdapter = new ImageSetAdapter(setList);
        // detailOf reads the first picture, so an empty list would throw here.
        setAdapter.setDetail(detailOf(images));
        setList.setAdapter(setAdapter);

        pager = new ViewPager(context);
        pager.setAdapter(new Pages());
        // The page to open on; its caller clamps it to a picture.
        pager.setCurrentItem(index);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Shows the left and center parts and hides the right one. The left text must be set
        // before build, because build reads it into the back button.
        ImageViewer bar = new ImageViewer(context, listener, true, true, false);
        // Half-transparent black, so the picture shows through the bar.
        bar.setBackgroundColor(0x80000000);
        bar.setLeftText(ResourceUtils.getString(R.string.readerBack));
        bar.build();
        bar.setCenterButton(ResourceUtils.getString(R.string.imageSetButton), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position images.size() is the last page, the image set; with 3 pictures that is
                // page 3.
                pager.setCurrentItem(ImageReaderView.this.images.size());
            }
        });
        // Added after the pager, so the frame draws the bar over the pictures.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(48), Gravity.TOP));
    }

    /** The image set of the pictures: titled with their count, a row for each (its thumbnail, its name; a tap opens it). */
    private static ImageSetData.ImageSetDetail detailOf(List<? extends ReaderImage> images) {
        ImageSetData.ImageSetDetail detail = new ImageSetData.ImageSetDetail();
        // The header uses the first picture and its referer.
        detail.logoUrl = images.get(0).url;
        detail.referer = images.get(0).referer;
        detail.title = ResourceUtils.formatString(R.string.imageSetCount, images.size());
        detail.items = new ArrayList<>();
        for (ReaderImage image : images) {
            ImageSetData.ImageSetItem item = new ImageSetData.ImageSetItem();
            item.type = 1;
            item.url = image.url;
            // A row shows the thumbnail when there is one, and otherwise the full picture.
            item.imageUrl = image.thumbUrl != null ? image.thumbUrl : image.url;
            item.referer = image.referer;
            item.title = Uri.parse(image.url).getLastPathSegment();
            detail.items.add(item);
        }
        return detail;
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            // One page per picture, plus the image-set page.
            return images.size() + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The set list is a single view kept for the whole pager. Any position at or past the
            // picture count gets it.
            View page = setList;
            if (position < images.size()) {
                UrlImageView picture = new UrlImageView(getContext());
                picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                picture.setReferer(images.get(position).referer);
                picture.setUrl(images.get(position).url);
                page = picture;
            }
            container.addView(page, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object page) {
            // Removing the page frees the single set list of its parent. The pager can then add it
            // again, since a view that still has a parent cannot be added again.
            container.removeView((View) page);
        }

        @Override
        public boolean isViewFromObject(View view, Object page) {
            return view == page;
        }
    }
}
