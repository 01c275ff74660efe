/*
 * Turns touches on the image into a two-step zoom and a pan. A GestureDetector built in the
 * constructor gets every touch through onTouchEvent. A double tap flips the matrix between the
 * identity and a 2× scale about the tapped point, and a drag shifts the matrix while zoomed.
 * applyZoom copies the matrix into the view's own scale, pivot and translation, and each gesture
 * is also passed to the optional listener.
 */
package com.tencent.mtt.base.ui.image;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that a double tap zooms to twice the size around the tapped point (and a second
 * double tap back); while zoomed, a drag moves the picture. The gesture listener hears of each
 * zoom, tap and drag.
 */
public class ZoomImageView extends ImageView {
    private static final float ZOOMED = 2f;
    /**
     * Holds the zoom's scale and translation and stays the identity while not zoomed, since
     * zooming out resets it and drags change it only while zoomed; each zoom-in therefore scales
     * from a clean start.
     */
    private final Matrix zoom = new Matrix();
    private final GestureDetector detector;
    private GestureListener gestureListener;
    private boolean zoomed;

    public ZoomImageView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it; without that the
                // view would get none of the gesture's later events.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onTap(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onZoomStart();
                }
                if (zoomed) {
                    zoom.reset();
                } else {
                    // Scaling about the tap point keeps that point in place: a tap at (100, 50)
                    // gives scale 2 and translation (-100, -50), and 2 × 100 − 100 = 100.
                    zoom.postScale(ZOOMED, ZOOMED, e.getX(), e.getY());
                }
                zoomed = !zoomed;
                applyZoom();
                if (gestureListener != null) {
                    gestureListener.onZoomEnd();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoomed) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // negating them moves the picture with the finger.
                    zoom.postTranslate(-distanceX, -distanceY);
                    applyZoom();
                }
                // The listener hears every drag, zoomed or not.
                if (gestureListener != null) {
                    gestureListener.onScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    private void applyZoom() {
        setScaleX(zoomed ? ZOOMED : 1f);
        setScaleY(zoomed ? ZOOMED : 1f);
        float[] values = new float[9];
        zoom.getValues(values);
        // With the pivot at the top-left corner, the view's scale and translation combine the same
        // way as the matrix, which maps a point p to scale × p + translation.
        setPivotX(0);
        setPivotY(0);
        setTranslationX(zoomed ? values[Matrix.MTRANS_X] : 0);
        setTranslationY(zoomed ? values[Matrix.MTRANS_Y] : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface GestureListener {
        void onZoomStart();

        void onZoomEnd();

        void onTap(MotionEvent event);

        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }
}
