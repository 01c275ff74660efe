/*
 * Builds and drives a video playback overlay: a header with cover, avatar, title, tag, share icon
 * and approve button; a bottom bar with the user row, description and a swappable action area; and
 * a footer with a share button plus like, comment and play counters. The constructor builds every
 * view once, and bindDetail then fills them from a VideoPostDetail, which stays held as the shared
 * state that later events such as likes, comments and approval results change in place. Transient
 * overlays (share list, drag hint, approve hint) are built lazily, attached on show and dropped on
 * hide, and each hide reports to the PlaybackListener. Exposure statistics are sent once per
 * binding, only after both a bind and onPlaybackStart have happened, and reset re-arms them for
 * the next post.
 */
package com.tencent.mtt.video.editor.app.community.page.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.browser.share.facade.IShare;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.animation.lottie.QBLottieAnimationView;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.layout.QBRuleLayout;
import com.tencent.mtt.video.editor.app.EditorUtils;
import com.tencent.mtt.video.editor.app.community.approve.VideoApproveManager;
import com.tencent.mtt.video.editor.app.jce.circle.VideoPostDetail;
import com.tencent.mtt.video.editor.ui.widget.LabelFrameLayout;
import com.quadevo.facechanger.AppResources;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every click target shares the single clickListener from the constructor, so the handler tells
 * taps apart only by the view ids set here.
 */
@SuppressLint("ViewConstructor")
public class PlaybackOverlayView extends QBRuleLayout implements PlaybackPanel, PlaybackActions
{
    private static final int titleTextSize = ResourceUtils.dip2px(16);
    /**
     * Pixel width of the sample character at the title size; it is the unit for the title's
     * maximum width.
     */
    private static final int maxWidthUnit = EditorUtils.getTextWidth(titleTextSize, "国");
    private static final int subTextSize = ResourceUtils.dip2px(14);
    /**
     * None of these public layout fields is assigned here; buildLayout and the show methods pass
     * them to addView as they are, so they must hold usable values before they are read.
     */
    public LayoutParams rootParams;
    public LayoutParams coverParams;
    public LayoutParams avatarParams;
    public LayoutParams titleParams;
    public LayoutParams tagParams;
    public LayoutParams shareIconParams;
    public LayoutParams actionParams;
    public LayoutParams commentParams;
    public LayoutParams bottomBarParams;
    public LayoutParams footerParams;
    public LayoutParams approveHintParams;
    public LayoutParams shareListParams;
    public LayoutParams watermarkTopParams;
    public LayoutParams watermarkBottomParams;
    public LayoutParams extraParams;
    public LayoutParams dragHintParams;
    /**
     * Shared by every tappable child, including views created later in updateActionArea,
     * showShareList and createHintView.
     */
    private final View.OnClickListener clickListener;
    /**
     * May be null; each hide method checks it before calling back.
     */
    private final PlaybackListener listener;
    private UrlImageView avatarView;
    private QBTextView titleView;
    private QBLinearLayout userInfoRow;
    private QBTextView userNameView;
    private QBTextView descriptionView;
    private QBTextView playCountView;
    private QBImageView playCountIcon;
    private QBTextView likeCountView;
    private QBTextView commentCountView;
    private QBTextView tagView;
    private LabelFrameLayout actionButton;
    private QBFrameLayout actionContainer;
    private QBLinearLayout footerBar;
    private QBImageView shareIconView;
    private QBLinearLayout bottomBar;
    private QBLinearLayout shareListView;
    private QBFrameLayout approveHintView;
    private QBFrameLayout dragHintView;
    /**
     * Caps the title at five units, so with a 48 px unit the title is limited to 240 px before it
     * is cut off with an ellipsis.
     */
    int maxTitleWidth = maxWidthUnit * 5;
    private VideoPostDetail postDetail;
    /**
     * Built once and reused across binds until removeEmptyView destroys it and clears the field.
     */
    private EmptyStateView emptyView = null;
    /**
     * Set by onPlaybackStart and cleared by onPlaybackStop and reset; it gates sendExposureStats.
     */
    private boolean footerShown = false;
    /**
     * One-shot flags: each stat fires at most once until reset sets them back to true.
     */
    private boolean pendingShareStat = true;
    private boolean pendingExposureStat = true;

    public PlaybackOverlayView(Context context, View.OnClickListener clickListener, PlaybackListener listener)
    {
        super(context);
        this.clickListener = clickListener;
        this.listener = listener;
        // This has to come before buildLayout, because buildLayout reads the public LayoutParams
        // fields when it adds the children.
        QBRuleLayout.bindLayoutParams(context, this, "com.tencent.mtt.video.editor");
        buildLayout();
    }

    /**
     * Builds one channel icon for the share list; the id from the pair is what the shared click
     * listener sees when it is tapped.
     */
    private View createIconButton(int drawableId, final int viewId)
    {
        QBImageView view = new QBImageView(getContext());
        setIconRes(view, drawableId);
        view.setId(viewId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A weight of 1 gives every icon an equal share of the spare width in the horizontal row.
        params.weight = 1;
        view.setLayoutParams(params);
        view.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Returns a full-size hint layer made of a dimmed backdrop, a looping Lottie animation read
     * from assets, and a centred column holding the hint text and a button that carries buttonId.
     */
    private QBFrameLayout createHintView(String lottieAsset, int hintTextRes, final int buttonId)
    {
        final QBFrameLayout frameLayout = new QBFrameLayout(getContext());

        // Stacked first in the frame, this 60% black layer darkens everything under the hint.
        DividerView cover = new DividerView(getContext());
        cover.setAlpha(0.6f);
        cover.setBackgroundColor(0xFF000000);
        frameLayout.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        QBLottieAnimationView lottieHintView = new QBLottieAnimationView(getContext());
        JSONObject object = new JSONObject();
        InputStream assetFile = null;
        // The whole asset is read into one buffer sized by available(); if the open, the read or
        // the JSON parse throws, or no bytes are read, the empty JSONObject from above is passed
        // to setAnimation.
        try {
            assetFile = FileUtils.getAssets().open(lottieAsset);
            byte[] data = new byte[assetFile.available()];
            int read = assetFile.read(data);
            if(read > 0) {
                String json = new String(data, "utf-8");
                object = new JSONObject(json);
            }
        } catch (Exception e) {
        } finally {
            // Closed in finally so the stream is released even after a failure, with any close
            // error ignored.
            if (assetFile != null) {
                try {
                    assetFile.close();
                } catch (Exception e) {
                }
            }
        }
        // Image files the animation refers to are resolved under this assets folder.
        lottieHintView.setImageAssetsFolder("images/");
        lottieHintView.setAnimation(object);
        lottieHintView.setSpeed(1f);
        // Starts from the first frame and loops without end while the hint stays attached.
        lottieHintView.setProgress(0f);
        lottieHintView.loop(true);
        lottieHintView.playAnimation();
        frameLayout.addView(lottieHintView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        QBLinearLayout linearLayout = new QBLinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // Taps on the text column go to the shared listener, apart from the button, which has its
        // own id.
        linearLayout.setOnClickListener(clickListener);
        QBTextView tip = new QBTextView(getContext());
        tip.setText(hintTextRes);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.textNormal));
        tip.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon158));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        linearLayout.addView(tip, params);

        QBTextView approveToBrowser = new QBTextView(getContext());
        approveToBrowser.setId(buttonId);
        approveToBrowser.setText(AppResources.StringRes.hintButtonText);
        approveToBrowser.setGravity(Gravity.CENTER);
        approveToBrowser.setTextColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon01));
        approveToBrowser.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon154));
        approveToBrowser.setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.hintButtonBackground));
        approveToBrowser.setOnClickListener(clickListener);
        params = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon111), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon41));
        params.topMargin = ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon22);
        linearLayout.addView(approveToBrowser, params);
        // Full width and centred, pushed down by a top margin so it sits below the animation's
        // origin in the frame.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params1.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon61);

        frameLayout.addView(linearLayout, params1);
        return frameLayout;
    }

    /**
     * Builds an icon-plus-count item whose icon is always child 0 and count always child 1;
     * buildLayout casts getChildAt(0) and getChildAt(1) on that basis, so changing the add order
     * breaks those casts.
     */
    private QBLinearLayout createActionItem(int iconId, int countId, final int parentViewId, int drawableId)
    {
        QBLinearLayout layout = new QBLinearLayout(getContext());
        layout.setId(parentViewId);
        // The parent, the icon and the count each get the listener with their own id, so the
        // handler receives whichever one was tapped.
        layout.setOnClickListener(clickListener);
        QBImageView icon = new QBImageView(getContext());
        layout.setGravity(Gravity.CENTER);
        icon.setId(iconId);
        setIconRes(icon, drawableId);
        icon.setOnClickListener(clickListener);
        layout.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        QBTextView countView = new QBTextView(getContext());
        countView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        countView.setFontSize(ResourceUtils.dip2px(14));
        countView.setId(countId);
        countView.setOnClickListener(clickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ResourceUtils.dip2px(7);
        layout.addView(countView, params);
        return layout;
    }

    /**
     * Sets the drawable through setImageDrawableWithAlpha with the alpha values 127 and 255; every
     * icon in this view goes through this helper.
     */
    private void setIconRes(QBImageView icon, int drawableId)
    {
        icon.setImageDrawableWithAlpha(ResourceUtils.getDrawable(drawableId), 127, 255);
    }

    /**
     * Strips at most one leading and one trailing '#', so "#cats#" shows "cats"; null, "#" or "##"
     * end up empty and hide the whole user row.
     */
    private void setAuthorText(String authorText)
    {
        String userName = authorText == null ? "" : authorText;
        if (userName.startsWith("#")) {
            userName = userName.substring(1);
        }
        if (userName.endsWith("#")) {
            userName = userName.substring(0, userName.length() - 1);
        }
        if (TextUtils.isEmpty(userName)) {
            userInfoRow.setVisibility(View.GONE);
        } else {
            userInfoRow.setVisibility(View.VISIBLE);
            userNameView.setText(userName);
        }
    }

    /**
     * Shows only the name of the first tag; extra tags are ignored.
     */
    private void updateTagView(VideoPostDetail detail)
    {
        if (hasTags(detail)) {
            tagView.setText(detail.tagList.items.get(0).name);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a non-null tag list with at least one item, which keeps the get(0) in updateTagView
     * in range.
     */
    private boolean hasTags(VideoPostDetail detail)
    {
        return (detail.tagList != null && detail.tagList.items != null && detail.tagList.items.size() > 0);
    }

    /**
     * True only when the detail exists and both the link text and the link URL are non-empty; it
     * decides the action area and the share exposure stat.
     */
    private boolean hasTitleAndLink(VideoPostDetail detail)
    {
        return detail != null && !TextUtils.isEmpty(detail.linkText) && !TextUtils.isEmpty(detail.linkUrl);
    }

    /**
     * Swaps what the action area holds: a white-text link button of fixed height when the detail
     * has link text and a URL, otherwise the reused empty-state view filling the container.
     */
    private void updateActionArea(VideoPostDetail detail)
    {
        // Clearing first also detaches the cached empty view from a previous bind, so adding it
        // again below doesn't fail because it already has a parent.
        actionContainer.removeAllViews();
        if (hasTitleAndLink(detail)) {
            QBTextView actionButton = new QBTextView(getContext());
            actionButton.setText(detail.linkText);
            actionButton.setOnClickListener(clickListener);
            actionButton.setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.linkButtonBackground));
            actionButton.setId(AppResources.IdRes.linkButton);
            actionButton.setFontSize(ResourceUtils.dip2px(14));
            actionButton.setTextColor(Color.WHITE);
            final int padding = ResourceUtils.dip2px(15);
            actionButton.setPadding(padding, 0, padding, 0);
            actionButton.setGravity(Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ResourceUtils.dip2px(28));
            actionContainer.addView(actionButton, params);
        } else {
            if (emptyView == null) {
                emptyView = new EmptyStateView(getContext());
                emptyView.setId(AppResources.IdRes.emptyStateView);
                emptyView.setOnClickListener(clickListener);
            }
            actionContainer.addView(emptyView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Builds the fixed view tree once. Some fields point at children of helper-built items, and
     * the two shadow images are added last but inserted at index 0 so they are drawn beneath
     * everything else.
     */
    private void buildLayout()
    {
        // Header children are placed with the header LayoutParams fields inside this nested rule
        // layout, not in the root.
        QBRuleLayout headerLayout = new QBRuleLayout(getContext());
        addView(headerLayout, rootParams);
        QBImageView coverView = new QBImageView(getContext());
        setIconRes(coverView, AppResources.DrawableRes2.coverIcon);
        coverView.setOnClickListener(clickListener);
        coverView.setId(AppResources.IdRes.coverView);
        headerLayout.addView(coverView, coverParams);
        avatarView = new UrlImageView(getContext(), true);
        avatarView.setRadius((float) ResourceUtils.dip2px(17));
        avatarView.setPlaceholderImageId(AppResources.DrawableRes2.avatarPlaceholder);
        avatarView.setId(AppResources.IdRes.avatarView);
        headerLayout.addView(avatarView, avatarParams);
        avatarView.setOnClickListener(clickListener);

        titleView = new QBTextView(getContext());
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.setFontSize(titleTextSize);
        titleView.setId(AppResources.IdRes.titleView);
        titleView.setOnClickListener(clickListener);
        titleView.setMaxLines(1);
        titleView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.textNormal));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setShadowParams(dp(1.33f), 0, dp(0.67f), Color.argb(127, 24, 24, 24));
        titleView.setNightModeMask(true);
        headerLayout.addView(titleView, titleParams);

        tagView = new QBTextView(getContext());
        tagView.setGravity(Gravity.CENTER);
        tagView.setFontSize(ResourceUtils.dip2px(10));
        tagView.setId(AppResources.IdRes.tagView);
        int padding = ResourceUtils.dip2px(2);
        tagView.setPadding(padding, 0, padding, 0);
        tagView.setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.tagBackground));
        headerLayout.addView(tagView, tagParams);

        shareIconView = new QBImageView(getContext());
        shareIconView.setId(AppResources.IdRes.shareIconView);
        shareIconView.setOnClickListener(clickListener);
        setIconRes(shareIconView, AppResources.DrawableRes2.shareIcon);
        headerLayout.addView(shareIconView, shareIconParams);

        // The approve button's label is set up through the label and labelParams fields that
        // LabelFrameLayout exposes.
        actionButton = new LabelFrameLayout(getContext());
        actionButton.setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.actionButtonBackground));
        actionButton.label.setFontSize(ResourceUtils.dip2px(12));
        actionButton.label.setText(ResourceUtils.getString(AppResources.StringRes.approveButtonText));
        actionButton.label.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.textNormal));
        actionButton.labelParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        actionButton.labelParams.height = ResourceUtils.dip2px(24);
        actionButton.setOnClickListener(clickListener);
        actionButton.label.setGravity(Gravity.CENTER);
        actionButton.setId(AppResources.IdRes.actionButton);
        headerLayout.addView(actionButton, actionParams);

        bottomBar = new QBLinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bottomBar, bottomBarParams);

        QBLinearLayout leftColumn = new QBLinearLayout(getContext());
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        leftColumn.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        // Weight 1 lets the text column take the width the action container on the right doesn't
        // use.
        bottomBar.addView(leftColumn, params);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionContainer = new QBFrameLayout(getContext());
        buttonParams.leftMargin = ResourceUtils.dip2px(9);
        buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Kept empty here; updateActionArea fills it on each bind.
        bottomBar.addView(actionContainer, buttonParams);

        userInfoRow = new QBLinearLayout(getContext());
        userInfoRow.setOrientation(LinearLayout.HORIZONTAL);
        userInfoRow.setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.roundedBackground));
        leftColumn.addView(userInfoRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        QBImageView userIcon = new QBImageView(getContext());
        userIcon.setImageNormalIds(AppResources.DrawableRes2.userIcon, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ResourceUtils.dip2px(4);
        userInfoRow.addView(userIcon, layoutParams);
        userNameView = new QBTextView(getContext());
        userNameView.setId(AppResources.IdRes.userNameView);
        userNameView.setFontSize(ResourceUtils.dip2px(14));
        userNameView.setPadding(ResourceUtils.dip2px(4), 0, ResourceUtils.dip2px(4), 0);
        userNameView.setGravity(Gravity.CENTER);
        userNameView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.textNormal));
        userNameView.setMaxLines(1);
        userNameView.setOnClickListener(clickListener);
        userNameView.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        userInfoRow.addView(userNameView, layoutParams);

        descriptionView = new QBTextView(getContext());
        descriptionView.setFontSize(subTextSize);
        descriptionView.setOnClickListener(clickListener);
        descriptionView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.textNormal));
        descriptionView.setNightModeMask(true);
        descriptionView.setMaxLines(2);
        descriptionView.setId(AppResources.IdRes.descriptionView);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ResourceUtils.dip2px(5);
        leftColumn.addView(descriptionView, layoutParams);

        footerBar = new QBLinearLayout(getContext());
        footerBar.setOrientation(LinearLayout.HORIZONTAL);
        footerBar.setGravity(Gravity.CENTER_VERTICAL);
        // Footer order: 20 dp spacer, share button, 24 dp spacer, like item, flexible spacer,
        // comment item, flexible spacer, play item, 20 dp spacer.
        addView(footerBar, footerParams);
        DividerView dividerView = new DividerView(getContext());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ResourceUtils.dip2px(20), LinearLayout.LayoutParams.WRAP_CONTENT);
        footerBar.addView(dividerView, layoutParams1);

        QBTextView shareButton = new QBTextView(getContext(), false);
        shareButton.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.buttonText));
        shareButton.setId(AppResources.IdRes.shareButton);
        shareButton.setFontSize(ResourceUtils.dip2px(14));
        shareButton.setGravity(Gravity.CENTER);
        shareButton.setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.shareButtonBackground));
        shareButton.setText(ResourceUtils.getString(AppResources.StringRes.footerButtonText));
        shareButton.setOnClickListener(clickListener);
        params = new LinearLayout.LayoutParams(ResourceUtils.dip2px(104), ResourceUtils.dip2px(28));
        footerBar.addView(shareButton, params);

        dividerView = new DividerView(getContext());
        layoutParams1 = new LinearLayout.LayoutParams(ResourceUtils.dip2px(24), LinearLayout.LayoutParams.WRAP_CONTENT);
        footerBar.addView(dividerView, layoutParams1);

        QBLinearLayout actionItem = createActionItem(AppResources.IdRes.likeIcon, AppResources.IdRes.likeCount, AppResources.IdRes.likeItem, AppResources.DrawableRes2.likeIcon);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Child 1 of the item is its count text, as laid out by createActionItem.
        likeCountView = (QBTextView) actionItem.getChildAt(1);
        footerBar.addView(actionItem, layoutParams2);

        // Zero width with weight 1: this spacer and the one after the comment item share the
        // leftover width equally, which keeps the comment item centred between like and play.
        dividerView = new DividerView(getContext());
        layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 1;
        footerBar.addView(dividerView, layoutParams1);

        actionItem = createActionItem(AppResources.IdRes.commentIcon, AppResources.IdRes.commentCount, AppResources.IdRes.commentItem, AppResources.DrawableRes2.commentIcon);
        layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        commentCountView = (QBTextView) actionItem.getChildAt(1);
        footerBar.addView(actionItem, layoutParams2);

        dividerView = new DividerView(getContext());
        layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 1;
        footerBar.addView(dividerView, layoutParams1);

        actionItem = createActionItem(AppResources.IdRes.playIcon, AppResources.IdRes.playCount, AppResources.IdRes.playItem, AppResources.DrawableRes2.playIcon);
        layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The play icon is kept as well, because updateFollowState swaps its image depending on
        // PlaybackHintStore.
        playCountIcon = (QBImageView) actionItem.getChildAt(0);
        playCountView = (QBTextView) actionItem.getChildAt(1);
        footerBar.addView(actionItem, layoutParams2);

        dividerView = new DividerView(getContext());
        layoutParams1 = new LinearLayout.LayoutParams(ResourceUtils.dip2px(20), LinearLayout.LayoutParams.MATCH_PARENT);
        footerBar.addView(dividerView, layoutParams1);

        QBImageView watermarkView = new QBImageView(getContext());
        watermarkView.setImageNormalIds(AppResources.DrawableRes2.topShadow, 0);
        // Inserted at index 0, then pushed to index 1 by the next insert, so both shadows are
        // drawn first.
        addView(watermarkView, 0, watermarkTopParams);

        watermarkView = new QBImageView(getContext());
        watermarkView.setImageNormalIds(AppResources.DrawableRes2.bottomShadow, 0);
        addView(watermarkView, 0, watermarkBottomParams);
    }

    private void updateLikeCount()
    {
        // Formats the count on the bound detail; requires bindDetail to have run so that
        // postDetail is set.
        likeCountView.setText(EditorUtils.formatCount(postDetail.likeCount, ""));
    }

    private void updateCommentCount()
    {
        commentCountView.setText(EditorUtils.formatCount(postDetail.commentCount, ""));
    }

    /**
     * The button is hidden when canDisplayAction is true and shown otherwise.
     */
    private void updateActionButton()
    {
        actionButton.setVisibility(canDisplayAction() ? View.GONE : View.VISIBLE);
    }

    /**
     * True when the author's user id is empty, when the post is already marked approved, or when
     * VideoApproveManager reports that user id as approved.
     */
    private boolean canDisplayAction()
    {
        return TextUtils.isEmpty(postDetail.user.userId) || postDetail.approved || VideoApproveManager.getInstance().isApproved(postDetail.user.userId);
    }

    /**
     * Sent from both bindDetail and onPlaybackStart, so whichever of the two comes second fires
     * the stats; nothing is sent while the footer is hidden because the post id is empty.
     */
    private void sendExposureStats()
    {
        if (footerShown && footerBar.getVisibility() == VISIBLE) {
            // Recorded once per binding; the flag stays false until reset.
            if (pendingExposureStat) {
                StatManager.getInstance().userBehaviorStatistics("AWSP112");
                pendingExposureStat = false;
            }
            // The second stat also needs link text and a URL; if a detail without them is bound
            // first, it can still fire for a later detail before reset.
            if (pendingShareStat && hasTitleAndLink(postDetail)) {
                StatManager.getInstance().userBehaviorStatistics("AWSP110");
                pendingShareStat = false;
            }
        }
    }

    /**
     * Returns null when the share service is unavailable, an empty list when no channel is
     * available, and otherwise pairs of drawable id and view id in display order.
     */
    private List<Pair<Integer, Integer>> buildShareList()
    {
        IShare shareService = QBContext.getInstance().getService(IShare.class);
        if (shareService == null) {
            return null;
        }
        List<Pair<Integer, Integer>> list = new ArrayList<>();
        // Channel 1 adds two buttons, so the list can hold up to four entries.
        if (shareService.canShareTo(1)) {
            list.add(new Pair<>(AppResources.DrawableRes2.shareChannelOneIcon, AppResources.IdRes.shareChannelOne));
            list.add(new Pair<>(AppResources.DrawableRes2.shareChannelOneAltIcon, AppResources.IdRes.shareChannelOneAlt));
        }
        if (shareService.canShareTo(4)) {
            list.add(new Pair<>(AppResources.DrawableRes2.shareChannelFourIcon, AppResources.IdRes.shareChannelFour));
        }
        if (shareService.canShareTo(3)) {
            list.add(new Pair<>(AppResources.DrawableRes2.shareChannelThreeIcon, AppResources.IdRes.shareChannelThree));
        }
        return list;
    }

    /**
     * Multiplies by density and adds 0.5 but returns the float without truncating, so with density
     * 3, dp(1.33f) gives 4.49.
     */
    public float dp(float value)
    {
        return ResourceUtils.getDensity() * value + 0.5f;
    }

    @Override
    public void onLiked()
    {
        // Changes the bound detail in place, so the new count stays with that object; it must run
        // after bindDetail.
        postDetail.likeCount++;
        updateLikeCount();
    }

    /**
     * Expects detail.user and detail.topic to be non-null, since both are dereferenced with no
     * check.
     */
    public void bindDetail(VideoPostDetail detail)
    {
        // Assigned first because every update helper below reads postDetail, not the parameter.
        postDetail = detail;
        avatarView.setUrl(detail.user.avatarUrl);
        String title = detail.user.nickName;
        titleView.setText(title);
        // The user row shows the topic text, with '#' stripped, not the user name; the nickname
        // goes to the title.
        setAuthorText(detail.topic.text);
        if (!TextUtils.isEmpty(detail.topic.text)) {
            StatManager.getInstance().userBehaviorStatistics("AWSP053");
        }
        // Avatar is hidden only when both the avatar URL and the nickname are empty.
        avatarView.setVisibility(TextUtils.isEmpty(detail.user.avatarUrl) && TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        descriptionView.setText(EditorUtils.formatText(EditorUtils.getDescription(detail), subTextSize));
        updateFollowState();
        updateLikeCount();
        updateCommentCount();
        updateTagView(detail);
        updateActionButton();
        // Without a post id the whole footer is hidden, which also blocks sendExposureStats.
        footerBar.setVisibility(TextUtils.isEmpty(postDetail.postId) ? GONE : VISIBLE);
        updateMaxWidth();
        // With extraInfo holding the "firstIntialData" key, the action area is left as it was,
        // keeping whatever a previous bind or removeEmptyView left there.
        if (postDetail.extraInfo == null || !postDetail.extraInfo.containsKey("firstIntialData")) {
            updateActionArea(detail);
        }
        // Comes last so the footer visibility and link fields above are already set when the stats
        // are checked.
        sendExposureStats();
    }

    /**
     * On success the approved flag becomes true, so updateActionButton then hides the button; on
     * failure only the toast is shown.
     */
    @Override
    public void onApproveResult(boolean success)
    {
        if (success) {
            postDetail.approved = true;
            postDetail.approveCount++;
            MttToaster.show(ResourceUtils.getString(AppResources.StringRes.approveSuccess), 0);
            updateActionButton();
        } else {
            MttToaster.show(ResourceUtils.getString(AppResources.StringRes.approveFailed), 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean showApproveHint(View.OnTouchListener touchListener)
    {
        // The preference is written before the view is built, so the hint is offered once per
        // preference store and later calls return false even if it was never seen.
        if (!AppPreferences.getInstance().getBoolean("video_recorder_ugc_approve_hint_showed", false)) {
            AppPreferences.getInstance().setBoolean("video_recorder_ugc_approve_hint_showed", true);
            // Created only when absent; hideApproveHint clears the field, so the next show builds
            // a fresh hint.
            if (approveHintView == null) {
                approveHintView = createHintView("lottie_double_click_approve.json", AppResources.StringRes.approveHintText, AppResources.IdRes.approveHintButton);
                approveHintView.setOnTouchListener(touchListener);
                approveHintView.setId(AppResources.IdRes.approveHint);
            }
            // The parent check keeps a second call from adding the same view twice.
            if (approveHintView.getParent() == null) {
                addView(approveHintView, approveHintParams);
            }
            return true;
        }
        return false;
    }

    /**
     * Reapplies the five-unit cap, which reset lifts by setting the maximum width to
     * Integer.MAX_VALUE.
     */
    public void updateMaxWidth()
    {
        titleView.setMaxWidth(maxTitleWidth);
    }

    /**
     * Restores the unbound state. The title width is unlimited until updateMaxWidth runs again,
     * and setAuthorText(null) hides the user row. Both pending stat flags are re-armed here.
     * hideOverlays fires a listener callback for each overlay that was showing.
     */
    public void reset()
    {
        // The cast picks the String overload of setUrl for the null argument.
        avatarView.setUrl((String)null);
        titleView.setText("");
        userNameView.setText("");
        setAuthorText(null);
        descriptionView.setText("");
        playCountView.setText("");
        likeCountView.setText("");
        commentCountView.setText("");
        tagView.setText("");
        titleView.setMaxWidth(Integer.MAX_VALUE);
        footerShown = false;
        pendingShareStat = true;
        pendingExposureStat = true;
        hideOverlays();
    }

    /**
     * Despite the name, this sets the play counter: a post id recorded in PlaybackHintStore shows
     * the active icon and the stored count, and any other id shows the plain masked icon and the
     * post's own play count.
     */
    public void updateFollowState()
    {
        if (PlaybackHintStore.getInstance().contains(postDetail.postId)) {
            playCountIcon.setImageIds(AppResources.DrawableRes2.playIconActive, 0, 0, 0);
            playCountView.setText(EditorUtils.formatCount(PlaybackHintStore.getInstance().getCount(postDetail.postId), ""));
        } else {
            playCountIcon.setImageIds(AppResources.DrawableRes2.playIcon, 0, 0, AppResources.ColorRes2.iconMask);
            playCountView.setText(EditorUtils.formatCount(postDetail.playCount, ""));
        }
    }

    /**
     * Hands out the header share icon, for instance for callers that position things relative to
     * it.
     */
    public View getShareView()
    {
        return shareIconView;
    }

    /**
     * Like showApproveHint: shown once per preference store, built lazily, and it returns true
     * only on the call that shows it.
     */
    public boolean showDragHint()
    {
        if (!AppPreferences.getInstance().getBoolean("video_recorder_ugc_video_hint_showed", false)) {
            AppPreferences.getInstance().setBoolean("video_recorder_ugc_video_hint_showed", true);
            if (dragHintView == null) {
                dragHintView = createHintView("lottie_drag_switch.json", AppResources.StringRes.dragHintText, AppResources.IdRes.dragHintButton);
                // Consumes clicks on the hint
                dragHintView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });
            }
            // Added with dragHintParams on top of the existing children, unlike the share list,
            // which goes underneath.
            if (dragHintView.getParent() == null) {
                addView(dragHintView, dragHintParams);
            }
            return true;
        }
        return false;
    }

    /**
     * Acts only when the hint is attached, so the listener is called once per shown hint, never
     * for a hint that was never shown.
     */
    public void hideDragHint()
    {
        if (dragHintView != null && dragHintView.getParent() != null) {
            removeView(dragHintView);
            // Dropping the reference makes hasNoOverlay true again and forces a rebuild on the
            // next show.
            dragHintView = null;
            if (listener != null) {
                listener.onDragHintHidden();
            }
        }
    }

    /**
     * Same detach, clear and notify pattern as hideDragHint.
     */
    public void hideApproveHint()
    {
        if (approveHintView != null && approveHintView.getParent() != null) {
            removeView(approveHintView);
            approveHintView = null;
            if (listener != null) {
                listener.onApproveHintHidden();
            }
        }
    }

    /**
     * Returns false, and adds nothing, when the share service is missing or no channel is
     * available.
     */
    public boolean showShareList()
    {
        List<Pair<Integer, Integer>> shareList = buildShareList();
        if (shareList != null && !shareList.isEmpty()) {
            // Built only when absent, so channel availability is read again only after
            // hideShareList has cleared the view.
            if (shareListView == null) {
                shareListView = new QBLinearLayout(getContext());
                shareListView.setOrientation(LinearLayout.VERTICAL);
                shareListView.setGravity(Gravity.CENTER);
                shareListView.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes2.shareListBackground));

                QBLinearLayout shareLayout = new QBLinearLayout(getContext());
                shareLayout.setBackgroundColor(Color.RED);
                shareLayout.setOrientation(LinearLayout.VERTICAL);
                shareLayout.setGravity(Gravity.CENTER);
                QBImageView closeIcon = new QBImageView(getContext());
                setIconRes(closeIcon, AppResources.DrawableRes2.shareListCloseIcon);
                closeIcon.setId(AppResources.IdRes.shareListClose);
                closeIcon.setOnClickListener(clickListener);
                shareListView.addView(closeIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResourceUtils.dip2px(40));
                params.topMargin = ResourceUtils.dip2px(60);
                QBLinearLayout list = new QBLinearLayout(getContext());
                list.setGravity(Gravity.CENTER);
                list.setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.roundedBackground));
                list.setOrientation(LinearLayout.HORIZONTAL);
                QBTextView textView = new QBTextView(getContext());
                textView.setText(ResourceUtils.getString(AppResources.StringRes.shareListTitle));
                textView.setFontSize(ResourceUtils.dip2px(14));
                textView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.textNormal));
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int padding = ResourceUtils.dip2px(14);
                list.setPadding(padding, 0, padding, 0);
                list.addView(textView, itemParams);
                list.addView(new DividerView(getContext()), new LinearLayout.LayoutParams(ResourceUtils.dip2px(12), LinearLayout.LayoutParams.MATCH_PARENT));
                int itemWidth = ResourceUtils.dip2px(24);
                for (int i = 0; i < shareList.size(); i++) {
                    Pair<Integer, Integer> pair = shareList.get(i);
                    list.addView(createIconButton(pair.first, pair.second));
                    // Spacers go only between icons, so three channels get two 24 dp gaps and one
                    // channel gets none.
                    if (i < shareList.size() - 1) {
                        list.addView(new DividerView(getContext()), new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                    }
                }
                shareListView.addView(list, params);
            }
            if (shareListView.getParent() == null) {
                // Inserted at index 0, so the list sits behind every other child, shadows
                // included.
                addView(shareListView, 0, shareListParams);
            }
            return true;
        }
        return false;
    }

    /**
     * Clearing the field is what isShareListHidden and hasNoOverlay check.
     */
    public void hideShareList()
    {
        if (shareListView != null && shareListView.getParent() != null) {
            removeView(shareListView);
            shareListView = null;
            if (listener != null) {
                listener.onShareListHidden();
            }
        }
    }

    /**
     * Like onLiked, it increments the bound detail's count in place and needs a prior bindDetail.
     */
    public void onCommentAdded()
    {
        postDetail.commentCount++;
        updateCommentCount();
    }

    /**
     * Detaches and destroys the cached empty view; a later updateActionArea without a link builds
     * a new one.
     */
    public void removeEmptyView()
    {
        if (emptyView != null) {
            actionContainer.removeView(emptyView);
            emptyView.destroy();
            emptyView = null;
        }
    }

    /**
     * True whenever no share list view is held, whether it was never shown or has been hidden.
     */
    public boolean isShareListHidden()
    {
        return shareListView == null;
    }

    /**
     * Marks the footer as on screen, then tries the pending exposure stats right away.
     */
    public void onPlaybackStart()
    {
        footerShown = true;
        sendExposureStats();
    }

    /**
     * Only clears the flag; stats already sent stay sent until reset.
     */
    public void onPlaybackStop()
    {
        footerShown = false;
    }

    /**
     * True only when none of the three lazily built overlays is held.
     */
    public boolean hasNoOverlay()
    {
        return shareListView == null && dragHintView == null && approveHintView == null;
    }

    /**
     * Hides in a fixed order: share list, drag hint, approve hint; each callback fires only if its
     * overlay was attached.
     */
    public void hideOverlays()
    {
        hideShareList();
        hideDragHint();
        hideApproveHint();
    }

    /**
     * Each callback comes only from a hide that actually removed its overlay, including the hides
     * that reset runs through hideOverlays.
     */
    public interface PlaybackListener
    {
        void onShareListHidden();

        void onApproveHintHidden();

        void onDragHintHidden();
    }
}
