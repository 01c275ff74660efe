/*
 * Renders one item of an image set, with its height chosen by the item's type through
 * getSizeForType. The adapter also calls getSizeForType to size rows, so the list and the view
 * agree. setItemData and setContentShown(true) must be called in that order. The first records the
 * item and drops any children built for a different one; the second builds the children once and
 * afterwards only toggles their visibility. Types 2 and 5 get an overlay icon centred on the
 * image, and type 3 limits the title to one line.
 */
package com.tencent.mtt.external.reader.image.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.regions.MenuResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

/**
 * One row: a fixed-width image on the left and a text column on the right, built on the first
 * setContentShown(true) for its item.
 */
public class ImageSetItemView extends QBLinearLayout {

	public static final int SIZE_DEFAULT = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon73);
	public static final int SIZE_TYPE2 = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon73);
	public static final int SIZE_TYPE3 = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon111);
	public static final int SIZE_TYPE4 = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon111);
	public static final int SIZE_TYPE5 = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon97);
	/**
	 * Non-null means this row's children exist; setContentShown and setItemData both test it for
	 * that.
	 */
	private QBRelativeLayout imageContainer = null;
	private QBRelativeLayout textContainer = null;
	private ImageSetData.ImageSetItem itemData = null;
	
	/**
	 * Maps an item type to a height. Types 1, 2 and any unlisted value, for example 7, give
	 * SIZE_DEFAULT; 3 and 4 give the menuIcon111 size; 5 gives the menuIcon97 size.
	 */
	public static int getSizeForType(int type) {
		int size = 0;
		switch (type) {
		case 1:
			size = SIZE_DEFAULT;
			break;
		case 2:
			size = SIZE_TYPE2;
			break;
		case 3:
			size = SIZE_TYPE3;
			break;
		case 4:
			size = SIZE_TYPE4;
			break;
		case 5:
			size = SIZE_TYPE5;
			break;
		default:
			size = SIZE_DEFAULT;
			break;
		}
		return size;
	}
	public ImageSetItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	// 添加图片视图
	private void addImageView() {
		// With no data, nothing is added and imageContainer stays null.
		if (itemData != null) {
			imageContainer = new QBRelativeLayout(getContext());
			imageContainer.setUseNightMask(true);
			UrlImageView image = new UrlImageView(getContext());
			image.setFadeInEnabled(true);
			image.setImageNightMaskEnabled(true);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setReferer(itemData.referer);
			image.setUrl(itemData.imageUrl);
			// The image fills the container's width at the type's height, and CENTER_CROP crops it
			// to that box.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getSizeForType(itemData.type));
			imageContainer.addView(image,params);
			// The overlay bitmap is chosen by type: one resource for type 2, another for type 5.
			if (itemData.type == 2
					|| itemData.type == 5) {
				QBImageView icon = new QBImageView(getContext());
				icon.setImageBitmap(ResourceUtils.getBitmap((itemData.type == 2)  ? AppResources.DrawableRes2.overlayIconTypeTwo
						: AppResources.DrawableRes2.overlayIconTypeFive));
				icon.setNightMaskEnabled(true);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				imageContainer.addView(icon,params);
			}
			// The container width is always the menuIcon97 size whatever the type, followed by a
			// gap of the menuIcon17 size before the text.
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ResourceUtils
					.getDimensionPixelSize(MenuResIds.menuIcon97), LayoutParams.WRAP_CONTENT);
			linearParams.rightMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17);
			addView(imageContainer, linearParams);
		}
	}

	// 添加文本视图
	private void addTextViews() {
		if (itemData != null) {
			textContainer = new QBRelativeLayout(getContext());
			textContainer.setUseNightMask(true);
			QBLinearLayout textBox = new QBLinearLayout(getContext());
			textBox.setUseMaskForNightMode(true);
			textBox.setOrientation(LinearLayout.VERTICAL);
			// title
			QBTextView title = new QBTextView(getContext());
			// Type 3 rows get one title line; every other type gets two.
			title.setMaxLines(itemData.type == 3 ? 1 : 2);
			title.setEllipsize(TextUtils.TruncateAt.END);
			title.setTextColorResId(AppResources.ColorRes2.primaryTextColor);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ResourceUtils
							.getDimensionPixelSize(MenuResIds.menuIcon152));
			title.setText(itemData.title);
			title.setLineSpacing(
					0.0f,
					(float) (ResourceUtils
							.getDimensionPixelSize(MenuResIds.menuIcon17))
							/ ResourceUtils
									.getDimensionPixelSize(MenuResIds.menuIcon152));
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.TOP;
			textBox.addView(title, textParams);
			// desc 附加
			if (itemData.extraTexts != null && itemData.extraTexts.size() > 0) {

				// Adds one single-line, half-transparent line for each extra text, in list order.
				for (String text : itemData.extraTexts) {
					QBTextView desc = new QBTextView(getContext());
					desc.setMaxLines(1);
					desc.setEllipsize(TextUtils.TruncateAt.END);
					desc.setAlpha(0.5f);
					desc.setTextColorResId(AppResources.ColorRes2.primaryTextColor);
					desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							ResourceUtils
									.getDimensionPixelSize(MenuResIds.menuIcon149));
					desc.setText(text);
					textBox.addView(desc, new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
			}
			// 简介
			if (!TextUtils.isEmpty(itemData.description)) {
				QBTextView desc = new QBTextView(getContext());
				desc.setMaxLines(3);
				desc.setEllipsize(TextUtils.TruncateAt.END);
				desc.setAlpha(0.5f);
				desc.setTextColorResId(AppResources.ColorRes2.primaryTextColor);
				desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ResourceUtils
								.getDimensionPixelSize(MenuResIds.menuIcon149));
				desc.setText(itemData.description);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05);
				textBox.addView(desc, params);
			}
			// The text block is pinned to the top, while the footer, if any, is pinned to the
			// bottom of the same container.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			textContainer.addView(textBox, params);
			// footer
			if (!TextUtils.isEmpty(itemData.footer)) {
				QBTextView footer = new QBTextView(getContext());
				footer.setMaxLines(1);
				footer.setEllipsize(TextUtils.TruncateAt.END);
				footer.setTextColorResId(AppResources.ColorRes2.primaryTextColor);
				footer.setAlpha(0.5f);
				footer.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ResourceUtils
								.getDimensionPixelSize(MenuResIds.menuIcon149));
				footer.setText(itemData.footer);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				textContainer.addView(footer, params);
			}
			// The text container takes the same type height as the image, which gives the footer's
			// ALIGN_PARENT_BOTTOM a fixed bottom edge.
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					getSizeForType(itemData.type));
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			addView(textContainer, params);
		}
	}

	/**
	 * Stores the data. Views are built from it on the next setContentShown(true); new data drops
	 * the views built for the old, so a reused row shows its new item.
	 */
	public void setItemData(ImageSetData.ImageSetItem data) {
		// Compared by reference, so passing the same object keeps the existing views.
		// removeAllViews drops both containers, but only imageContainer is nulled, since it alone
		// marks whether views exist.
		if (data != this.itemData && imageContainer != null) {
			removeAllViews();
			imageContainer = null;
		}
		this.itemData = data;
	}

	public void setContentShown(boolean shown) {
		if (imageContainer != null) {
			// INVISIBLE rather than GONE keeps the row's space while it is hidden.
			int visibility = shown ? View.VISIBLE : View.INVISIBLE;
			imageContainer.setVisibility(visibility);
			textContainer.setVisibility(visibility);
		} else if (shown) {
			// A hide request before the first build does nothing. Building reads both containers
			// right after, so non-null item data must be set first.
			addImageView();
			addTextViews();
			imageContainer.setVisibility(View.VISIBLE);
			textContainer.setVisibility(View.VISIBLE);
		}
	}

}
