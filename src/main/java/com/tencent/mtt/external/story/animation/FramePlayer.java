/*
 * Builds and drives one story slideshow from a StoryFrame template. buildScene adds a black
 * background plus either a blur view or the template's start layers. It then lays out one sprite
 * per image with scale, transform or group keyframes, and adds the caption and end layers,
 * tracking duration as the latest end frame. Each keyframe becomes an attribute animation started
 * on the animation manager and kept in animations. During playback, applyFrame, applyState and
 * updateNode receive those animations' callbacks and push keyframe transforms into the target
 * nodes.
 */
package com.tencent.mtt.external.story.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.tencent.common.imagecache.imagepipeline.bitmaps.BitmapSizeUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.story.model.BitmapCache;
import com.tencent.mtt.external.story.model.ImageFileInfo;
import com.tencent.mtt.external.story.model.StoryScheduler;
import com.tencent.mtt.qb2d.engine.anim.QB2DAttributeAnimation;
import com.tencent.mtt.qb2d.engine.node.QB2DBlurView;
import com.tencent.mtt.qb2d.engine.node.QB2DColorView;
import com.tencent.mtt.qb2d.engine.node.QB2DNode;
import com.tencent.mtt.qb2d.engine.node.QB2DTextView;
import com.tencent.mtt.qb2d.engine.node.QB2DView;
import com.tencent.mtt.uifw2.base.ui.widget.ImageSize;

import java.util.ArrayList;

import com.quadevo.facechanger.R;

public class FramePlayer extends BasePlayer {
    ArrayList<Sprite> sprites = new ArrayList<Sprite>();
    /**
     * Active template; the constructor replaces null with the default template, and setTheme swaps
     * it for the next build.
     */
    StoryFrame frame = null;
    /**
     * Created only when the template's frameIndex is 0, and applyFrame feeds it only in that case.
     */
    QB2DBlurView blurView = null;

    public FramePlayer(StoryFrame template) {
    	if (template == null) {
    		template = ThemeRegistry.defaultTemplate();
    	}
    	this.frame = template;
	}
    
    /**
     * Returns a width x height ARGB bitmap filled with copies of source from the top-left corner,
     * with the last row and column cut off at the edges. Null, recycled or zero-sized sources come
     * back unchanged, so the caller may get the original bitmap or null.
     */
    private Bitmap tile(Bitmap source, int width, int height) {
		if (source == null || source.isRecycled() || source.getWidth() == 0 || source.getHeight() == 0) {
			return source;
		}
		int w = tileCount(source.getWidth(), width);
		int h = tileCount(source.getHeight(), height);

		Bitmap tempBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tempBitmap);
		
		for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                canvas.drawBitmap(source, x * source.getWidth(), y * source.getHeight(), null);
            }
		}
		return tempBitmap;
	}
	
	/**
	 * Number of copies needed to cover targetWidth: 300 into 720 gives 720/300 = 2 with remainder
	 * 120, so 3; a source wider than the target needs 1.
	 */
	private int tileCount(int width, int targetWidth) {
		if (width > targetWidth) {
			return 1;
		}
		if (targetWidth % width > 0) {
			return targetWidth / width + 1;
		}
		return targetWidth / width;
	}

	private void layoutSprites(ArrayList<ImageFileInfo> imageList) {
		// Mode 1 assigns images to the template's groups round-robin; groups must not be empty,
		// since its size is the divisor below.
		if (frame.timing.mode == 1) {
			ArrayList<AnimGroup> groups = frame.timing.groups;
			
			int delay = 0;
			for (int countPerName = 0; countPerName < imageList.size(); countPerName++) {
				// mScrollIndex counts completed passes through the groups: with 3 groups, images
				// 0-2 are pass 0 and images 3-5 are pass 1.
				int mScrollIndex = countPerName / groups.size();
				AnimGroup group = groups.get(countPerName % groups.size());
				
				Sprite sprite = createSprite(group.resolveWidth(viewWidth), group.resolveHeight(viewHeight), imageList, countPerName, group.layer);
				sprite.layerMode = group.layer;
				
				for (Keyframe keyframe : group.frames) {
					// Each later pass is shifted by delay frames per pass, so the passes play one
					// after another instead of overlapping.
					int startFrame = keyframe.startFrame + delay * mScrollIndex;
					int endFrame = keyframe.endFrame + delay * mScrollIndex;
					
					QB2DAttributeAnimation anim = createAnimation(startFrame, keyframe.duration(), keyframe, false, false);
					anim.setTarget(sprite);
					engine.getAnimationManager().startAnimation(anim);
					animations.add(anim);

					// delay becomes the latest end frame of pass 0, which finishes before pass 1
					// begins in this loop; groups ending at frames 10 and 15 give delay 15, so
					// pass 1 starts 15 frames later and pass 2 starts 30 frames later.
					if (mScrollIndex == 0) {
						delay = Math.max(delay, endFrame);
					}
					
					duration = Math.max(endFrame, duration);
				}
			}
		} else {
            // lastEffect records the previous image's effect (1 wide transform, 6 scale to 1.1, 4
            // start at 1.2, 5 scale to 1.2), so the 1.1 scale and the first start-at-1.2 branch
            // are not used twice in a row.
            int lastEffect = 0;
			int startFrame = 0;
			// Images get consecutive three-frame slots: 0-3, 3-6, 6-9 and so on.
			int endFrame = 3;

			for (int i = 0, len = imageList.size(); i < len; ++i) {
				ImageSize size = BitmapSizeUtils.getImageSize(imageList.get(i).path);

                float iWidth = size.width;
                float iHeight = size.height;
                float ratio = iWidth / iHeight;
                // The image is fitted into the viewport without upscaling: each limit is the
                // smaller of view and image size, the longer image side takes its limit, and the
                // other side follows the aspect ratio, capped by its own limit.
                float maxWidth = Math.min(this.viewWidth, iWidth);
				float maxHeight = Math.min(this.viewHeight, iHeight);

				float hScale = maxHeight / iHeight;
				float wScale = maxWidth / iWidth;
				
				float width = 0;
				float height = 0;
				// Portrait example: a 720x1280 view and a 1000x2000 image give hScale 1280/2000 =
				// 0.64, width 640 and height 1280.
				if (iHeight > iWidth) {
					width = (int) (iWidth * hScale);
					width = Math.min(width, maxWidth);
					height = (int) maxHeight;
				} else {
					width = (int) maxWidth;
					height = (int) (iHeight * wScale);
					height = Math.min(height, maxHeight);
				}
				
				// Both sides are rounded down to even pixel counts, e.g. 641 becomes 640.
				width = (int) (width / 2) * 2;
				height = (int) (height / 2) * 2;
				
                // Very wide images (see LayoutRules.fitsWideBand) get a sprite 1.4 times the view
                // width and an ImageTransform keyframe instead of a scale keyframe.
                if (LayoutRules.fitsWideBand(this.viewWidth, this.viewHeight, iWidth, iHeight, ratio)) {
					Sprite sprite = createSprite(this.viewWidth * 1.4f, height, imageList, i, 0);
					ImageTransform t = new ImageTransform();
					t.ax = 0.2f;
					t.aw = -0.2f;
					t.startFrame = startFrame;
					t.endFrame = endFrame;

					QB2DAttributeAnimation anim = createAnimation(startFrame, t.duration(), t, false, false);
					anim.setTarget(sprite);
					engine.getAnimationManager().startAnimation(anim);
					animations.add(anim);
                    lastEffect = 1;
                } else if (i < (len - 1) && 
                		LayoutRules.fitsScreen(this.viewWidth, this.viewHeight, iWidth, iHeight) && 
                		lastEffect != 6) {
					// Reached for any image except the last that passes fitsScreen, unless the
					// previous image also got this 1.1 scale.
					Sprite sprite = createSprite(width, height, imageList, i, 0);

					ScaleAnimation2 anim = new ScaleAnimation2();
					anim.endScaleX = 1.1f;
					anim.endScaleY = 1.1f;
					anim.startFrame = startFrame;
					anim.endFrame = endFrame;	
					
					QB2DAttributeAnimation aa = createAnimation(startFrame, anim.duration(), anim, false, false);
					aa.setTarget(sprite);
					engine.getAnimationManager().startAnimation(aa);
					animations.add(aa);
                    lastEffect = 6;
                } else if (lastEffect != 4 && 
                		LayoutRules.fitsWithMargin(this.viewWidth, this.viewHeight, iWidth, iHeight)) {
					// Chosen when the image exceeds the view by 20% on both sides and the previous
					// image did not already take this start-at-1.2 branch.
					Sprite sprite = createSprite(width, height, imageList, i, 0);
					
					ScaleAnimation2 anim = new ScaleAnimation2();
                    anim.startScaleX = 1.2f;
                    anim.startScaleY = 1.2f;
					anim.startFrame = startFrame;
					anim.endFrame = endFrame;	
					
					QB2DAttributeAnimation aa = createAnimation(startFrame, anim.duration(), anim, false, false);
					aa.setTarget(sprite);
					engine.getAnimationManager().startAnimation(aa);
					animations.add(aa);
                    lastEffect = 4;
                } else if (i % 2 == 0) {
					// Remaining even-indexed images scale up to 1.2.
					Sprite sprite = createSprite(width, height, imageList, i, 0);
					
					ScaleAnimation2 anim = new ScaleAnimation2();
					anim.endScaleX = 1.2f;
					anim.endScaleY = 1.2f;
					anim.startFrame = startFrame;
					anim.endFrame = endFrame;	
					
					QB2DAttributeAnimation aa = createAnimation(startFrame, anim.duration(), anim, false, false);
					aa.setTarget(sprite);
					engine.getAnimationManager().startAnimation(aa);
					animations.add(aa);
                    lastEffect = 5;
                } else if (LayoutRules.fitsWithMargin(this.viewWidth, this.viewHeight, iWidth, iHeight)) {
					// Odd-indexed images that pass the margin test start at 1.2 even if the
					// previous image did.
					Sprite sprite = createSprite(width, height, imageList, i, 0);
					
					ScaleAnimation2 anim = new ScaleAnimation2();
					anim.startScaleX = 1.2f;
					anim.startScaleY = 1.2f;
					anim.startFrame = startFrame;
					anim.endFrame = endFrame;	
					
					QB2DAttributeAnimation aa = createAnimation(startFrame, anim.duration(), anim, false, false);
					aa.setTarget(sprite);
					engine.getAnimationManager().startAnimation(aa);
					animations.add(aa);
                    lastEffect = 4;
                } else if ((i % 2 != 0) && LayoutRules.fitsWithMargin(this.viewWidth, this.viewHeight, iWidth, iHeight)) {
					Sprite sprite = createSprite(width, height, imageList, i, 0);
					
					ScaleAnimation2 anim = new ScaleAnimation2();
					anim.startScaleX = 1.2f;
					anim.startScaleY = 1.2f;
					anim.startFrame = startFrame;
					anim.endFrame = endFrame;	
					
					QB2DAttributeAnimation aa = createAnimation(startFrame, anim.duration(), anim, false, false);
					aa.setTarget(sprite);
					engine.getAnimationManager().startAnimation(aa);
					animations.add(aa);
                    lastEffect = 4;
                } else {
					// Remaining odd-indexed images scale up to 1.2.
					Sprite sprite = createSprite(width, height, imageList, i, 0);
					
					ScaleAnimation2 anim = new ScaleAnimation2();
					anim.endScaleX = 1.2f;
					anim.endScaleY = 1.2f;
					anim.startFrame = startFrame;
					anim.endFrame = endFrame;	
					
					QB2DAttributeAnimation aa = createAnimation(startFrame, anim.duration(), anim, false, false);
					aa.setTarget(sprite);
					engine.getAnimationManager().startAnimation(aa);
					animations.add(aa);
                    lastEffect = 5;
                }
                // duration ends as the last slot's end frame, e.g. 3 images give 9.
                this.duration = Math.max(endFrame, this.duration);
				// each image takes the next three-frame slot
				startFrame += 3;
				endFrame = startFrame + 3;
			}			
		}
	}

	@Override
	public Bitmap loadBitmap(float targetWidth, float targetHeight, String path, int index) {
		Bitmap result = null;
		if (frame.frameIndex == 1) {
			result = StoryScheduler.decodeBitmap(path, (int) targetWidth, (int) targetHeight,
					ResourceUtils.getDimensionPixelSize(R.dimen.s_origami_margin_bottom), (index == 0 ? ResourceUtils.getDimensionPixelSize(R.dimen.s_filter_os_seek_bar_margin_top) : 0), name);
		} else if (frame.frameIndex == 2) {
			result = StoryScheduler.decodeBitmap(path, (int) targetWidth, (int) targetHeight,
					sprites.get(index).order, index);
		} else {
			result = StoryScheduler.decodeBitmap(targetWidth, targetHeight, path);
		}
		return result;
	}
	
	@Override
    public void renderFrame(float timeIn) {
    	// Every sprite is hidden before the base render, so a sprite shows in this frame only if a
    	// keyframe applied during the render sets it visible again.
    	for (Sprite sprite : sprites) {
    		sprite.setVisible(false);
    	}
    	super.renderFrame(timeIn);
	}
	
	@Override
	public void setTheme(int index) {
		// Only replaces the template; the scene stays as it is until it is built again.
		frame = ThemeRegistry.getTemplate(index);
	}

	public void updateBlur(Bitmap bitmap) {
		// The blur backdrop is updated only when the bitmap is smaller than the viewport in width
		// or height, i.e. when the bitmap does not cover it.
		if (bitmap.getHeight() < viewHeight || bitmap.getWidth() < viewWidth) {
			blurView.setImage(bitmap);
		}
	}

	@Override
	public void applyFrame(QB2DAttributeAnimation anim, QB2DNode target,
			Keyframe frame, float p) {
		
		// The frame parameter here is the keyframe, while the template is this.frame; the listener
		// gets state -1 on every applied keyframe.
		if (listener != null) {
			listener.onStateChanged(-1);
		}
		
		if (target != null) {
			// In frameIndex 0 templates the visible sprite's bitmap feeds the blur backdrop, which
			// exists only for that frameIndex.
			if (target instanceof Sprite && this.frame.frameIndex == 0) {
				Sprite sprite = (Sprite)target;
				Bitmap bitmap = sprite.getBitmap();
				if (sprite.visible && bitmap != null && !bitmap.isRecycled()) {
					updateBlur(bitmap);
				}
			}

			if (frame != null) {
				frame.applyTransform(viewWidth, viewHeight, (QB2DView)target);
			}
		}
	}

	@Override
	public void applyState(QB2DAttributeAnimation anim, QB2DNode target,
			Keyframe frame, boolean isVisible) {
	
		if (listener != null) {
			listener.onStateChanged(-1, isVisible);
		}
	}

	@Override
	public void updateNode(QB2DNode target, Keyframe frame, float animElapsedTime,
			float targetFrameCount, float relativeTime) {
		
        // The animation hands over its progress 0..1 within the keyframe.
        float per = targetFrameCount;
        
        if (frame != null) {
            frame.applyAnimatedTransform(viewWidth, viewHeight, (QB2DView)target, per);
        }
	}

	@Override
	public void reset(ArrayList<ImageFileInfo> imageList, boolean grid) {
		// Sprites and scheduler state are cleared first, so the base reset starts from an empty
		// sprite list.
		sprites.clear();
		StoryScheduler.getInstance().reset();
		super.reset(imageList, grid);
	}

	@Override
    public void buildScene(ArrayList<ImageFileInfo> imageList) {
		// The background is added before the empty-list checks, so an empty story still gets the
		// black backdrop and the blur view or start layers.
		addBackground();

        if (imageList == null || (imageList != null && imageList.size() == 0)) {
            return;
        }

		// A list that StoryScheduler.filter empties also stops here, after the background has been
		// added.
		if (StoryScheduler.filter(imageList).size() == 0) {
			return;
		}
		
        sprites.clear();
		// duration is rebuilt from the sprite and caption end frames; end-layer keyframes do not
		// extend it.
		duration = 0;
		
		layoutSprites(imageList);

		addText();
		addLayers(frame.endActions);
		
		if (listener != null) {
			listener.onProgress(currentTime, duration);
		}

		// -1 means playback has not started; the progress callback above still reports -1 before
		// the value becomes 0.
		if (currentTime == -1) {
			currentTime = 0;
		}
	}

	public void addLayers(ArrayList<AnimLayer> layers) {
		for (AnimLayer layer : layers) {
			float width = layer.resolveWidth(viewWidth);
			float height = layer.resolveHeight(viewHeight);
			Bitmap bitmap = BitmapCache.getInstance().get(layer.name);
			
			// A zero width or height falls back to the cached bitmap's own size, if that bitmap
			// exists and is not recycled.
			if (width == 0 || height == 0) {
				if (bitmap != null && !bitmap.isRecycled()) {
					width = bitmap.getWidth();
					height = bitmap.getHeight();
				}
			}
			
			Bitmap cached = bitmap;
			// Kind 1 layers are tiled to the resolved size; a size that is still zero after the
			// fallback leaves the bitmap untiled.
			if (layer.kind == 1 && width != 0 && height != 0) {
				cached = tile(bitmap, (int)width, (int)height);
			}
			
			BitmapNode bn = new BitmapNode(width, height);
			// Fill mode 1 keeps the layer node at its resolved size, because BitmapNode resizes
			// only in mode 4.
			bn.setFillMode(1);
			bn.setBitmap(cached);
			bn.makeIdentity();
			bn.makeTranslate(layer.resolveX(viewWidth), layer.resolveY(viewHeight), 0);
			rootNode.addChild(bn);
			
            for (Keyframe keyframe : layer.transforms) {
                QB2DAttributeAnimation anim = createAnimation(keyframe.startFrame, keyframe.duration(), keyframe, keyframe.loop, keyframe.reverse);
        		anim.setTarget(bn);
        		engine.getAnimationManager().startAnimation(anim);
        		animations.add(anim);
            }
		}
	}

	@Override
	public int getFlags() {
		// Identifies the template by its title's hash, so templates with equal titles report equal
		// flags.
		return frame.title.hashCode();
	}

	public void addText() {
		// The caption is added only when the template has a track; its effects may loop or
		// reverse, and each one pushes duration to its end frame.
		if (frame.track != null) {
			textView = new QB2DTextView(frame.track.resolveWidth(viewWidth),
				frame.track.resolveHeight(viewHeight));
			textView.setText(text);
			textView.setTextColor(frame.track.textColor);
			textView.setBold(frame.track.bold);
			textView.setTextSize(ResourceUtils.dip2px(frame.track.textSize));
			textView.makeIdentity();
			textView.setVisible(true);
			rootNode.addChild(textView);
			
			for (Keyframe keyframe : frame.track.effects) {
				int startFrame = keyframe.startFrame;
				int endFrame = keyframe.endFrame;

				QB2DAttributeAnimation anim = createAnimation(startFrame, keyframe.duration(), keyframe, keyframe.loop, keyframe.reverse);
				anim.setTarget(textView);
				engine.getAnimationManager().startAnimation(anim);
				animations.add(anim);
				
				duration = Math.max(endFrame, duration);
			}
		}
	}

	public void addBackground() {
		QB2DColorView bg = new QB2DColorView(this.viewWidth, this.viewHeight);
		bg.setColor(Color.BLACK);
		rootNode.addChild(bg);
		
		// frameIndex 0 templates get a blur view fed from sprite bitmaps; other templates add
		// their start layers before any sprite.
		if (frame.frameIndex == 0) {
			blurView = new QB2DBlurView(this.viewWidth, this.viewHeight);
			rootNode.addChild(blurView);
		} else {
			addLayers(frame.startActions);
		}
	}

	protected Sprite createSprite(float width, float height, ArrayList<ImageFileInfo> imageList, int index, int order) {
		Sprite sprite = null;
		try {
			sprite = new Sprite(width, height);
			// Fill mode 4 lets BitmapNode shrink the sprite to a smaller bitmap.
			sprite.setFillMode(4);
			sprite.setId(index);
			sprite.setOrder(order);
			sprite.cacheId = frame.frameIndex;
			sprites.add(sprite);
			sprite.setPath(imageList.get(index).path);

			// Images below repeatCount get their bitmap from getBitmap right away; the rest start
			// with no bitmap, and getBitmap is called with the last flag true and its result
			// ignored.
			if (index < frame.repeatCount) {
				sprite.setBitmap(getBitmap(imageList.get(index).path, index, width, height, sprite, false));
			} else {
				sprite.setBitmap(null);
				getBitmap(imageList.get(index).path, index, width, height, sprite, true);
			}
			
	        sprite.setVisible(false);
	        sprite.makeIdentity();
            rootNode.addChild(sprite);
		} catch (Exception ex) {
		}
        // An exception anywhere in the setup is swallowed, so the result may be null or a sprite
        // that was never added to the scene.
        return sprite;
	}
}
