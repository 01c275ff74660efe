/*
 * Lays out a recommendation tile with a full-width cover of fixed scaled height, a title of up to
 * two lines below it, and a badge pinned to the right above the title. The cover's bottom margin
 * and the badge's bottom margin use the same dimension, so the badge's bottom edge lines up with
 * the cover's bottom and the badge overlaps the cover's lower right corner. bindData fills all
 * three views from a PictureSetRecommendArticle.
 */
package com.tencent.mtt.external.reader.image.imageset.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.reader.image.imageset.ImageSetInfo;
import com.tencent.mtt.external.reader.image.imageset.util.ImageSetUtils;
import com.tencent.mtt.external.reader.image.imageset.model.PictureSetRecommendArticle;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;
import app.regions.MenuResIds;

public class RecommendCardView extends QBRelativeLayout {

	private final int coverId = ImageSetInfo.nextViewId();
	private final int titleId = ImageSetInfo.nextViewId();

	private UrlImageView coverView;
	private QBTextView titleView;
	private QBTextView countView;

	/**
	 * This is static, so it is computed once when the class loads and shared by every tile.
	 */
	private static int imageHeight = ImageSetUtils.scaleSize(252f);

	public RecommendCardView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {

		coverView = new UrlImageView(context);
		coverView.setId(coverId);
		coverView.setMaskEnabled(true);
		coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		coverView.setPlaceholderColorId(AppResources.ColorRes2.imagePlaceholder);
		LayoutParams coverViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
		coverViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		coverViewParams.bottomMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05);
		addView(coverView, coverViewParams);

		titleView = new QBTextView(context);
		titleView.setId(titleId);
		titleView.setTextColorIds(AppResources.ColorRes2.textPrimary, 0, 0, 153, 153);
		titleView.setTextSize(0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon14));
		titleView.setLineSpacing(0, 1.1f);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.BELOW, coverView.getId());
		addView(titleView, titleParams);

		// The badge gets no id because no other view's layout rule refers to it.
		countView = new QBTextView(context);
		countView.setTextColorIds(AppResources.ColorRes2.textPrimary, 0, 0, 153, 153);
		countView.setBackgroundNormalIds(0, AppResources.ColorRes2.badgeBackground);
		countView.setTextSize(0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon12));
		countView.setGravity(Gravity.CENTER);
		LayoutParams countParams = new LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon33),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon20));
		countParams.bottomMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05);
		countParams.addRule(RelativeLayout.ABOVE, titleView.getId());
		countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(countView, countParams);
	}

	/**
	 * Null input is ignored, but a non-null input must carry a non-null article, since article is
	 * dereferenced without a check.
	 */
	public void bindData(PictureSetRecommendArticle recommendArticle) {
		if (recommendArticle != null) {
			coverView.setUrl(recommendArticle.article.coverUrl);
			// The badge shows the position field with a fixed suffix, and the title view shows the
			// author field.
			countView.setText(recommendArticle.position + "图");
			titleView.setText(recommendArticle.author);
		}
	}

	/**
	 * This only delegates, so touch handling is the same as the parent's.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return super.onTouchEvent(motionEvent);
	}
}
