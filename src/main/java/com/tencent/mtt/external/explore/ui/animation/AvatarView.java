/*
 * Draws an entity as an avatar bitmap with its name text centred on the avatar circle, and when an
 * image arrives it builds a blurred halo bitmap on a background task. setEntityInfo stores the
 * entity, its name and type, may start loadImage, and loads a resource bitmap whose size sets the
 * source rectangle. onSizeChanged fixes the circle centre, the destination rectangle and the text
 * metrics. dispatchDraw draws the image only once imageLoaded is set, then the name. For a loaded
 * bitmap, the task crops it to a circle, adds a white blurred edge, blurs the result and hands it
 * to the ImageListener.
 */
package com.tencent.mtt.external.explore.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.type.EntityType;
import com.tencent.mtt.external.explore.common.ExploreDimens;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.ui.base.BaseEntityView;
import com.quadevo.facechanger.AppResources;

public class AvatarView extends BaseEntityView
{
    private EntityInfo entityInfo;
    
    private final int unsetColor = -1;
    private final int scale = 1;
    private final String emptyText="";
    private final int maxLines = 1;
    private final float textRatio=0.32f;
    private final float shadowRatio=0.8f;

    /**
     * Scales the view size into the text size, so 0.32 with size 100 gives 32 px text and a 32 px
     * gap between the two name lines.
     */
    private float textSizeRatio=0.32f;
    
    private Bitmap defaultBitmap=null;
    private Bitmap selectedBitmap=null;
    private EntityType entityType;
    private String text="";
    private int textColor=-1;
    private float size=0f;
    private Rect srcRect;
    private Rect dstRect;
    private Paint bitmapPaint=null;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
    private int centerX;
    private int centerY;
    /**
     * Opacity from 0 to 255, applied to both the bitmap paint and the text paint at draw time.
     */
    private int alpha=255;
    private boolean useDefault=true;
    /**
     * Gates drawImage in dispatchDraw; it is set by a successful load or by an empty image url,
     * and cleared by a failed load.
     */
    private boolean imageLoaded=false;
    /**
     * When true, the blur task in onImageLoaded runs even if the entity has blur disabled.
     */
    private boolean forceBlur=false;

    private AvatarView.ImageListener listener;
    
    private int textPadding;
    
    /**
     * textColor is read before initPaints so the new text paint starts with the resource colour;
     * maskPaint must exist before createShadowBitmap uses it.
     */
    public AvatarView(Context context,boolean isLazyInit) {
        super(context,isLazyInit);
        entityType= EntityType.ENTITY_TYPE_DEFAULT;
        textColor = ResourceUtils.getColor(AppResources.ColorRes2.avatar_text);
        textOffsetY = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.avatar_text_offset);
        maskPaint = new Paint();
        blurMaskFilter = null;
        initPaints();
    }
    
    /**
     * Receives the finished halo bitmap; the mask argument is passed as null by onImageLoaded.
     */
    public interface ImageListener {
        void onBlurReady(Bitmap mask, Bitmap shadow);        
    }

    /**
     * Returns a bitmap padded by SHADOW_PADDING on each side, holding a blurred white copy of
     * src's alpha with src drawn unblurred on top, or null for a null or recycled src.
     */
    private Bitmap createShadowBitmap(Bitmap src, int radius)
    {        
        if (src == null || src.isRecycled())
            return null;
        
        // The filter is built once and kept, so the radius passed on later calls has no effect.
        if (blurMaskFilter == null)
        {
            blurMaskFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        }
                       
        maskPaint.reset();
        maskPaint.setMaskFilter(blurMaskFilter);
        
        int [] offset = new int[2]; 
        // extractAlpha with a blur mask can return a bitmap larger than src; offset is filled but
        // the code centres the result instead.
        Bitmap alpha = src.extractAlpha(maskPaint, offset);
        Bitmap shadow = Bitmap.createBitmap(src.getWidth() + ExploreDimens.SHADOW_PADDING*2,
                                            src.getHeight() + ExploreDimens.SHADOW_PADDING*2, Bitmap.Config.ARGB_8888);        
        Canvas shadowCanvas = new Canvas(shadow);
        maskPaint.reset();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);        
        // An alpha-only bitmap is drawn in the paint colour, so the halo comes out white.
        maskPaint.setColor(0xffffffff);
        
        // Centres the blurred alpha in the padded bitmap, clamping to 0 when it is wider or taller
        // than the padded area.
        int left = (shadow.getWidth() - alpha.getWidth())/2;
        if (left < 0)
            left = 0;
        
        int top = (shadow.getHeight() - alpha.getHeight())/2;
        if (top < 0)
            top = 0;
        
        shadowCanvas.drawBitmap(alpha, left, top, maskPaint);
        // Draws the sharp source over the halo at the same padding offset, so the halo only shows
        // around its edge.
        shadowCanvas.drawBitmap(src, ExploreDimens.SHADOW_PADDING, ExploreDimens.SHADOW_PADDING, null);
                
        // The extracted alpha is only needed for this drawing, so it is freed right away.
        alpha.recycle();
        
        return shadow;               
    }
    
    /**
     * Returns a square bitmap with src scaled into it and cut to a circle of radius rx, with ry as
     * a transparent margin on every side; returns null for a null or recycled src, rx of 0, or
     * when allocation runs out of memory.
     */
    public static Bitmap createCircleBitmap(Bitmap src, int rx, int ry)
    {   
        Bitmap target = null;
        if (src == null || src.isRecycled())
            return null;
        
        if (rx == 0)
            return null;
        
        // With rx 40 and ry 0 this gives an 80 by 80 bitmap; with ry 5 it gives 90 by 90, the
        // image drawn into 5..85.
        final int width = (rx + ry)*2;
        final int height = (rx + ry)*2;
        
        // An OutOfMemoryError leaves target null, so the method returns null instead of throwing.
        try        
        {
            target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        catch(OutOfMemoryError e) {
            
        }
        if (target != null)
        {   
            Canvas canvas = new Canvas(target); 
    
            Paint paint = new Paint();
    
            Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
            // The source is stretched into the square inside the margin, whatever its own aspect
            // ratio.
            RectF dstRect = new RectF(ry, ry, width - ry, height - ry);
    
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setColor(0xffffffff);
            
            PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 
                    Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(drawFilter);
    
            paint.setStyle(Paint.Style.FILL);
            // The circle acts as a mask: SRC_IN keeps only the part of the source inside it
            int layer = canvas.saveLayer(dstRect, null, 
                                Canvas.MATRIX_SAVE_FLAG|Canvas.CLIP_SAVE_FLAG|
                                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.FULL_COLOR_LAYER_SAVE_FLAG|
                                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawCircle(width / 2, height / 2, rx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));            
            canvas.drawBitmap(src, srcRect, dstRect, paint);   
            canvas.restoreToCount(layer);
        }
        return target;
    }
    
    
    private BlurMaskFilter blurMaskFilter;
    Paint maskPaint;
    int textOffsetY;
    
    /**
     * text starts empty, so before setEntityInfo supplies a name this returns before touching
     * entityInfo; hidden names and placeholders draw nothing.
     */
    private void drawName(Canvas canvas)
    {
        if (!TextUtils.isEmpty(text))
        {
            if (!entityInfo.isNameHidden() && !entityInfo.isPlaceholder())
            {
                textPaint.setAlpha(alpha);
                drawTextLines(canvas);
            }
        }
    }
    
    /**
     * Splits names longer than 5 characters over two lines: "ABCDEFGHIJK" becomes "ABCDE" and
     * "FGHI...", while 7 characters give "ABCDE" and the last 2. Baselines add half of |top +
     * bottom| to centerY to centre the glyphs vertically; the first line sits one text size above
     * the second.
     */
    private void drawTextLines(Canvas canvas)
    {
        // Done here rather than when textColor changes, so the paint picks up a new colour on the
        // next draw.
        syncTextColor();
                     
        if (fontMetrics != null)
        {            
            int len = 0;
            if (!TextUtils.isEmpty(text))
                len = text.length();
            
            if (len > 5)
            {
                String line1 = text.substring(0, 5);
                drawTextLine(canvas, textPaint, centerX,
                        centerY + Math.abs(fontMetrics.top + fontMetrics.bottom)/2
                        + textOffsetY - textSizeRatio*size, line1, textPadding);
            
                String line2 = null;
                // Only characters 5 to 8 are kept, so a 9-character name shows its last 4 without
                // "...", and 10 or more characters are cut with "...".
                if (len > 9)
                    line2 = text.substring(5, 9)+ "...";
                else
                    line2 = text.substring(5, len);
                drawTextLine(canvas, textPaint, centerX,
                        centerY + Math.abs(fontMetrics.top + fontMetrics.bottom)/2 + textOffsetY, line2, textPadding);
            }
            else if (len > 0 && entityInfo.isHighlighted())
            {
                String line1 = text.substring(0, len);
                drawTextLine(canvas, textPaint, centerX,
                        centerY + Math.abs(fontMetrics.top + fontMetrics.bottom)/2 + textOffsetY, line1, textPadding);                
            }
            else
                drawTextLine(canvas, textPaint, centerX,
                    centerY + Math.abs(fontMetrics.top + fontMetrics.bottom)/2, text, textPadding);
        }
    }
    
    /**
     * Both rectangles are created empty here and filled later by setEntityInfo and onSizeChanged.
     */
    private void initPaints()
    {
       bitmapPaint = new Paint();
       bitmapPaint.setAntiAlias(true);
       bitmapPaint.setFilterBitmap(true);
       
       dstRect = new Rect();
       srcRect = new Rect();
       
       
       textPaint = new Paint();
       textPaint.setColor(textColor);
       textPaint.setAntiAlias(true);
       textPaint.setTextAlign(Paint.Align.CENTER);
       textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
       textPaint.setStrokeWidth(1);
    }
    
    /**
     * Text size follows the size field at the moment of the call, so a later setSize only affects
     * text after the next onSizeChanged.
     */
    private void updateTextMetrics()
    {
        textPaint.setTextSize(textSizeRatio*size);      
        fontMetrics = textPaint.getFontMetrics();
    }
    
    private void syncTextColor()
    {
        // setColor also resets alpha, so alpha is reapplied right after it.
        if (textColor != textPaint.getColor())
        {
            textPaint.setColor(textColor);
            textPaint.setAlpha(alpha);
        }        
    }
    
    /**
     * Keeps a local copy used for the text size and as the crop radius in onImageLoaded.
     */
    @Override
    public void setSize(float size)
    {
        super.setSize(size);
        this.size = size;
    }
        
    /**
     * A non-placeholder draws the selected bitmap only when it is highlighted or useDefault is set
     * and its type matches the display type, else the default bitmap; a placeholder draws only the
     * selected bitmap. entityInfo must be non-null here.
     */
    public void drawImage(Canvas canvas)
    {
        bitmapPaint.setAlpha(alpha);
        
        if (!entityInfo.isPlaceholder())
        {          
            // The default bitmap is loaded lazily, and only when the entity type differs from the
            // display type.
            if ((defaultBitmap==null || defaultBitmap.isRecycled()) && entityType != entityInfo.getDisplayType())
            {                
                if (entityInfo.isHighlighted())
                {
                    defaultBitmap = ResourceUtils.getBitmap(AppResources.DrawableRes2.avatar_default);
                }
                else
                {
                    defaultBitmap = ResourceUtils.getBitmap(AppResources.DrawableRes2.avatar_default);
                }
            }
            
            boolean drawSelected = false;      
            
            // Non-highlighted entities with useDefault off always use the default bitmap.
            if (!entityInfo.isHighlighted() && !useDefault)
            {
                if (defaultBitmap != null && !defaultBitmap.isRecycled())
                    canvas.drawBitmap(defaultBitmap, srcRect, dstRect, bitmapPaint);
            }
            else
            {
                if (entityType == entityInfo.getDisplayType())
                {
                    if (selectedBitmap != null && !selectedBitmap.isRecycled())
                    {
                        canvas.drawBitmap(selectedBitmap, srcRect, dstRect, bitmapPaint);   
                        drawSelected = true;
                    }
                }
                
                // Falls back to the default bitmap when the selected one was not drawn, so
                // something is shown when the types differ.
                if (!drawSelected)
                {
                    if (defaultBitmap != null && !defaultBitmap.isRecycled())
                        canvas.drawBitmap(defaultBitmap, srcRect, dstRect, bitmapPaint);
                }
            }                        
        }
        else
        {
            if (selectedBitmap != null && !selectedBitmap.isRecycled())
                canvas.drawBitmap(selectedBitmap, srcRect, dstRect, bitmapPaint);
        }
    }
    
    public void drawTextLine(Canvas canvas, Paint textPaint, 
            float centerX, float baseline, String text, int padding)
    {
        canvas.drawText(text, centerX, baseline, textPaint);
    }
    
    /**
     * A null entity is stored but nothing else changes; for a non-placeholder this also records
     * the type and, if useDefault is set, starts loadImage.
     */
    public void setEntityInfo(EntityInfo entityInfo)
    {
        this.entityInfo = entityInfo;
        if (this.entityInfo != null)
        {
            entityId = this.entityInfo.getEntityId();                            
            text = this.entityInfo.getName();
            
            if (!this.entityInfo.isPlaceholder())
            {
                this.entityType = this.entityInfo.getEntityType();
                if (useDefault)
                    loadImage();
                if (selectedBitmap == null || selectedBitmap.isRecycled())
                {
                    if (this.entityInfo.isHighlighted())                
                       selectedBitmap = ResourceUtils.getBitmap(AppResources.DrawableRes2.avatar_default);
                    else
                        selectedBitmap = ResourceUtils.getBitmap(AppResources.DrawableRes2.avatar_default);
                }
                // srcRect takes the selected bitmap's size and is used for every bitmap drawImage
                // draws.
                srcRect.set(0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight());
            }
        }
    }
    
    public void setListener(AvatarView.ImageListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap, long observerId, int uniQueId)
    {
        super.onImageLoaded(url, bitmap, observerId, uniQueId);

        imageLoaded = true;
        
        // No blur is built for a null bitmap, or when the entity disables blur and forceBlur is
        // off.
        if (bitmap != null && (!entityInfo.isBlurDisabled() || forceBlur))
        {
           BrowserExecutorSupplier.postForBackgroundTasks(new BrowserExecutorSupplier.BackgroundRunable()
                    {
                        Bitmap srcBitmap;
                        Bitmap blurredBitmap;
                        Bitmap shadowBitmap = null;

                        @Override
                        public void doRun()
                        {
                            try
                            {
                                // Crops to a circle of radius size with no margin, so the result
                                // is 2 × size pixels square.
                                srcBitmap = createCircleBitmap(bitmap, (int)size, 0);
                                shadowBitmap = createShadowBitmap(srcBitmap, ExploreDimens.SHADOW_RADIUS);
                                blurredBitmap = BitmapUtils.blur(shadowBitmap, 1, 25);
                            }
                            catch(Throwable e)
                            {
                                // Any failure in the chain frees the intermediate bitmaps and
                                // leaves blurredBitmap null, so the listener is not called.
                                if (srcBitmap != null)
                                {
                                    srcBitmap.recycle();
                                    srcBitmap = null;
                                }
                                
                                if (shadowBitmap != null)
                                {
                                    shadowBitmap.recycle();
                                    shadowBitmap = null;
                                }
                                
                                blurredBitmap = null;
                            }
                            
                            // On success both intermediates are freed before the blurred bitmap is
                            // passed on; only that bitmap outlives the task.
                            if (srcBitmap != null && blurredBitmap != null)
                            {
                                if (srcBitmap != null)
                                {
                                    srcBitmap.recycle();
                                    srcBitmap = null;
                                }                                
                                if (shadowBitmap != null)
                                {
                                    shadowBitmap.recycle();
                                    shadowBitmap = null;
                                }                                
                                
                                // The listener is called from inside the background task with the
                                // blurred bitmap as the shadow.
                                if (listener != null)
                                {
                                    listener.onBlurReady(null, blurredBitmap);
                                }
                            }
                        }
                    });
        }
    }
    
    @Override
    public void onImageLoadFailed(String url, Throwable e)
    {
        super.onImageLoadFailed(url, e);
        imageLoaded = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The image and name are drawn after the children, so they appear on top of them.
        super.dispatchDraw(canvas);
        
        if (imageLoaded) {
            drawImage(canvas);
        }

        drawName(canvas);
    }
   
    public void setAlpha(int alpha)
    {
        this.alpha = alpha;
    }
        
    public void setForceBlur(boolean b)
    {
        forceBlur = b;
    }
    
    /**
     * The radius is half the smaller inner dimension and the centre sits radius in from the left
     * and top padding: with w 120, h 100 and padding 10, the inner area is 100 by 80, radius 40,
     * centre (50, 50).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        
        final int width = w - paddingLeft - getPaddingRight();
    	final int height = h - paddingTop - getPaddingBottom();
    	int radius;
    	
    	if (width < height)
    	    radius = width/2;
    	else
    	    radius = height/2;
                  
        this.centerX = radius + paddingLeft;
        this.centerY = radius + paddingTop;        

        updateTextMetrics();

        // The destination covers the whole inner area, so in the example above the image is
        // stretched into (10, 10, 110, 90).
        dstRect.set(paddingLeft, paddingTop, paddingLeft + width, paddingTop + height);
    }
    
    /**
     * Does nothing without an entity; an empty url marks the image as loaded at once so drawImage
     * shows the resource bitmaps.
     */
    public void loadImage()
    {
        if (entityInfo != null)
        {
            final String url = entityInfo.getImageInfo().url;         
            if (!TextUtils.isEmpty(url))
                loadUrl(url);
            else
                imageLoaded = true;
        }
    }
    
}
