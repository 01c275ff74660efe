/*
 * Builds a fixed explore view with the same cover, divider and bottom-bar layout as
 * ExploreCardView, but without a spinner or animations and on a fixed background colour. The item
 * and listener come through the constructor. bindItem ignores its arguments and shows the cover
 * from the stored item. The thumbnail is either pushed in through setPreviewBitmap or set by
 * onLoadSuccess when the url matches the stored item. This class makes no image request itself,
 * and it defines the ViewListener callback used by both views.
 */
package com.tencent.mtt.external.explore.ui.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.util.ScreenUtils;
import com.tencent.mtt.external.explore.ui.card.data.ImageItem;
import com.tencent.common.imagecache.ImageCacheManager;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.external.explore.ui.list.view.BindableItemView;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class ExploreItemView extends BaseExploreView implements ImageCacheManager.ImageLoadListener,
		BindableItemView {

	/**
	 * These constants are resolved once from resources when the class is initialized.
	 */
	private static final int PADDING = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.MARGIN_LARGE);
	public static final int LARGE_PADDING = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.MARGIN_LARGE);
	public static final int TEXT_SIZE_LARGE_B = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.TEXT_SIZE_LARGE_DIMEN);
	public static final int TEXT_SIZE_SMALL_B = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.TEXT_SIZE_SMALL_DIMEN);
	public static final int TEXT_SIZE_MEDIUM_B = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.TEXT_SIZE_SMALL_DIMEN);
	public static final int ICON_SIZE_B = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.ICON_SIZE_DIMEN);
	/**
	 * This bar height uses a different resource from ExploreCardView's bottom bar.
	 */
	private static final int BOTTOM_BAR_HEIGHT_B = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.BOTTOM_BAR_HEIGHT_B_DIMEN);
	private static final int TITLE_HEIGHT = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.TITLE_HEIGHT_DIMEN);

	/** 底部圆圈中的小图 */
	private QBImageView previewImage;

	/** 上方大图 */
	private QBImageView coverImage;

	/** 主标题的文本 */
	private QBTextView titleText;

	/** 副标题的文本 */
	private QBTextView subtitleText;

	/**
	 * May be null. It is checked before each onViewUpdated call.
	 */
	public ViewListener listener = null;

	private float cornerRadius = 8;

	/**
	 * 构造方法
	 * 
	 * @param context 上下文
	 */
	public ExploreItemView(final Context context,ImageItem itemData,ViewListener listener) {
		// The one-argument super constructor leaves the default sizes and does not switch to a
		// hardware layer.
		super(context);
		this.listener = listener;
		// itemData must be set, and must be non-null, before bindItem runs, because bindItem reads
		// itemData.bitmap. initViews must run first too, so coverImage exists.
		this.itemData = itemData;
		initViews();
		// Called with null because this bindItem reads only the stored itemData, not its
		// arguments.
		bindItem(null,0);
	}

	private void initViews() {

		// 父容器
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(-15322518);

		// Unlike ExploreCardView, there are no extra 9 pixels subtracted, so the cover takes the
		// screen height less the bar height.
		final int imageContainerHeight = ScreenUtils.getScreenHeight() - BOTTOM_BAR_HEIGHT_B;

		// Here the cover sits in a linear layout, which is a local variable, so nothing outside
		// initViews can hide it.
		QBLinearLayout imageContainer = new QBLinearLayout(getContext());
		LinearLayout.LayoutParams imageContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageContainerHeight);
		addView(imageContainer, imageContainerParams);

		// 图片层
		coverImage = new QBImageView(getContext());
		coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams pImage = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageContainerHeight);
		imageContainer.addView(coverImage, pImage);

		// 分割线层
		DividerView overlayView = new DividerView(getContext(),ResourceUtils.getColor(AppResources.ColorRes2.DIVIDER_COLOR));
		LinearLayout.LayoutParams pdivider = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.DIVIDER_HEIGHT_DIMEN));
		pdivider.leftMargin = pdivider.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.DIVIDER_MARGIN_DIMEN); // 距离边界距离
		overlayView.setLayoutParams(pdivider);
		addView(overlayView);

		// 线性布局
		QBLinearLayout bottomBar = new QBLinearLayout(getContext());
		bottomBar.setOrientation(LinearLayout.HORIZONTAL); // 横向
		bottomBar.setGravity(Gravity.CENTER); // 居中
		LinearLayout.LayoutParams pbottomBar = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BOTTOM_BAR_HEIGHT_B);
		pbottomBar.gravity = Gravity.CENTER; // layout中居中
		addView(bottomBar, pbottomBar);

		// 背后气泡的圆圈
		QBLinearLayout imageBox = new QBLinearLayout(getContext());
		int previewSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.PREVIEW_SIZE_DIMEN);
		int boxSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.ICON_BOX_DIMEN);
		LinearLayout.LayoutParams pimageBox = new LinearLayout.LayoutParams(boxSize, boxSize);
		pimageBox.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.MARGIN_LARGE);
		imageBox.setLayoutParams(pimageBox);
		imageBox.setGravity(Gravity.CENTER);
		imageBox.setGravity(Gravity.CENTER);
		bottomBar.addView(imageBox);
		imageBox.setBackgroundNormalIds(AppResources.DrawableRes2.PLACEHOLDER_DRAWABLE, AppResources.DrawableRes2.PLACEHOLDER_DRAWABLE);

		// 圆圈中的小图
		previewImage = new QBImageView(getContext());
		// The preview keeps the default visibility and 0.8 alpha. There is no spinner to swap it
		// with, and no fade-in.
		previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
		previewImage.setAlpha(0.8f);
		LinearLayout.LayoutParams pimage = new LinearLayout.LayoutParams(previewSize, previewSize);
		imageBox.addView(previewImage, pimage);
		// 底部中间文字描述布局
		QBLinearLayout textContainer = new QBLinearLayout(getContext());
		textContainer.setGravity(Gravity.CENTER_VERTICAL);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ptext = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ptext.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.LEFT_MARGIN_DIMEN);
		bottomBar.addView(textContainer, ptext);

		// 主标题
		titleText = new QBTextView(getContext());
		titleText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.TEXT_COLOR));
		titleText.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.SUBTITLE_TEXT_DIMEN));
		titleText.setGravity(Gravity.CENTER);
		titleText.setAlpha(0.5f);
		// Both text lines are fixed strings, the same as in ExploreCardView.
		titleText.setText("长按打开此页面");
		LinearLayout.LayoutParams ptitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textContainer.addView(titleText, ptitle);

		// 副标题
		subtitleText = new QBTextView(getContext());
		subtitleText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.TEXT_COLOR));
		subtitleText.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.SUBTITLE_TEXT_DIMEN));
		subtitleText.setAlpha(0.3f);
		subtitleText.setGravity(Gravity.CENTER);
		subtitleText.setText("视频换脸 | 换个角度看世界");
		LinearLayout.LayoutParams psubtitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		psubtitle.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.TOP_MARGIN_DIMEN);
		textContainer.addView(subtitleText, psubtitle);
	}

	/**
	 * Sets the thumbnail directly, with no url check, no listener call and no visibility change.
	 */
	public void setPreviewBitmap(Bitmap bitmap) {
		if(previewImage != null) {
			previewImage.setImageBitmap(bitmap);
		}
	}

	@Override
	public void bindItem(ExploreItem item, int position) {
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
		// Failure only notifies the listener. The preview keeps whatever it showed before.
		if (listener != null) {
			listener.onViewUpdated(this);
		}
	}

	@Override
	public void onLoadSuccess(String url, Bitmap bitmap) {
		// With no item or an empty url, the method returns without notifying the listener.
		if (this.itemData == null || TextUtils.isEmpty(this.itemData.url)) {
			return;
		}
		// Only a matching url replaces the thumbnail, which keeps its 0.8 alpha. Other urls still
		// reach the listener below.
		if (StringUtils.isStringEqual(this.itemData.url, url)) {
			previewImage.setImageBitmap(bitmap);
			previewImage.setVisibility(View.VISIBLE);
		}
		if (listener != null) {
			listener.onViewUpdated(this);
		}
	}

	/**
	 * Callback both view classes use to report that their content changed. The view passed in is
	 * the view that changed.
	 */
	public interface ViewListener {

		/**
		 * 当相关view更新了可以刷新
		 * 
		 * @param view
		 */
		public void onViewUpdated(final View view);
	}
}
