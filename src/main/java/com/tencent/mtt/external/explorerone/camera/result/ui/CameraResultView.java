/*
 * Shows the translation result of a camera capture in one of two modes: mode 0 is an overlay image
 * built from the current camera frame with the translated blocks drawn on it, and mode 1 is a
 * scrolling list of source and translation pairs. applyBundle parses the translation and
 * re-applies the current mode. The bottom bar's bilingual button toggles the mode through onClick,
 * and its cancel button sends the browser page back. captureBackground builds the overlay at most
 * once per capture or bundle, guarded by isProcessed, and hands the bitmap to showDrawable, which
 * posts the change to a main-looper handler. onCaptureStart and onCaptureEnd bracket a capture
 * through isCaptured; onCaptureEnd clears the result and image, and restoreState replays it with
 * the saved state.
 */
package com.tencent.mtt.external.explorerone.camera.result.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.ui.image.ZoomImageView;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.camera.base.CameraBaseView;
import com.tencent.mtt.external.explorerone.camera.data.TextBlock;
import com.tencent.mtt.external.explorerone.camera.data.TranslateResult;
import com.tencent.mtt.external.explorerone.camera.result.CameraFrame;
import com.tencent.mtt.external.explorerone.camera.overlay.OverlayPainter;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.util.TranslateParser;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;

public class CameraResultView extends CameraBaseView implements View.OnClickListener {
    private ZoomImageView imageView;
    /**
     * Set by onCaptureStart or onActivate and cleared by onCaptureEnd or onDeactivate;
     * onCaptureEnd resets the view only while this is set.
     */
    private boolean isCaptured = false;
    /**
     * State from the latest onCaptureStart that recorded one or from onCaptureEnd; restoreState
     * passes it back to onCaptureEnd.
     */
    private int savedState = 0;
    private int overlayColor = ResourceUtils.getColor(AppResources.ColorRes2.result_background_mask);
    private int borderWidth = ResourceUtils.getColor(AppResources.ColorRes2.result_overlay_text);
    private ResultAdapter adapter;
    private int iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.result_icon_size);
    private QBTextView bilingualTab = null;
    private QBTextView cancelButton = null;
    private QBImageView backIcon = null;
    public Handler handler;
    private ResultRecyclerView resultList = null;
    private TranslateResult translateResult = null;
    final private int defaultMode = 0;
    /**
     * 0 shows the overlay image and 1 the bilingual list; onClick flips it with 1 - mode.
     */
    private int mode = 0;
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Reused across builds to paint the mask over the overlay image.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraResultView(Context context){
        super(context);
        // Bound to the main looper, so its messages and posted runnables run on the UI thread
        // whichever thread sends them; a message with what 0 and a Bitmap in obj shows that
        // bitmap, and any other message is ignored.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        if(msg.obj instanceof Bitmap){
                            showBitmap((Bitmap) msg.obj);
                        }
                        break;
                }
            }
        };
        // View groups skip their own drawing by default; clearing that flag lets this view draw
        // its background and its own content.
        setWillNotDraw(false);
        initLayout();
    }

    /**
     * Cleared after the first touch on the image and never set again, so the hint toast appears
     * once for each instance of this view.
     */
    private boolean showHint = true;
    private void initLayout(){
        imageView = new ZoomImageView(getContext()){
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if(showHint){
                    MttToaster.show("\u53cc\u51fb\u53ef\u7f29\u653e\u56fe\u7247",Toast.LENGTH_SHORT);
                    showHint = false;
                }
                return super.onTouchEvent(event);
            }
        };
        imageView.setGestureListener(new ZoomImageView.GestureListener() {
            @Override
            public void onZoomStart() {

            }

            @Override
            public void onZoomEnd() {
            }

            @Override
            public void onTap(MotionEvent event) {

            }

            @Override
            public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            }
        });

        // The image fills the view, and containerView is added after it, so the list and the
        // bottom bar are drawn over the image.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(imageView,params);

        QBFrameLayout containerView = new QBFrameLayout(this.getContext());
        addView(containerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        resultList = new ResultRecyclerView(getContext());
        adapter = new ResultAdapter(resultList);
        resultList.setItemAdapter(adapter);


        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        resultList.setLayoutParams(params2);
        resultList.setPadding(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.result_list_padding),0,
                ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.result_list_padding),0);
        // The margin is set after setLayoutParams but on the same params object, so it still
        // applies and the list ends one bar height above the bottom.
        params2.bottomMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.result_bottom_bar_height);
        containerView.addView(resultList);
        // Stays hidden until setMode(1).
        resultList.setVisibility(View.GONE);
        QBFrameLayout bottomContainer = new QBFrameLayout(this.getContext());
        bottomContainer.setBackgroundIds(Color.TRANSPARENT, AppResources.ColorRes2.result_bottom_bar_background);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.result_bottom_bar_height));
        layoutParams.gravity = Gravity.BOTTOM;
        containerView.addView(bottomContainer, layoutParams);


        QBLinearLayout switchLayout = new QBLinearLayout(this.getContext());
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams4.gravity = Gravity.CENTER_HORIZONTAL;
        switchLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomContainer.addView(switchLayout, layoutParams4);

        backIcon = new QBImageView(this.getContext());
        backIcon.setImageIds(AppResources.DrawableRes2.result_bar_icon, 0);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        switchLayout.addView(backIcon, layoutParams3);


        cancelButton = new QBTextView(this.getContext());
        cancelButton.setTextColorStateIds(AppResources.ColorRes2.result_button_text,
                AppResources.ColorRes2.result_button_text_pressed, 0, 127);
        cancelButton.setText("\u53d6\u6d88");
        cancelButton.setTextSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.result_button_text_size) );
        // The ids 1 and 0 on the two buttons are the cases onClick switches on; changing either id
        // means changing onClick too.
        cancelButton.setId(1);
        cancelButton.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton.setOnClickListener(this);
        cancelButton.setEnabled(true);
        cancelButton.setPadding(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.result_button_padding), 0, 0, 0);

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.LEFT;
        bottomContainer.addView(cancelButton, layoutParams1);

        bilingualTab = new QBTextView(this.getContext());
        bilingualTab.setTextColorStateIds(AppResources.ColorRes2.result_button_text,
                AppResources.ColorRes2.result_button_text_pressed, 0, 127);
        bilingualTab.setText("\u53cc\u8bed\u5bf9\u7167");
        bilingualTab.setTextSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.result_button_text_size) );
        bilingualTab.setId(0);
        bilingualTab.setGravity(Gravity.CENTER_VERTICAL);
        bilingualTab.setOnClickListener(this);
        bilingualTab.setEnabled(true);



        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.RIGHT;
        bilingualTab.setPadding(0, 0, ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.result_button_padding), 0);
        bottomContainer.addView(bilingualTab, layoutParams2);

    }

    private boolean isProcessed = false;

    /**
     * Builds the overlay image once per capture or bundle. It copies the current frame, turns it upright,
     * covers it with overlayColor, draws the translated blocks and turns it back.
     */
    protected void captureBackground(){
        if(!isProcessed ) {
            // Set before any early return. A missing frame or an out-of-memory failure is
            // therefore not retried until onCaptureEnd or applyBundle clears the flag.
            isProcessed = true;
            CameraFrame frame = CameraController.getInstance().getCurrentFrame();
            if(frame == null) return;
            Bitmap bitmap = frame.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                // The overlay is drawn on a mutable ARGB_8888 copy, so the frame's own bitmap is
                // never painted on.
                Bitmap translatedBkg = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (translatedBkg != null && !translatedBkg.isRecycled()) {
                    if(matrix == null)
                        matrix = new Matrix();
                    matrix.reset();
                    // The angle is truncated to int before both rotation tests, so a value such as
                    // 0.5 counts as no rotation and the frame is used as it is.
                    float rotateAng = frame.getRotation();
                    int centerX = translatedBkg.getWidth() / 2;
                    int centerY = translatedBkg.getHeight() / 2;
                    // rotate the frame upright before the translation overlay is drawn on it
                    if ((int) rotateAng != 0) {
                        // For a quarter turn of a 1280x720 frame, centerX is 640 and centerY 360:
                        // the centre moves to the origin, turns by -rotateAng, and lands at (360,
                        // 640), the middle of the upright 720x1280 image.
                        matrix.postTranslate(-centerX, -centerY);
                        matrix.postRotate(-rotateAng);
                        matrix.postTranslate(centerY, centerX);
                    }
                    Bitmap temp = null;
                    try {
                        temp = Bitmap.createBitmap(translatedBkg, 0, 0, translatedBkg.getWidth(), translatedBkg.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e) {
                        return;
                    }
                    Canvas canvas = new Canvas(temp);
                    paint.setColor(overlayColor);
                    Rect bkg = new Rect(0, 0, temp.getWidth(), temp.getHeight());
                    // The mask covers the whole image, and how much of the frame shows through
                    // depends on the alpha of overlayColor.
                    canvas.drawRect(bkg, paint);

                    OverlayPainter.setColor(borderWidth);
                    if (translateResult != null) {
                        // With no parsed result the image is only the masked frame.
                        OverlayPainter.drawTexts(canvas, translateResult.blocks);
                    }

                    // rotate the result back to the frame's original orientation
                    matrix.reset();
                    if ((int) rotateAng != 0) {
                        // Reverses the first transform: the upright centre (centerY, centerX) goes
                        // to the origin, turns back by rotateAng and ends at (centerX, centerY).
                        matrix.postTranslate(-centerY, -centerX);
                        matrix.postRotate(rotateAng);
                        matrix.postTranslate(centerX, centerY);

                        canvas.setMatrix(matrix);
                        Bitmap rotated = null;
                        try {
                            rotated = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
                        } catch (OutOfMemoryError e) {
                            return;
                        }
                        // Both branches end in showBitmap, which posts the image change to the UI
                        // thread.
                        showBitmap(rotated);
                    } else {
                        showBitmap(temp);
                    }
                }
            }
        }

    }

    @Override
    public void onCaptureStart(int state){
        // Only the first start records its state; repeated starts are ignored until onCaptureEnd
        // clears isCaptured.
        if(!isCaptured) {
            isCaptured = true;
            savedState = state;
        }
    }

    private Matrix matrix;

    public void showBitmap(final Bitmap bitmap){
        // A null bitmap is ignored and the current image stays; only showDrawable(null) clears it.
        if(bitmap != null){
            showDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    public void showDrawable(final Drawable drawable){
        // The change is posted rather than applied directly, so the image view is touched only on
        // the main thread, and runnables run in the order they were posted, so the last image
        // posted is the one left showing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(drawable != null){
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(drawable);
                }else{
                    imageView.setImageDrawable(null);
                }

                imageView.invalidate();

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onCaptureEnd(int state){
        // Acts only while captured, so a second call does nothing; clearing isProcessed and the
        // result lets the next bundle build a fresh overlay, and the mode goes back to 0.
        if(isCaptured){
            savedState = state;
            isCaptured = false;
            isProcessed = false;
            mode = 0;
            translateResult = null;
            imageView.setImageDrawable(null);
            imageView.setVisibility(GONE);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Reads the raw translation from "translate" and the offsets from "offsetx" and "offsety",
     * with 0 when a key is absent. It then re-applies the current mode, which in mode 0 rebuilds the
     * overlay.
     */
    public void applyBundle(Bundle args){
        if(args != null){
            String translateRet = args.getString("translate");
            offsetX = args.getInt("offsetx",0);
            offsetY = args.getInt("offsety",0);
            translateResult = TranslateParser.parse(translateRet);
            setVisibility(VISIBLE);
            // Drops the old overlay at once; in mode 0 setMode then builds the new one, while in
            // mode 1 the image stays empty and hidden.
            imageView.setImageDrawable(null);
            // This must be cleared before setMode, or captureBackground would skip and mode 0
            // would keep the empty image.
            isProcessed = false;
            // The current mode is kept, so a bundle that arrives while the list is shown refreshes
            // the list instead of switching to the image.
            setMode(mode);
            if(!TextUtils.isEmpty(translateRet)) {
            }
        }
    }

    protected void animateIn(){
        CameraFrame cameraFrame = CameraController.getInstance().getCurrentFrame();
        // With no frame, or a frame without a background image, nothing is animated.
        if(cameraFrame == null || cameraFrame.backgroundImage == null) return;
        QBImageView bgImg = cameraFrame.backgroundImage;
        ViewUtils.setVisibility(bgImg, View.VISIBLE);
        bgImg.setAlpha(200);
        // Fades the frame's background image in from fully clear over half a second.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bgImg, "alpha", 0.0f,
                1.0f);
        objectAnimator.setDuration(500L);
        objectAnimator.start();
    }

    protected void onBilingualShown(){
    }

    protected void setResultItems(ArrayList<TextBlock> items){
        // A null or empty list leaves the adapter's previous items in place.
        if(items != null && items.size() != 0) {
            adapter.reset();
            adapter.setItems(items);
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onPause(){
    }

    @Override
    public void onActivate(){
        // Marks the view captured without recording a state, so a later onCaptureEnd or
        // restoreState resets it.
        if(!isCaptured){
            isCaptured = true;
        }
    }

    @Override
    public void onDeactivate(){
        if(isCaptured){
            isCaptured = false;
        }
    }

    /**
     * Any mode other than 0 or 1 is stored but changes no view.
     */
    private void setMode(int mode){
        this.mode = mode;
        switch (mode){
            case 0:
            {
                bilingualTab.setSelected(false);
                setBackgroundColor(Color.BLACK);
                resultList.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // The overlay is built only while isProcessed is clear, so switching back from the
                // list keeps the image already shown.
                captureBackground();
                onBilingualShown();
                break;
            }
            case 1:
            {
                bilingualTab.setSelected(true);
                setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes2.result_bilingual_background));
                imageView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                animateIn();
                if(translateResult != null)
                    setResultItems(translateResult.blocks);
                StatManager.getInstance().reportEvent("ARTS4");
                postInvalidate();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case 0:
                // Toggles between the two modes: 0 becomes 1, and 1 becomes 0.
                mode = 1 - mode;
                setMode(mode);
                break;
            case 1:
                // With no current page the cancel button does nothing.
                BrowserPage2 page = BrowserWindowManager.getInstance().getCurrentPage();
                if(page != null){
                    page.back(false);
                }
                break;
        }
    }

    @Override
    public void restoreState(){
        // Replays the end of a capture with the last saved state, which resets the view only if it
        // is still marked captured.
        onCaptureEnd(savedState);
    }
}
