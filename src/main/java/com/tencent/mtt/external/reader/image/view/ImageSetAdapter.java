/*
 * Feeds a single-section EditableRecyclerView with the items of one ImageSetDetail, under a header
 * and above an optional footer view. The header is built from the detail's logo, title, subtitle
 * and intro, and it is cached. Its height shrinks by a fixed amount for each absent text, and
 * getHeaderViewHeight and getBottomSpace both read that same missingHeight. Rows are
 * ImageSetItemView instances whose height is the item's type size plus SPACING, and a click on a
 * row opens its URL.
 */
package com.tencent.mtt.external.reader.image.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class ImageSetAdapter extends EditableRecyclerAdapter implements EditableRecyclerAdapter.OnItemClickListener {
	private static final int HEADER_HEIGHT = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.imageSetHeaderHeight);
	private static final int SPACING = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
	private static final int FOOTER_HEIGHT = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon69);
	private static final int BOTTOM_HEIGHT = ResourceUtils
			.getDimensionPixelSize(AppResources.DimenRes.imageSetBottomHeight);
	private ImageSetData.ImageSetDetail detail = null;
	private EditableRecyclerView recyclerView = null;
	/**
	 * Total height left out of the header for a missing title, subtitle or intro; every header
	 * build resets and recomputes it.
	 */
	private int missingHeight = 0;
	private View headerView = null;
	private View emptyView = null;

	private View footerView = null;

	public ImageSetAdapter(EditableRecyclerView recyclerView) {
		super(recyclerView);
		this.recyclerView = recyclerView;
		setOnItemClickListener(this);
	}

	/**
	 * Reads detail fields directly, so it needs setDetail first. Example: with no title and no
	 * intro, missingHeight is the menuIcon25 size plus the menuIcon21 size, and the header is
	 * HEADER_HEIGHT minus that sum.
	 */
	private View buildHeaderView() {
		missingHeight = 0;
		Context context = recyclerView.getContext();
		QBLinearLayout header = new QBLinearLayout(context);
		header.setOrientation(QBLinearLayout.VERTICAL);
		UrlImageView logo = new UrlImageView(context, true);
		logo.setReferer(detail.referer);
		logo.setUrl(detail.logoUrl);
		logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		logo.setShowPlaceholder(true);
		logo.setFadeInEnabled(true);
		logo.setImageNightMaskEnabled(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon81),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon81));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon45);
		header.addView(logo, params);
		// title
		if (!TextUtils.isEmpty(detail.title)) {
			QBTextView title = new QBTextView(context);
			title.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon156));
			title.setTextColorResId(AppResources.ColorRes2.headerTitleColor);
			title.setText(detail.title);
			params = new QBLinearLayout.LayoutParams(
					QBLinearLayout.LayoutParams.WRAP_CONTENT,
					QBLinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17);
			header.addView(title, params);
		} else {
			missingHeight += ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25);
		}
		// subtitle
		if (!TextUtils.isEmpty(detail.subTitle)) {
			QBTextView subTitle = new QBTextView(context);
			subTitle.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon150));
			subTitle.setTextColorResId(AppResources.ColorRes2.headerSubTitleColor);
			subTitle.setText(detail.subTitle);
			params = new QBLinearLayout.LayoutParams(
					QBLinearLayout.LayoutParams.WRAP_CONTENT,
					QBLinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05);
			header.addView(subTitle, params);
		} else {
			missingHeight += ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
		}
		// 简介
		if (!TextUtils.isEmpty(detail.intro)) {
			QBTextView intro = new QBTextView(context);
			intro.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon152));
			intro.setTextColorResId(AppResources.ColorRes2.primaryTextColor);
			intro.setText(detail.intro);
			intro.setMaxLines(2);
			intro.setEllipsize(TextUtils.TruncateAt.END);
			// The multiplier is the menuIcon17 size divided by the text size. The float cast keeps
			// the division from truncating: 20 / 16 gives 1.25 as a float but 1 in int math.
			intro.setLineSpacing(
					0.0f,
					(float) (ResourceUtils
							.getDimensionPixelSize(MenuResIds.menuIcon17))
							/ ResourceUtils
									.getDimensionPixelSize(MenuResIds.menuIcon152));
			intro.setClickable(true);
			intro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a non-empty introUrl opens a page and records the stat; otherwise the
					// click has no effect.
					if (!TextUtils.isEmpty(detail.introUrl)) {
						StatManager.getInstance().addStat("PICTJ_27");
						new UrlRequest(detail.introUrl).setOpenType(1).setSource((byte)44).open();
					}
				}
			});
			params = new QBLinearLayout.LayoutParams(
					QBLinearLayout.LayoutParams.WRAP_CONTENT,
					QBLinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13);
			header.addView(intro, params);
		} else {
			missingHeight += ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
		}
		// 分割线
		QBLinearLayout sepLine = new QBLinearLayout(context);
		params = new QBLinearLayout.LayoutParams(
				QBLinearLayout.LayoutParams.MATCH_PARENT,
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02));
		params.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17);
		sepLine.setUseMaskForNightMode(true);
		sepLine.setBackgroundColor(ResourceUtils
				.getColor(AppResources.ColorRes2.separatorColor));
		header.addView(sepLine, params);
		// This explicit height equals getHeaderViewHeight, so the view and the space the list
		// reserves for it agree.
		header.setLayoutParams(new QBLinearLayout.LayoutParams(
				QBLinearLayout.LayoutParams.MATCH_PARENT, HEADER_HEIGHT
						- missingHeight));
		return header;
	}

	@Override
	public int getHeaderViewHeight(int section) {
		return HEADER_HEIGHT - missingHeight;
	}

	@Override
	public View getHeaderView(int section) {
		// Built on the first request and reused afterwards; setDetail replaces it.
		if (headerView == null) {
			headerView = buildHeaderView();
		}
		return headerView;
	}

	@Override
	public int getFooterViewCount() {
		return footerView != null ? 1 : 0;
	}

	/**
	 * Returns BOTTOM_HEIGHT minus the actual header height minus one SPACING. With BOTTOM_HEIGHT
	 * 600, HEADER_HEIGHT 300, missingHeight 40 and SPACING 10, it returns 600 - 300 + 40 - 10 =
	 * 330. It builds the header first if needed, because only a build sets missingHeight.
	 */
	public int getBottomSpace() {
		if (headerView == null) {
			headerView = buildHeaderView();
		}
		return BOTTOM_HEIGHT - HEADER_HEIGHT + missingHeight - SPACING;
	}

	@Override
	public int getFooterViewHeight(int section) {
		// The footer row also reserves one SPACING below the items.
		return (footerView != null) ? FOOTER_HEIGHT + SPACING : 0;
	}

	@Override
	public View getFooterView(int section) {
		return footerView;
	}

	@Override
	public int getItemCount() {
		// Falls back to the base count until a detail with a non-null item list is set.
		return (detail != null && detail.items != null) ? detail.items.size() : super
				.getItemCount();
	}

	@Override
	public int getSectionCount() {
		return 1;
	}

	@Override
	public EditableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		EditableViewHolder holder = new EditableViewHolder();
		holder.contentView = new ImageSetItemView(parent.getContext());
		return holder;
	}
	
	public void setFooterView(View footer) {
		this.footerView = footer;
	}

	@Override
	public void onBindViewHolder(EditableViewHolder holder, int position, int section) {
		// setItemData runs before setContentShown, so a recycled view drops the previous item's
		// children before the new ones are built.
		super.onBindViewHolder(holder, position, section);
		if (holder.contentView instanceof ImageSetItemView) {
			ImageSetItemView view = (ImageSetItemView) holder.contentView;
			view.setItemData(detail.items.get(position));
			view.setContentShown(true);
		}

	}

	@Override
	public int getItemHeight(int row) {
		// Every row gets SPACING plus its type's size from ImageSetItemView.getSizeForType. A row
		// out of range, or any exception while reading detail, leaves only SPACING.
		int height = SPACING;
		try {
			height += (detail.items.size() > row && row >= 0) ? ImageSetItemView
					.getSizeForType(detail.items.get(row).type) : 0;
		} catch (Exception e1) {

		}
		return height;

	}
	@Override
	public void onItemCheckChanged(View view, int position, boolean longPressed) {
	}

	@Override
	public boolean onItemLongClick(View view, int position) {
		return false;
	}

	@Override
	public void onItemEditClick(View view, int position, EditableViewHolder viewHolder) {
	}

	@Override
	public void onItemClick(View view, int row, EditableViewHolder viewHolder) {
		// Rows past the item list are ignored. For the others the stat is recorded even when the
		// URL is empty or opening it throws, because the try covers only the open.
		if (row < detail.items.size()) {
			try {
				String url = detail.items.get(row).url;
				if (!TextUtils.isEmpty(url)) {
					new UrlRequest(url).setOpenType(1).setSource((byte)44).open();
				}
			} catch (Throwable e) {

			}
			StatManager.getInstance().addStat("PICTJ_28");
		}
	}

	public void setDetail(ImageSetData.ImageSetDetail detail) {
		this.detail = detail;
		// Rebuilding here, rather than waiting for getHeaderView, makes missingHeight match the
		// new detail before the list asks for heights.
		headerView = buildHeaderView();
	}

}
