/*
 * Shows a follow card with a rounded cover, a title and follower count to its right, and a
 * bordered follow button that fades in through updateFollowButton. bindData stores a
 * PictureSetTitleInfo, creates the shared FollowCallback once, and sends an action-22 request
 * through ImageReporter whose result syncs the followed flag. A click sends action 20 or 21
 * depending on that flag, first starting login through IAccountService when no user is logged in.
 * Each result reaches the callback, which flips the button's look in updateFollowState, refreshes
 * the count from the returned counts map and clears followRequesting.
 */
package com.tencent.mtt.external.reader.image.imageset.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.mtt.base.account.AccountInfo;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.external.reader.image.ImageReporter;
import com.tencent.mtt.external.reader.image.imageset.ImageSetInfo;
import com.tencent.mtt.external.reader.image.imageset.model.PictureSetFilter;
import com.tencent.mtt.external.reader.image.imageset.model.PictureSetTitleInfo;
import com.tencent.mtt.external.reader.image.imageset.util.ImageSetUtils;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;
import app.regions.MenuResIds;

public class FollowCardView extends QBRelativeLayout {

	/**
	 * These generated ids let the RelativeLayout rules below place siblings relative to one
	 * another.
	 */
	private final int coverId = ImageSetInfo.nextViewId();
	private final int titleId = ImageSetInfo.nextViewId();
	private final int countId = ImageSetInfo.nextViewId();

	private UrlImageView coverImage;
	private QBTextView titleView;
	private QBTextView countView;

	private RoundBorderTextView followButton;

	private PictureSetTitleInfo cardData;

	/**
	 * updateFollowState is the only writer of this flag, and it toggles the flag each time a
	 * result reports a state change.
	 */
	private boolean followed = false;
	/**
	 * Set on every bind and cleared once the button has been anchored to the right of the wider
	 * text view.
	 */
	private boolean needsPositioning = true;

	/**
	 * Reset before each login prompt, so one successful login sends at most one follow request.
	 */
	private boolean loginHandled = false;
	private LoginCallback loginListener = null;
	private boolean loginListenerAdded = false;

	/**
	 * Set when a click sends a request and cleared by the callback after any result, which blocks
	 * repeated clicks while a request is pending.
	 */
	private boolean followRequesting = false;
	private FollowCallback followCallback = null;

	public FollowCardView(Context context) {
		super(context);
		initViews(context);
	}

	public static interface FollowCallback {
		void onFollowResult(boolean success, PictureSetFilter result);
	}

	private void initViews(Context context) {

		coverImage = new UrlImageView(context, true);
		coverImage.setId(coverId);
		coverImage.setMaskEnabled(true);
		coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		coverImage.setCornerRadius((float) ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon03));
		coverImage.setPlaceholderColorId(AppResources.ColorRes2.imagePlaceholder);
		LayoutParams coverImageParams = new LayoutParams(
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon29), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon29));
		coverImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		coverImageParams.rightMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon09);
		addView(coverImage, coverImageParams);

		titleView = new QBTextView(context);
		titleView.setId(titleId);
		titleView.setTextColorIds(AppResources.ColorRes2.textLight, 0, 0, 153, 153);
		titleView.setTextSize(0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon15));
		titleView.setShadowParams(4.5f, 0f, 0f, Color.rgb(24, 24, 24));
		titleView.setShadowEnabled(true);
		LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleViewParams.addRule(RelativeLayout.RIGHT_OF, coverImage.getId());
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleView, titleViewParams);
		
		countView = new QBTextView(context);
		countView.setId(countId);
		countView.setTextSize(0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon12));
		countView.setTextColorIds(AppResources.ColorRes2.textMuted, 0, 0, 153, 153);
		countView.setShadowParams(4.5f, 0f, 0f, Color.rgb(24, 24, 24));
		countView.setShadowEnabled(true);
		LayoutParams countViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		countViewParams.addRule(RelativeLayout.RIGHT_OF, coverImage.getId());
		countViewParams.addRule(RelativeLayout.BELOW, titleView.getId());
		countView.setGravity(Gravity.CENTER_VERTICAL);
		addView(countView, countViewParams);

		followButton = new RoundBorderTextView(context);
		followButton.setPadding(0, 0, 0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02) + 2);
		followButton.setTextColorNormalPressedIds(AppResources.ColorRes2.textLight, AppResources.ColorRes2.textSecondary);
		followButton.setTextSize(0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon15));
		followButton.setText("关注");
		followButton.setShadowParams(4.5f, 0f, 0f, Color.rgb(24, 24, 24));
		followButton.setShadowEnabled(true);
		followButton.setGravity(Gravity.CENTER);
		followButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				requestFollow();
			}
		});

		LayoutParams followButtonParams = new LayoutParams(ImageSetUtils.scaleSize(152f), ImageSetUtils.scaleSize(64f));
		// Only the vertical anchor is set here. The horizontal anchor (RIGHT_OF the wider text) is
		// added later in updateFollowButton, once the text widths are known.
		followButtonParams.addRule(RelativeLayout.ALIGN_BOTTOM, coverImage.getId());
		followButtonParams.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon09);
		addView(followButton, followButtonParams);
		// The button starts hidden and fully transparent, and only updateFollowButton with a
		// positive alpha shows it.
		followButton.setVisibility(View.INVISIBLE);
		followButton.setAlpha(0f);
	}

	/**
	 * Draws a rounded stroke with a shadow just inside the text view's bounds, after the text
	 * itself.
	 */
	private class RoundBorderTextView extends QBTextView {

		private Paint paint;
		private final int cornerRadius;
		private final int strokeWidth;
		/**
		 * This holds a color resource id, not a color value, and onDraw resolves it through
		 * ResourceUtils.getColor on every draw.
		 */
		private int borderColor = AppResources.ColorRes2.textLight;

		public RoundBorderTextView(Context context) {
			super(context);
			paint = new Paint();
			cornerRadius = ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon03);
			strokeWidth = ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon02);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			// Paint shadow layers on shapes other than text are not rendered under hardware
			// acceleration on older Android versions, so the view is drawn in a software layer.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
			paint.setShadowLayer(4.5f, 0f, 0f, Color.rgb(24, 24, 24));
		}

		public void setBorderColor(int borderColor) {
			this.borderColor = borderColor;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			paint.setColor(ResourceUtils.getColor(borderColor));
			// The rectangle is inset by the stroke width on every side. For example, a 152x64 view
			// with a stroke of 2 gives the rect (2, 2, 150, 62).
			RectF rectF = new RectF(strokeWidth, strokeWidth,
					getWidth() - strokeWidth, getHeight() - strokeWidth);
			canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		}
	}

	/**
	 * The flag is tested before it is toggled. When followed is true, the button switches back to
	 * the unfollowed look and followed becomes false, and the reverse happens when it is false.
	 * The count is refreshed only when the filter has an entry under cardData.title, so calls that
	 * pass null, as the action-22 result does, leave the count as it is.
	 */
	private void updateFollowState(boolean followStateChanged, PictureSetFilter filter) {
		if (followStateChanged) {
			if (followed) {
				followButton.setText("关注");
				followButton.setBorderColor(AppResources.ColorRes2.textLight);
				followButton.setTextColorNormalPressedIds(AppResources.ColorRes2.textLight, AppResources.ColorRes2.textSecondary);
			} else {
				followButton.setText("已关注");
				followButton.setBorderColor(AppResources.ColorRes2.textSecondary);
				followButton.setTextColorNormalPressedIds(AppResources.ColorRes2.textMuted, AppResources.ColorRes2.textLight);
			}
			followed = !followed;
		}
		// 更新关注数
		if (filter != null && filter.counts != null && cardData != null && !TextUtils.isEmpty(cardData.title)) {
			// Counts are looked up by the card's title field, even though titleView displays the
			// subtitle.
			Integer count = filter.counts.get(cardData.title);
			if (count != null) {
				String content = String.format(ResourceUtils.getString(AppResources.StringRes.followCountFormat), count);
				countView.setText(content);
			}
		}
	}

	/**
	 * This does nothing until bindData has set both cardData and followCallback. With no logged-in
	 * user it opens login and lets the login listener send the request. Otherwise it sends action
	 * 21 when followed is true and 20 when it is false.
	 */
	private void requestFollow() {
		if (cardData != null && followCallback != null) {

			IAccountService accountService = QBContext.getInstance().getService(IAccountService.class);
			// The listener is created once and reused, and it keeps the accountService obtained on
			// the first click. It reads cardData and followed when login succeeds, not when the
			// click happened.
			if (loginListener == null) {
			loginListener = new LoginCallback() {
				@Override
				public void onLoginSuccess() {
					accountService.removeLoginCallback(this);
					loginListenerAdded = false;
					if (!loginHandled) {
						loginHandled = true;
						ImageReporter.getInstance().requestFollowAction(cardData, followCallback,
								followed ? (byte) 21 : (byte) 20);
					}
				}
			};
			}
			if (accountService != null) {
				AccountInfo accountInfo = accountService.getCurrentUserInfo();
				if (accountInfo == null || !accountInfo.isLogined()) {
					loginHandled = false;
					Bundle bundle = new Bundle();
					bundle.putInt("key_from_where", 8);
					accountService.callUserLogin(FunctionWindowManager.getInstance().getCurrentActivity(), bundle);
					// One listener is added until a login succeeds, which removes it; loginHandled
					// limits a single success to one request.
					if (!loginListenerAdded) {
						loginListenerAdded = true;
						accountService.addLoginCallback(loginListener);
					}
				} else {
					// A request already in flight blocks a new one until the callback clears
					// followRequesting.
					if (!followRequesting) {
						followRequesting = true;
						ImageReporter.getInstance().requestFollowAction(cardData, followCallback,
								followed ? (byte) 21 : (byte) 20);
					}
				}
			}
		}
	}

	/**
	 * Sends action 22 and then action 23 through the shared callback. The 22 result syncs the
	 * followed state, and the 23 result only refreshes the count.
	 */
	public void reportFollowExposure() {
		if (cardData != null) {
			ImageReporter.getInstance().requestFollowAction(cardData, followCallback, (byte) 22);
			ImageReporter.getInstance().requestFollowAction(cardData, followCallback, (byte) 23);
		}
	}

	/**
	 * This acts only when bound and only when the alpha actually changes. While needsPositioning
	 * is set, each call retries anchoring the button and re-aligns its y to the cover's bottom.
	 * The button is visible only for alpha > 0.
	 */
	public void updateFollowButton(float alpha) {
		if (cardData != null && alpha != followButton.getAlpha()) {
			if (needsPositioning) {
				// 根据关注按钮和标题的长度，动态调整关注按钮和标题或关注数
				int titleWidth = titleView.getWidth();
				int countWidth = countView.getWidth();
				// Anchoring waits until the count is measured and the title is either measured or
				// has an empty subtitle. For example, a title width of 300 and a count width of
				// 200 put the button right of the title.
				if ((TextUtils.isEmpty(cardData.subtitle) || titleWidth != 0) && countWidth != 0) {
					int widerViewId = titleWidth > countWidth ? titleView.getId() : countView.getId();
					LayoutParams followButtonParams = (LayoutParams) followButton.getLayoutParams();
					followButtonParams.addRule(RelativeLayout.RIGHT_OF, widerViewId);
					followButton.setLayoutParams(followButtonParams);
					needsPositioning = false;
				}

				// This aligns the button's bottom with the cover's bottom. For example, a cover at
				// y 10 with height 87 and a button of height 64 give y = 10 + 87 - 64 = 33.
				float heightDiff = coverImage.getY() + coverImage.getHeight() - followButton.getHeight();
				followButton.setY(heightDiff);
			}
			followButton.setAlpha(alpha);
			followButton.setVisibility(alpha > 0 ? VISIBLE : INVISIBLE);
		}
	}

	/**
	 * Null input is ignored and the previous card's data stays bound. Each bind resets
	 * needsPositioning and queries the follow state with action 22.
	 */
	public void bindData(PictureSetTitleInfo followData) {
		if (followData != null) {
			needsPositioning = true;
			cardData = followData;
			coverImage.setUrl(cardData.coverUrl);
			titleView.setText(cardData.subtitle);

			// type 存放关注人数
			String content = String.format(ResourceUtils.getString(AppResources.StringRes.followCountFormat), followData.type);
			countView.setText(content);

			// The callback is created only once per view and reads cardData when a result arrives,
			// not when the request was sent.
			if (followCallback == null) {
				followCallback = new FollowCallback() {
					@Override
					public void onFollowResult(boolean success, PictureSetFilter result) {
						// Success needs both the success argument and a retCode of 0. Actions 20
						// and 21 flip the state and refresh the count, action 22 flips the state
						// only when the server value disagrees with followed, and action 23 only
						// refreshes the count.
						if (success && result != null && result.retCode == 0) {
							switch (result.action) {
								case 20:
									updateFollowState(true, result);
									break;
								case 21:
									updateFollowState(true, result);
									break;
								case 22:
									// For example, when isZeroValue returns true while followed is
									// false, followStateChanged is true and followed becomes true.
									boolean followStateChanged = result.isZeroValue(cardData.title) != followed;
									updateFollowState(followStateChanged, null);
									break;
								case 23:
									updateFollowState(false, result);
									break;
							}
						} else if (result != null) {
							switch (result.action) {
								case 20:
									MttToaster.show(AppResources.StringRes.followFailed, Toast.LENGTH_SHORT);
									break;
								case 21:
									MttToaster.show(AppResources.StringRes.unfollowFailed, Toast.LENGTH_SHORT);
									break;
							}
						}
						// This runs after every result, success or failure, so the next click can
						// send a request again.
						followRequesting = false;
					}
				};
			}

			ImageReporter.getInstance().requestFollowAction(followData, followCallback, (byte) 22);
		}
	}

	/**
	 * Returns an empty string, never null, before the first successful bind.
	 */
	public String getUrl() {
		return cardData != null ? cardData.link : "";
	}
}
