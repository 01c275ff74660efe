/*
 * A rounded image that stretches its picture to fill the view and calls setUrl only when the url,
 * tag or index differ from the last request.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.mtt.external.explorerone.camera.base.RoundCornerImage;

public class ImageLoadView extends RoundCornerImage
{

    private String imageUrl = null;
    private int imageIndex = 0;
    private String imageTag = null;
    private long loadStartTime = 0;
    private byte status = 0;

    public ImageLoadView(Context context, boolean clip)
    {
        super(context, clip);
        setFadeEnabled(false);
        // FIT_XY stretches the image without keeping its aspect ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadSuccess(String url, Bitmap bitmap, long alpha, int index)
    {
        super.onLoadSuccess(url, bitmap, alpha, index);
        long span = System.currentTimeMillis() - loadStartTime;
    }

    public void loadImage(String url, String tag, int index)
    {
        // TextUtils.equals treats two nulls as equal, so repeated null requests also return early.
        if(TextUtils.equals(imageUrl, url) && TextUtils.equals(tag, imageTag) && index == imageIndex)
        {
            return;
        }
        // The tag is cleared on every new request and restored only for a non-empty url.
        clearTag();
        imageUrl = url;
        // For an empty url, the stored url is replaced, the previous index stays stored, the tag is
        // cleared, and setUrl marks the error state.
        if(!TextUtils.isEmpty(url))
        {
            imageTag = tag;
            imageIndex = index;
            imageUrl = url;
            // The start time is recorded only for non-empty urls.
            loadStartTime = System.currentTimeMillis();
            // Only the copy given to setUrl is trimmed; imageUrl keeps the untrimmed string, which
            // the next duplicate check compares.
            url = url.trim();
        }
        setUrl(url);
    }

    @Override
    public void onLoadFailed(String url, Throwable throwable)
    {
        super.onLoadFailed(url, throwable);
        long span = System.currentTimeMillis() - loadStartTime;
    }

    @Override
    public void onActive()
    {
        super.onActive();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    public void clearTag()
    {
        imageTag = null;
    }

    @Override
    public void onDeactive()
    {
        super.onDeactive();
    }

}
