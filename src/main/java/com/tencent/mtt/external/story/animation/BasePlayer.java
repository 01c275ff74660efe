/*
 * Plays an image story through a GL context, surface and 2D engine that this class owns;
 * subclasses build the nodes and animations and decide how keyframes are applied. init must run
 * before any frame: it creates the context, binds a GL surface if setSurfaceTexture supplied one,
 * creates the engine and root node, then calls buildScene. Playback either steps with drawFrame,
 * which pumps the engine one frameInterval at a time, or jumps with renderFrame, which seeks every
 * animation to an absolute time. Bitmaps load synchronously or through the shared scheduler into a
 * locked cache, and targetId names the sprite whose image is awaited so isPlaying can report a
 * stall.
 */
package com.tencent.mtt.external.story.animation;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.Surface;

import com.tencent.mtt.external.story.model.ImageFileInfo;
import com.tencent.mtt.external.story.model.StoryScheduler;
import com.tencent.mtt.qb2d.engine.QB2DEngine;
import com.tencent.mtt.qb2d.engine.anim.QB2DAnimableTarget;
import com.tencent.mtt.qb2d.engine.anim.QB2DAnimation;
import com.tencent.mtt.qb2d.engine.anim.QB2DAnimationListener;
import com.tencent.mtt.qb2d.engine.anim.QB2DAttributeAnimation;
import com.tencent.mtt.qb2d.engine.node.QB2DEmptyNode;
import com.tencent.mtt.qb2d.engine.node.QB2DNode;
import com.tencent.mtt.qb2d.engine.node.QB2DTextView;
import com.tencent.mtt.qbgl.opengl.QBGLContext;
import com.tencent.mtt.qbgl.opengl.QBGLSurface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePlayer implements StoryPlayer {
	
	/**
	 * Exposes the inherited mTimeCost value so the listener and updateAnimFrame can read how long
	 * the animation has run.
	 */
	abstract class TimedAnimation extends QB2DAttributeAnimation {

		public TimedAnimation(float startFrametime, float endFrametime, boolean mLoop, boolean isReverse) {
			super(startFrametime, endFrametime, mLoop, isReverse);
		}
		
		public float getTimeCost() {
			return mTimeCost;
		}

	}
    
    /**
     * Bitmap node that also carries the image path compared by hasUnmatched, an order value and a
     * cacheId that is appended to the path to form its cache key; renderFrame clears and restores
     * visible around each pass.
     */
    class Sprite extends BitmapNode {

    	boolean visible = true;
        public Sprite(float width, float height) {
            super(width, height);
        }

        String path;
        int order = 0;
        int cacheId = 0;

        public void setPath(String path) {
            this.path = path;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
    
    int viewWidth = 0;
    int viewHeight = 0;
    protected String name = null;
    QB2DTextView textView = null;
    QB2DEngine engine = null;
    QB2DEmptyNode rootNode = null;
    Surface surface = null;
    QBGLContext glContext = null;
    QBGLSurface glSurface = null;
    /**
     * Seconds added per drawFrame call; scaleTime multiplies it by its second argument.
     */
    float frameInterval = 1.0f / 60;
    /**
     * -1 means no frame has been placed yet; renderFrame sets it directly, drawFrame advances it
     * until it passes duration.
     */
    float currentTime = -1;
    float duration = 0;
    /**
     * renderFrame's loops read this list front to back by delay and stop at the first animation
     * that has not started.
     */
    List<QB2DAttributeAnimation> animations = new ArrayList<QB2DAttributeAnimation>();
    boolean stopped = false;
    PlaybackListener listener = null;
    protected String text = "";
    /**
     * Id of the sprite whose bitmap is awaited, -1 for none; set on an early start with no bitmap,
     * moved to the next id on stop, and cleared by isPlaying once the scheduler has no task for
     * it.
     */
    int targetId = -1;

    public abstract void buildScene(ArrayList<ImageFileInfo> elements);

    
    public abstract void updateNode(QB2DNode node, Keyframe keyframe, float time, float ratio, float timeCost);

    public abstract void applyState(QB2DAttributeAnimation animation, QB2DNode node, Keyframe keyframe, boolean end);

    public abstract void applyFrame(QB2DAttributeAnimation animation, QB2DNode node, Keyframe keyframe, float timeCost);
    
    Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    
    public abstract Bitmap loadBitmap(float width, float height, String path, int index);
    
    /**
     * A cache hit is attached to the node and returned at once. On a miss, the sync path loads,
     * attaches and caches, swallowing exceptions and out-of-memory errors so the result is null;
     * the async path queues a scheduler task and returns null, and that task later calls back here
     * with async false.
     */
    Bitmap getBitmap(String path, int index, float width, float height, Sprite node, boolean async) {
    	Bitmap bitmap = null;
        // For example path "a.jpg" on a sprite with cacheId 3 gives key "a.jpg3"; with no node the
        // key is the bare path.
        String cacheKey = path + (node != null ? node.cacheId : "");
        synchronized (bitmapCache) {
            if(bitmapCache.containsKey(cacheKey)) {
                Bitmap cached = bitmapCache.get(cacheKey);
                if (node != null) node.setBitmap(cached);
                return cached;
            }
        }
        if (!async) {
            try {
                bitmap = loadBitmap(width, height, path, index);
                if (node != null) node.setBitmap(bitmap);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }

            synchronized (bitmapCache) {
                // A failed load is not cached, so a later call tries again.
                if (bitmap != null) {
                    bitmapCache.put(cacheKey, bitmap);
                }
            }
        } else {
            loadImage(path, index, width, height, node);
        }
    	return bitmap;
    }
    
    /**
     * Each frame update goes to updateNode with the elapsed time cost; start and stop go to
     * applyFrame and applyState. The captured keyframe may be null.
     */
    protected QB2DAttributeAnimation createAnimation(final float startFrametime, final float endFrametime, final Keyframe keyframe, boolean mLoop, final boolean isReverse) {
        final QB2DAttributeAnimation attribute = new TimedAnimation(startFrametime, endFrametime, mLoop, isReverse) {
            @Override
            protected void updateAnimFrame(QB2DAnimableTarget target, float ratio, float time) {
                QB2DNode node = (QB2DNode) target;
                float cost = this.getTimeCost();
                updateNode(node, keyframe, time, ratio, cost);
            }
        };
        
        attribute.setAnimationListener(new QB2DAnimationListener() {
            @Override
            public void onAnimationDelay(QB2DAnimation animation) {
            }

            @Override
            public void onAnimationStart(QB2DAnimation animation) {
            	QB2DNode node = (QB2DNode) animation.getTarget();
            	float cost = 0;
            	float delay = 0;
            	if (animation instanceof TimedAnimation) {
            		cost = ((TimedAnimation)animation).getTimeCost();
            		delay = ((TimedAnimation)animation).getDelay();
            	}
            	// Counts as an early start when the cost lies in (delay, delay + frameInterval].
            	// With delay 2 and frameInterval 1/60, a cost of 2.01 qualifies while 2.0 and 2.02
            	// do not; a sprite still lacking its bitmap then becomes the awaited one.
            	if (cost > delay && cost <= (delay + frameInterval) && node instanceof Sprite) {
                    Sprite sprite = (Sprite) node;
                    if (sprite.getBitmap() == null) {
                        targetId = sprite.getId();
                    }
                }
                applyFrame(attribute, node, keyframe, cost);
            }

            @Override
            public void onAnimationStop(QB2DAnimation animation) {
            	QB2DNode node = (QB2DNode) animation.getTarget();
                // Leaves the node shown or hidden as the keyframe says once the animation ends.
                if (keyframe != null) {
                    node.setVisible(keyframe.visible);
                }
                if (node instanceof Sprite) {
                    Sprite sprite = (Sprite) node;
                    // isPlaying next checks the sprite whose id is one higher.
                    targetId = sprite.getId() + 1;
                }
                applyState(attribute, node, keyframe, false);
            }
        });

        return attribute;
    }
    
    /**
     * Places the scene at an absolute time instead of stepping: moves the scheduler to a nearby
     * animation index, hides earlier sprites, seeks all animations, renders once with zero elapsed
     * time, presents, then restores the flags. Negative times or no engine do nothing.
     */
    @Override
    public void renderFrame(float frameTime) {
    	if (engine == null || rootNode == null || frameTime < 0) {
    		return;
    	}

    	currentTime = frameTime;
        SystemClock.uptimeMillis();
        
        int indexFins = animations.size() - 1;
        int indexOut = -1;
        int counter = 0;
        int indexFind = -1;
        float delayOut = -1;

        // seek animations
        for(QB2DAttributeAnimation animation : animations) {
            // Finds the first animation starting at or after the current time; if none does, the
            // scheduler is not moved.
            if (animation.getDelay() >= currentTime) {
                indexFind = counter;
                delayOut = animation.getDelay();
                break;
            }
            counter++;
        }
        
        if (indexFind != -1) {
            if (indexFind - 1 > 0) {
                float preDelay = animations.get(indexFind - 1).getDelay();
                // Picks the previous index only when the next start is more than a second further
                // ahead than the previous start is behind. At time 5 with delays 4 and 7,
                // (7-5)-(5-4) = 1 is not over 1, so the next index is used; with next delay 7.5
                // the result is 1.5 and the previous index wins.
                if ((delayOut - currentTime) - (currentTime - preDelay) > 1.0f) {
                    indexOut = indexFind - 1;
                } else {
                    indexOut = indexFind;
                }
            } else {
                indexOut = indexFind;
            }
            StoryScheduler.getInstance().seekToIndex(indexOut);
        }
        
        // hide sprites of animations up to the current one
        counter = 0;
        for(QB2DAttributeAnimation animation : animations) {
            if (animation != null) {
                // Stops before hiding the animation that has started while its successor has not,
                // so that sprite and all later ones keep their flag; every earlier sprite is
                // cleared. If no animation matches, every sprite is cleared.
                if (animation.getDelay() <= currentTime && counter + 1 <= indexFins) {
                    QB2DAttributeAnimation anim = animations.get(counter + 1);
                    if (anim != null && anim.getDelay() > currentTime) {
                        break;
                    }
                }
                if (animation.getTarget() instanceof Sprite) {
                    Sprite sprite = (Sprite) animation.getTarget();
                    sprite.visible = false;
                }
                counter++;
            }
        }

        // Every animation is seeked, not only the current one, so each applies its state at
        // currentTime before the single render.
        for(QB2DAttributeAnimation animation : animations) {
            animation.seek(currentTime);
        }
        
        SystemClock.uptimeMillis();
        engine.pumpOnce(0);
        glContext.swapBuffers(glSurface);
        
        // Sets every sprite's flag back to true after the pass.
        for(QB2DAttributeAnimation animation : animations) {
            if (animation != null) {
                if (animation.getTarget() instanceof Sprite) {
                    Sprite sprite = (Sprite) animation.getTarget();
                    sprite.visible = true;
                }
            }
        }
    }
    
    @Override
    public void setViewport(float width, float height) {
    	engine.setViewportSize((int)width, (int)height);
        engine.setOrtho2DMatrix(width, height, 1000, -1000);
    	float scaleX = width / (float)viewWidth;
    	float scaleY = height / (float)viewHeight;
        rootNode.makeScale(scaleX, scaleY, 1.0f);
    }
    
    @Override
    public void setSize(int width, int height) {
    	viewWidth = width;
    	viewHeight = height;
    }
    
    @Override
    public void setSurfaceTexture(SurfaceTexture texture) {
    	// A null texture leaves any earlier surface in place.
    	if (texture != null) {
            surface = new Surface(texture);
    	}
    }
    
    @Override
    public void setListener(PlaybackListener listener) {
    	this.listener = listener;
    }
    
    @Override
    public void setText(String text) {
    	if (textView != null) {
    		textView.setText(text);
    	}
    	// The text is kept even when no text view exists yet.
    	this.text = text;
    }

    StoryScheduler.ScheduleListener cacheListener = null;
    
    /**
     * Queues an asynchronous load with the scheduler, reusing one listener for every call; the
     * listener loads synchronously through getBitmap and does nothing after stop. The task's
     * cacheId here is 0.
     */
    void loadImage(String path, int index, float width, float height, Sprite node) {
        if (cacheListener == null) {
            cacheListener = new StoryScheduler.ScheduleListener() {

                @Override
                public void onExecute(String key, int index, float w, float h, int cacheId, Object node) {
                	if (stopped) {
                		return;
                	}
                	
                    getBitmap(key, index, w, h, (Sprite) node, false);
                }
            };
        }

        StoryScheduler.ScheduleTask info = new StoryScheduler.ScheduleTask(path, index, width, height, 0, node, cacheListener);
        StoryScheduler.getInstance().schedule(info);
    }
    
    @Override
    public void init(ArrayList<ImageFileInfo> elements) {
        int length = 0;
        
        if (glContext == null) {
            glContext = new QBGLContext();
            length = 2;
            glContext.create(length);
        }
        
        if (surface != null && glSurface == null) {
        	glSurface = new QBGLSurface();
            glSurface.create(glContext, surface);
        }
        
        if (glSurface != null) {
            glContext.makeCurrent(glSurface);
        }

        if (engine == null) {
            engine = QB2DEngine.create();
            engine.setViewportSize(viewWidth, viewHeight);
            engine.setOrtho2DMatrix(viewWidth, viewHeight, 1000, -1000);

            rootNode = new QB2DEmptyNode();
            engine.getWorld().addChild(rootNode);

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            buildScene(elements);
        }
    }
    
    @Override
    public void reset(ArrayList<ImageFileInfo> elements, boolean postFrame) {
    	
        targetId = -1;
        currentTime = -1;
        duration = 0;
        animations.clear();

        synchronized (bitmapCache) {
            bitmapCache.clear();
        }

        if (engine != null) {
            engine.releaseAllObjects();
        }
        engine = null;

        init(elements);

        if (postFrame) {
            engine.pumpOnce(0);
            glContext.swapBuffers(glSurface);
        }
    }
    
    @Override
    public void drawFrame(boolean render) {
    	
        // The step occurs only while time has not passed duration, and the end call below fires on
        // the single step that first carries currentTime past it.
        if (animations.size() == 0 || (currentTime > duration)) {
            return;
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        engine.pumpOnce(frameInterval);

        if (render) {
            glContext.swapBuffers(glSurface);
        }

        currentTime += frameInterval;
        if (currentTime > duration){
           applyState(null, null, null, true);
        }
    }
    
    @Override
    public boolean hasAnimations() {
    	return animations.size() > 0;
    }
    
    /**
     * True when every element's name equals the given name ignoring case, including for an empty
     * list; it scans all elements even after a mismatch.
     */
    boolean allHaveName(ArrayList<ImageFileInfo> elements, String name) {
        boolean allMatch = true;
        for(ImageFileInfo info : elements) {
            allMatch = info.name.equalsIgnoreCase(name) && allMatch;
        }
        return allMatch;
    }

    @Override
    public float getDuration() {
        return this.duration;
    }

    @Override
    public void scaleTime(float scaleTime, float scaleFrameInterval) {
    	for(QB2DAnimation element : animations) {
    	    ((QB2DNode)element.getTarget()).setVisible(false);
    	    if (element instanceof QB2DAttributeAnimation) {
    	    	((QB2DAttributeAnimation)element).applyTimeScale(scaleTime);
    	    }
    		element.reset();
        }
    	frameInterval *= scaleFrameInterval;
    	duration *= scaleTime;
    	currentTime = 0;
    }
    
    @Override
    public void setName(String name) {
    	this.name = name;
    }
    
    @Override
    public boolean hasUnmatched(ArrayList<ImageFileInfo> elements) {
        boolean result = false;

        boolean hasSprite = false;
        int childCount = rootNode.getChildCount();

        for(int i = 0; i < childCount; i++) {
            Sprite sprite = null;
            QB2DNode node = rootNode.getChild(i);
            if (node instanceof Sprite) {
                sprite = (Sprite) rootNode.getChild(i);
            }
            if (sprite != null) {
                hasSprite = true;
                result = !allHaveName(elements, sprite.path);
                if (result) {
                    break;
                }
            }
        }

        if (!hasSprite) {
            result = elements.size() > 0;
        }

        return result;
    }
    
    @Override
    public float getCurrentTime() {
        return currentTime;
    }
  
    @Override
    public void resetViewport() {
        engine.setViewportSize(viewWidth, viewHeight);
        engine.setOrtho2DMatrix(viewWidth, viewHeight, 1000, -1000);
        rootNode.makeScale(1, 1, 1);
        
        if (surface != null)
        {
            if (glSurface == null) {
    	        glSurface = new QBGLSurface();
    	        glSurface.create(glContext, surface);
            }
	        glContext.makeCurrent(glSurface);
        }
    }
    
    @Override
    public float getFrameInterval()
    {
        return frameInterval;
    }

    @Override
    public QBGLContext getGlContext() {
    	return glContext;
    }

    @Override
    public void releaseSurface() {
		if (glSurface != null) {
			glSurface.destroy();
			glSurface = null;
		}
		surface.release();
		surface = null;
    }
    
  @Override
  public void release() {
    	animations.clear();
        if (engine != null) {
            if (engine != null)
            {
                engine.releaseAllObjects();
                engine = null;
            }
            
            if (surface != null)
            {
            	surface.release();
            	surface = null;
            }
            
            if (glSurface != null) {
            	glSurface.destroy();
            	glSurface = null;
            }
            
            if (glContext != null) {
                glContext.destroy();
                glContext = null;
            }
        }
    }
    
    @Override
    public void stop() {
        stopped = true;
        animations.clear();
        synchronized (bitmapCache) {
            bitmapCache.clear();
        }
        listener = null;
        StoryScheduler.getInstance().clear();
    }
    
    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        boolean result = true;
        if (targetId > -1) {
            if (StoryScheduler.getInstance().hasTask(targetId)) {
                result = false;
            } else {
                targetId = -1;
            }
        }

        return result;
    }
}
