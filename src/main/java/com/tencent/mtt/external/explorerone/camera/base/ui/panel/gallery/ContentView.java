/*
 * Shows a gallery cover: the first image fills the frame, a title sits over a dark gradient at the
 * top and an image count over a gradient at the bottom. The constructor makes one rounded,
 * center-cropped image view, and each show call clears the frame and rebuilds the overlays around
 * it. Tapping the frame records the jump URL if one is given. It then opens all the given images
 * in the image reader service on the main thread, starting from the first.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.gallery;

import app.regions.MenuResIds;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.camera.base.RoundCornerImage;
import com.tencent.mtt.external.explorerone.camera.util.ClickTracker;
import com.tencent.mtt.external.reader.image.facade.IImageReaderOpen;
import com.tencent.mtt.external.reader.image.facade.ImageReaderParams;
import com.tencent.mtt.external.reader.image.facade.ReaderImage;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import java.util.ArrayList;
import java.util.LinkedList;

import com.quadevo.facechanger.AppResources;

public class ContentView extends QBFrameLayout {

    private UrlImageView imageView;

    public ContentView(Context context) {
        super(context);
        // Created once and added again on each show, since show removes all children first.
        imageView = new RoundCornerImage(getContext(), false);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    public void show(final ArrayList<String> imageUrls, String title, String count, final String jumpUrl) {
        // Clears the previous call's image and overlays, so repeated calls do not stack text
        // views.
        removeAllViews();

        // Only the first URL is displayed; imageUrls must hold at least one entry, or get(0)
        // throws IndexOutOfBoundsException.
        imageView.setImageUrl(imageUrls.get(0));
        addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        QBTextView titleText = new QBTextView(getContext());
        // The title's background is a top-to-bottom gradient from a translucent dark tone to fully
        // transparent.
        titleText.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xb2000000, 0x00000000}));
        titleText.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.bodyTextSize));
        titleText.setTextColorId(AppResources.ColorRes2.galleryText);
        titleText.setText(title);
        // Padding goes on the left and top only, using the same dimension as the count's right and
        // bottom padding.
        titleText.setPadding(ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon09),ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon09),0,0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        addView(titleText,params);

        QBTextView  countText = new QBTextView(getContext());
        countText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        countText.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0x00000000, 0x80000000}));
        countText.setPadding(0,0,ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon09),ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon09));
        countText.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.bodyTextSize));
        countText.setTextColorId(AppResources.ColorRes2.galleryText);
        // A fixed suffix character is appended only when a count is given; otherwise the bottom
        // strip shows no text.
        if(!TextUtils.isEmpty(count)) {
            countText.setText(count + "\u56fe");
        }

        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM;
        addView(countText,params2);

        // Replaces any listener from an earlier show call, so a tap uses only the latest image
        // list and jump URL.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the jump URL serves only as the tracking id, and an empty one skips
                // tracking.
                if(!TextUtils.isEmpty(jumpUrl)) {
                    ClickTracker.track(jumpUrl);
                }
                // Every URL becomes a reader image with a null second argument, kept in the same
                // order as imageUrls.
                final LinkedList<ReaderImage> list = new LinkedList<ReaderImage>();
                int size = imageUrls.size();
                for(int i =0;i < size;i++){
                    list.add(new ReaderImage(imageUrls.get(i),null));
                }
                // Posts the reader launch as a task for the main thread.
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        IImageReaderOpen open = QBContext.getInstance().getService(IImageReaderOpen.class);
                        // If the reader service is not available, the tap does nothing beyond the
                        // tracking above.
                        if(open != null){
                            ImageReaderParams config = new ImageReaderParams();
                            config.showMenu = false;
                            config.extraData = null;
                            // Opens at index 0 with the menu hidden and no extra data.
                            open.showImgUrlsWithThumpImgs(list,0,config,null,true);
                        }
                    }
                });
            }
        });
    }
}
