/*
 * Builds an explore card with a full-height cover image, a divider, and a bottom bar that slides
 * in. The bar holds a preview thumbnail over a loading spinner, plus two fixed text lines.
 * bindItem accepts only type 11 items. It resets the preview, asks ImageCacheManager for the
 * thumbnail with this view as the callback, and shows the item's own bitmap as the cover. When the
 * request succeeds for the current url, onLoadSuccess swaps the spinner for a fading-in thumbnail
 * and keeps the bitmap. Both load callbacks notify the listener. setListener also fires at once if
 * a thumbnail is already held, so a listener attached late still hears about it.
 */
package com.tencent.mtt.external.explore.ui.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.ui.common.AnimationConstants;
import com.tencent.mtt.external.explore.ui.card.data.ImageItem;
import com.tencent.common.imagecache.ImageCacheManager;
import com.tencent.mtt.external.explore.util.ScreenUtils;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.external.explore.ui.list.view.BindableItemView;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewAnimator;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class ExploreCardView extends BaseExploreView implements ImageCacheManager.ImageLoadListener,
		BindableItemView {
	/**
	 * These dimension constants are read from resources once, when the class is first initialized,
	 * so the resource layer must be ready by then.
	 */
	public static final int CARD_MARGIN = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.MARGIN_LARGE);
	private static final int BASE_MARGIN = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.MARGIN_LARGE);
	public static final int TEXT_SIZE_LARGE = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.TEXT_SIZE_LARGE_DIMEN);
	public static final int TEXT_SIZE_SMALL = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.TEXT_SIZE_SMALL_DIMEN);
	public static final int SUBTITLE_TEXT_SIZE = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.TEXT_SIZE_SMALL_DIMEN);
	public static final int ICON_SIZE = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.ICON_SIZE_DIMEN);
	private static final int BOTTOM_BAR_HEIGHT = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.BOTTOM_BAR_HEIGHT_DIMEN);
	/**
	 * Uses the same formula as imageContainerHeight in initViews, e.g. screen 1920 and bar 150
	 * give 1920 - 150 - 9 = 1761.
	 */
	public static final int PREVIEW_HEIGHT = ScreenUtils.getScreenHeight()
			- BOTTOM_BAR_HEIGHT - 9;

	/** 底部圆圈中加载出的图片 */
	private QBImageView previewImage;

	/** 上方大图 */
	private QBImageView coverImage;

	/** 主标题的文本 */
	private QBTextView titleText;

	/** 副标题的文本 */
	private QBTextView subtitleText;

	/** 图片加载时的转圈 */
	private QBLoadingView loadingIndicator;
	/** 底部分割线 */
	DividerView overlayView;
	/** 图片部分容器 */
	QBFrameLayout imageContainer;
	/** 底部图标栏 */
	QBLinearLayout bottomBar;
	/**
	 * Set by initDimensions to 5.8% of sizeB, rounded, e.g. 42 for a sizeB of 720.
	 */
	private int scaledPadding;
	/**
	 * May be null. setListener, onLoadFailed and onLoadSuccess each check it before calling
	 * onViewUpdated.
	 */
	public ExploreItemView.ViewListener listener = null;
	private float cornerRadius = 8;
	/**
	 * Holds the thumbnail whose url matched the current item. bindItem clears it, so a recycled
	 * card never reports the previous item's thumbnail.
	 */
	private Bitmap previewBitmap = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public ExploreCardView(final Context context, final int sizeA, final int sizeB) {
		// The super constructor must store sizeB before initDimensions runs, because scaleBySize
		// reads it.
		super(context, sizeA, sizeB);
		initDimensions();
		initViews();
	}

	/**
	 * 初始化定义
	 */
	private void initDimensions() {
		scaledPadding = scaleBySize(0.058f);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		// 父容器
		setOrientation(LinearLayout.VERTICAL);

		// The cover area takes the screen height less the bottom bar and 9 more pixels, matching
		// PREVIEW_HEIGHT.
		final int imageContainerHeight = ScreenUtils.getScreenHeight()
				- BOTTOM_BAR_HEIGHT - 9;

		imageContainer = new QBFrameLayout(getContext());
		LinearLayout.LayoutParams imageContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, imageContainerHeight);
		addView(imageContainer, imageContainerParams);

		// 图片层
		coverImage = new QBImageView(getContext());
		// CENTER_CROP fills the whole area without distorting the image and crops whatever
		// overflows.
		coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams pImage = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, imageContainerHeight);
		imageContainer.addView(coverImage, pImage);

		// 分割线层
		overlayView = new DividerView(getContext(),
				ResourceUtils.getColor(AppResources.ColorRes2.DIVIDER_COLOR));
		LinearLayout.LayoutParams pdivider = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.DIVIDER_HEIGHT_DIMEN));
		// Insets the divider by the same margin on both sides, so it is narrower than the card.
		pdivider.leftMargin = pdivider.rightMargin = ResourceUtils
				.getDimensionPixelSize(AppResources.DimenRes.DIVIDER_MARGIN_DIMEN); // 距离边界距离
		overlayView.setLayoutParams(pdivider);
		addView(overlayView);

		// 线性布局
		bottomBar = new QBLinearLayout(getContext());
		bottomBar.setOrientation(LinearLayout.HORIZONTAL); // 横向
		bottomBar.setGravity(Gravity.CENTER); // 居中
		LinearLayout.LayoutParams pbottomBar = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, BOTTOM_BAR_HEIGHT);
		pbottomBar.gravity = Gravity.CENTER; // layout中居中
		addView(bottomBar, pbottomBar);

		// 背后气泡的圆圈
		QBLinearLayout imageBox = new QBLinearLayout(getContext());
		final int previewSize = ResourceUtils
				.getDimensionPixelSize(AppResources.DimenRes.PREVIEW_SIZE_DIMEN);
		final int boxSize = ResourceUtils
				.getDimensionPixelSize(AppResources.DimenRes.ICON_BOX_DIMEN);
		LinearLayout.LayoutParams pimageBox = new LinearLayout.LayoutParams(
				boxSize, boxSize);
		// imageBox is added to the bar before textContainer, so the thumbnail sits to the left of
		// the texts. This margin separates the two.
		pimageBox.rightMargin = ResourceUtils
				.getDimensionPixelSize(AppResources.DimenRes.MARGIN_LARGE);
		imageBox.setLayoutParams(pimageBox);
		imageBox.setGravity(Gravity.CENTER);
		imageBox.setGravity(Gravity.CENTER);
		bottomBar.addView(imageBox);
		imageBox.setBackgroundNormalIds(
				AppResources.DrawableRes2.PLACEHOLDER_DRAWABLE,
				AppResources.DrawableRes2.PLACEHOLDER_DRAWABLE);
		// 初始隐藏的小图
		previewImage = new QBImageView(getContext());
		// The starting alpha of 0.8 is overwritten with 0 in onLoadSuccess before the fade-in.
		previewImage.setAlpha(0.8f);
		previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams pimage = new LinearLayout.LayoutParams(
				previewSize, previewSize);
		imageBox.addView(previewImage, pimage);
		// previewImage and loadingIndicator share imageBox at the same size. Their visibility is
		// toggled so that, after a successful load, only the thumbnail shows.
		previewImage.setVisibility(View.GONE);

		// 加载图片时的居中转圈
		loadingIndicator = new QBLoadingView(getContext(),
				ResourceUtils.getColor(AppResources.ColorRes2.LOADING_COLOR));
		loadingIndicator.setScale(1.0f);
		ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.LOADING_SIZE_DIMEN);
		LinearLayout.LayoutParams ploading = new LinearLayout.LayoutParams(
				previewSize, previewSize);
		imageBox.addView(loadingIndicator, ploading);
		loadingIndicator.setVisibility(View.VISIBLE);
		// The spinner runs from construction, so a card shows loading before any item is bound.
		loadingIndicator.startLoading();

		// 底部中间文字描述布局
		QBLinearLayout textContainer = new QBLinearLayout(getContext());
		textContainer.setGravity(Gravity.CENTER_VERTICAL);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ptext = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ptext.leftMargin = ResourceUtils
				.getDimensionPixelSize(AppResources.DimenRes.LEFT_MARGIN_DIMEN);
		bottomBar.addView(textContainer, ptext);

		// 主标题
		titleText = new QBTextView(getContext());
		titleText.setTextColor(ResourceUtils
				.getColor(AppResources.ColorRes2.TEXT_COLOR));
		titleText.setFontSize(ResourceUtils
				.getDimensionPixelSize(AppResources.DimenRes.SUBTITLE_TEXT_DIMEN));
		titleText.setAlpha(0.5f);
		titleText.setGravity(Gravity.CENTER);
		// Both text lines are fixed strings; bindItem never changes them.
		titleText.setText("长按打开此页面");
		LinearLayout.LayoutParams ptitle = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textContainer.addView(titleText, ptitle);

		// 副标题
		subtitleText = new QBTextView(getContext());
		subtitleText.setTextColor(ResourceUtils
				.getColor(AppResources.ColorRes2.TEXT_COLOR));
		subtitleText.setFontSize(ResourceUtils
				.getDimensionPixelSize(AppResources.DimenRes.SUBTITLE_TEXT_DIMEN));
		subtitleText.setAlpha(0.3f);
		subtitleText.setGravity(Gravity.CENTER);
		subtitleText.setText("视频换脸 | 换个角度看世界");
		LinearLayout.LayoutParams psubtitle = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		psubtitle.topMargin = ResourceUtils
				.getDimensionPixelSize(AppResources.DimenRes.TOP_MARGIN_DIMEN);
		textContainer.addView(subtitleText, psubtitle);

		// The bar starts pushed down by the icon box height and animates back to 0, so it slides
		// up into place when the card is created. hideContent plays the reverse.
		bottomBar.setTranslationY(ResourceUtils
				.getDimensionPixelSize(AppResources.DimenRes.ICON_BOX_DIMEN));
		ViewAnimator.animate(bottomBar).setInterpolator(new LinearInterpolator())
				.translationY(0f)
				.setDuration(AnimationConstants.DEFAULT_DURATION).start();
	}

	/**
	 * Returns null until a thumbnail for the current item's url has loaded.
	 */
	public Bitmap getPreviewBitmap() {
		return previewBitmap;
	}
	
	public void setListener(ExploreItemView.ViewListener listener) {
		this.listener = listener;
		// Notifies at once when a thumbnail is already held, so a listener attached after the load
		// finished still learns of it.
		if (previewBitmap != null && this.listener != null) {
			this.listener.onViewUpdated(this);
		}
	}

	@Override
	public void bindItem(ExploreItem item, int position) {
		// Null items and any type other than 11 are ignored, leaving the previous content in
		// place. The cast below relies on type 11 being an ImageItem.
		if (item == null || item.getType() != 11) {
			return;
		}
		this.itemData = (ImageItem) item;
		// Clears the old thumbnail and restarts the spinner before the new request, so a reused
		// card never shows the previous item's preview.
		this.previewBitmap = null;
		previewImage.setImageBitmap(null);
		previewImage.setVisibility(View.GONE);
		loadingIndicator.setVisibility(View.VISIBLE);
		loadingIndicator.startLoading();
		// The request is sized to the preview box. After a rebind, a callback may still arrive for
		// an earlier url, which is why onLoadSuccess compares urls.
		ImageCacheManager.getInstance().load(this.itemData.url,
				ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.PREVIEW_SIZE_DIMEN), this);

		// Drawing a recycled bitmap throws, so a recycled or missing bitmap clears the cover
		// instead.
		if (this.itemData.bitmap != null && !this.itemData.bitmap.isRecycled()) {
			coverImage.setImageBitmap(this.itemData.bitmap);
		} else {
			coverImage.setImageBitmap(null);
		}
	}

	@Override
	public void onLoadFailed(String url) {
		// On failure the listener is told and the spinner stops but stays visible. previewBitmap
		// stays null, so isPreviewVisible remains false.
		if (listener != null) {
			listener.onViewUpdated(this);
		}
		if (loadingIndicator != null) {
			loadingIndicator.stopLoading();
		}
	}

	@Override
	public void onLoadSuccess(String url, Bitmap bitmap) {
		// With no bound item or an empty url, the method returns without notifying the listener.
		if (this.itemData == null || TextUtils.isEmpty(this.itemData.url)) {
			return;
		}
		// Only a callback for the current url updates the view. A callback for another url still
		// reaches the listener below.
		if (StringUtils.isStringEqual(this.itemData.url, url)) {
			previewImage.setImageBitmap(bitmap);
			previewImage.setVisibility(View.VISIBLE);
			// Alpha is set to 0 first so the animation below fades the thumbnail from invisible to
			// fully opaque.
			previewImage.setAlpha(0f); // 动画显示图片
			// 停止loading
			loadingIndicator.stopLoading();
			loadingIndicator.setVisibility(View.GONE);
			ViewAnimator.animate(previewImage).setInterpolator(new LinearInterpolator())
					.alpha(1f)
					.setDuration(AnimationConstants.DEFAULT_DURATION).start();
			// Stored only after the url matched, so getPreviewBitmap and setListener reflect the
			// current item.
			this.previewBitmap = bitmap;
		}
		if (listener != null) {
			listener.onViewUpdated(this);
		}
	}

	/**
	 * True only after a successful load for the current item, since bindItem hides the preview.
	 */
	public boolean isPreviewVisible() {
		return previewImage.getVisibility() == View.VISIBLE;
	}

	/**
	 * 隐藏底部栏、分割线和图片容器
	 */
	public void hideContent() {
		
		
		// Slides the bar and divider down by the icon box height while fading them out. Nothing in
		// the class brings them back except the creation animation.
		ViewAnimator.animate(bottomBar).setInterpolator(new LinearInterpolator())
				.translationY(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.ICON_BOX_DIMEN))
				.alpha(0f).setDuration(AnimationConstants.DEFAULT_DURATION)
				.start();
		ViewAnimator.animate(overlayView).setInterpolator(new LinearInterpolator())
				.translationY(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.ICON_BOX_DIMEN))
				.alpha(0f).setDuration(AnimationConstants.DEFAULT_DURATION)
				.start();
        // INVISIBLE keeps the image area's space in the layout, so the bar and divider do not move
        // up while they animate out.
        imageContainer.setVisibility(View.INVISIBLE);
	}

}
