/*
 * Draws a looping animation of at most four items onto a transparent TextureView from its own
 * background thread. When the surface texture becomes available, a RefreshDrawThread is created
 * for it. Its looper handles message 100 over and over: it clears the canvas, updates and draws
 * every item with a bitmap chosen by entity type, adds an item once more than 5 seconds have
 * passed, sleeps 16 ms and reposts. The item list is shared under a lock between that loop and
 * quit. The view also follows RefreshShowManager's show state until unregister is called.
 */
package com.tencent.mtt.external.explore.ui.interest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.common.RefreshShowManager;
import com.tencent.mtt.external.explore.data.RefreshItem;
import com.tencent.mtt.external.explore.type.EntityType;
import com.tencent.mtt.external.explore.ui.draw.RefreshItemDrawer;
import com.tencent.mtt.external.explore.utils.ViewUtils;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.Iterator;

public class RefreshTextureView extends TextureView implements TextureView.SurfaceTextureListener, RefreshShowManager.ShowListener {

    RefreshDrawThread drawThread = null;

    public RefreshTextureView(Context context) {
        super(context);
        register();
    }

    private void register() {
        RefreshItemDrawer.setItemSize(18.0F);
        // Not opaque, so cleared pixels show whatever lies behind the view.
        setOpaque(false);
        setSurfaceTextureListener(this);
        RefreshShowManager.getInstance().addListener(this);
    }

    /**
     * Removes the listener added in the constructor; nothing in this class calls it.
     */
    public void unregister() {
        RefreshShowManager.getInstance().removeListener(this);
    }

    @Override
    public void setShown(boolean shown) {
        // Hidden means GONE, so the view also gives up its layout space.
        ViewUtils.setVisibility(this, shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A thread is created only when none exists; onSurfaceTextureDestroyed clears the field,
        // so the next surface gets a fresh thread with its own size.
        if(drawThread==null) {
            drawThread = new RefreshDrawThread(new Surface(surface));
            drawThread.setSize(width, height);
        }
        drawThread.start();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops the loop. Returning true lets the framework release the SurfaceTexture, while the
        // Surface wrapping it is released by the thread's run after its looper exits.
        drawThread.quit();
        drawThread = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private static class RefreshDrawThread extends HandlerThread implements Handler.Callback {

        private Handler handler;
        private int width;
        private int height;
        /**
         * Guards items between the draw loop and quit.
         */
        private Object lock = new Object();

        private Rect clipRect;
        private ArrayList<RefreshItem> items = null;
        private boolean running = false;
        private Surface surface;
        /**
         * Animation-clock times in milliseconds: an item is added once more than refreshInterval
         * (5000 ms) has passed since lastRefreshTime.
         */
        private long lastRefreshTime = 0, currentTime = 0;
        /**
         * Increasing index passed to createItem for each new item.
         */
        private int nextIndex = 0;
        private int refreshInterval = 5000;

        private Bitmap[] images = {ResourceUtils.getBitmap(AppResources.DrawableRes2.entityTypeOneImage),
                ResourceUtils.getBitmap(AppResources.DrawableRes2.entityTypeTwoImage)};

        public RefreshDrawThread(Surface surface) {
            super("RefreshDrawThread");
            this.surface = surface;
            clipRect = new Rect();
            items = new ArrayList<RefreshItem>();
            lastRefreshTime = AnimationUtils.currentAnimationTimeMillis();
        }

        /**
         * Type 2 gets the second bitmap; type 1 and any other value, null included, get the first.
         */
        private Bitmap pickBitmap(EntityType type) {

            Bitmap bmp;
            if (type == EntityType.ENTITY_TYPE_1) {
                bmp = images[0];
            } else if (type == EntityType.ENTITY_TYPE_2) {
                bmp = images[1];
            } else {
                bmp = images[0];
            }

            return bmp;
        }

        /**
         * Caps the list at four items. At the cap nothing is added, though the caller has already
         * reset the 5 s timer.
         */
        private void addItem() {
            synchronized (lock) {
                if (items != null && items.size() < 4) {
                    RefreshItem item = RefreshItemDrawer.createItem(nextIndex++);
                    items.add(item);
                }
            }
        }

        /**
         * Removes only the first item with that id; the break also keeps the iterator from
         * advancing after the list has changed.
         */
        private void removeItemById(int id) {
            if (items == null) {
                return;
            }
            synchronized (lock) {
                Iterator<RefreshItem> it = items.iterator();
                while (it.hasNext()) {
                    RefreshItem item = it.next();
                    if (item.id == id) {
                        items.remove(item);
                        break;
                    }
                }
            }
        }

        private void removeItem(RefreshItem item) {
            if (item == null) {
                return;
            }
            removeItemById(item.id);
        }

        /**
         * Called inside the draw loop while lock is already held, which works because Java
         * monitors are reentrant.
         */
        private void recycleItem(RefreshItem item) {
            if (item != null) {
                item.recycle();
                removeItem(item);
            }
        }

        /**
         * Sets the clip rect used by lockCanvas and the drawer's bounds; it is called once, before
         * the thread starts.
         */
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            clipRect.set(0, 0, this.width, this.height);
            RefreshItemDrawer.setBounds(this.width, this.height);
        }

        @Override
        public boolean handleMessage(Message msg) {

            boolean need = false;
            switch (msg.what) {
                case 100:
                    if (!running) {
                        return true;
                    }
                    need = true;
                    break;
                default:
                    break;
            }

            if (need) {
                // An exception while drawing drops that frame silently, and the loop keeps going.
                try {
                    // The whole frame is cleared to transparent before the items are drawn, so
                    // nothing from earlier frames remains.
                    Canvas canvas = surface.lockCanvas(clipRect);
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                    synchronized (lock) {
                    if (items != null) {
                        RefreshItem item = null;
                        for (int i = 0; i < items.size(); ++i) {
                            item = items.get(i);
                            if (item == null) {
                                continue;
                            }
                            // finished is read before update, so an item that finished in the last
                            // frame is updated and drawn once more and then removed; i steps back
                            // because the removal shifts the next item into index i.
                            boolean needRecycle = item.finished;
                            item.update();
                            RefreshItemDrawer.draw(canvas, item, pickBitmap(item.entityType));
                            if (needRecycle) {
                                recycleItem(item);
                                --i;
                            }
                        }
                    }
                    }
                    surface.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                }
            }

            currentTime = AnimationUtils.currentAnimationTimeMillis();
            if (currentTime - lastRefreshTime > refreshInterval) {
                lastRefreshTime = currentTime;
                addItem();
            }

            try {
                // With the 16 ms sleep plus the drawing time, frames come at most about 60 times a
                // second.
                Thread.sleep(16);
            } catch (InterruptedException e) {
            }

            // Reposting keeps the loop alive; once quit clears running, no further message is
            // queued.
            if (running) {
                handler.sendEmptyMessage(100);
            }

            return true;
        }

        @Override
        protected void onLooperPrepared() {
            // The handler can exist only once the looper is ready, so the loop starts here.
            handler = new Handler(getLooper(), this);
            running = true;
            handler.sendEmptyMessage(100);
        }

        @Override
        public void run() {
            // super.run returns after the looper quits, and the surface is then released on this
            // thread.
            super.run();
            surface.release();
        }

        @Override
        public boolean quit() {
            // running is cleared first, so a frame already in progress does not repost. The list
            // is emptied and set to null under the lock, and pending messages are removed before
            // the looper quits.
            running = false;
            if (items != null) {
                synchronized (lock) {
                    items.clear();
                    items = null;
                }
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return super.quit();
        }
    }

}
