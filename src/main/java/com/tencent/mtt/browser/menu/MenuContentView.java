/*
 * Builds and runs a pop-up menu panel whose whole layout depends on a menu-style flag that
 * initDimensions reads once at construction. In the new style, buildGridLayout makes a scrolling
 * frame with a top row of up to six icon items and then rows of paired text items. In the old
 * style, buildLayout stacks an account header, a one-pixel divider, an icon grid and a fold bar
 * inside a bottom-centred column. The constructor fills the dimension fields and the ordered
 * itemIds list, and refreshItems must run after it: it builds the views, gives them icons through
 * applyItemIcons and syncs their enabled and selected state through updateItemStates. Every item
 * view shares this object as its click listener, so onClick drops rapid repeats, dispatches on the
 * view id and hides the menu at the end. Account callbacks and skin switches redraw the header and
 * background, doing bitmap and icon work off the main thread and posting view changes back to it.
 */
package com.tencent.mtt.browser.menu;

import MTT.PointDocumentItem;

import app.regions.IconResIds;
import app.regions.MenuResIds;
import app.regions.SpriteRectRegistry;
import app.regions.ToolbarResIds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.common.manifest.AppManifest;
import bolts.Continuation;
import bolts.Task;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.GdiMeasureImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.account.AccountInfo;
import com.tencent.mtt.base.account.facade.AccountInfoListener;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.notification.facade.INotify;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.resource.SkinResIds;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.stat.facade.IUserActionStatServer;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.base.utils.PackageUtils;
import com.tencent.mtt.boot.facade.IBootService;
import com.tencent.mtt.browser.MTT.LoginOperationInfoRsp;
import com.tencent.mtt.browser.bookmark.facade.IBookMarkService;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.download.prompt.DownloadTaskManager;
import com.tencent.mtt.browser.file.facade.IFileManager;
import com.tencent.mtt.browser.homepage.facade.IPointDataService;
import com.tencent.mtt.browser.menu.facade.IMenuRedIconExtention;
import com.tencent.mtt.browser.menu.facade.MenuItemData;
import com.tencent.mtt.browser.plugin.facade.IPluginService;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.stat.collect.core.DataCollectManager;
import com.tencent.mtt.browser.stat.session.SessionRecorder;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowUtils;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.businesscenter.facade.IHostService;
import com.tencent.mtt.businesscenter.facade.IInternalDispatchServer;
import com.tencent.mtt.external.setting.facade.IBusinessSettingService;
import com.tencent.mtt.external.setting.facade.IImgLoadService;
import com.tencent.mtt.external.setting.facade.IRotateScreenManagerService;
import com.tencent.mtt.external.tencentsim.facade.ITencentSimService;
import com.tencent.mtt.operation.res.OperationResManager;
import com.tencent.mtt.operation.res.OperationTask;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.search.facade.ISearchEngineService;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.settings.SearchSettings;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.LoginTipView;
import com.tencent.mtt.uifw2.base.ui.widget.MenuFrame;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.tencent.mtt.uifw2.base.ui.widget.SimpleImageTextView;
import com.tencent.tbs.common.download.BaseDownloadManager;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;

public class MenuContentView extends QBFrameLayout implements View.OnClickListener, AccountInfoListener,
        LoginCallback {
    /**
     * Filled from the new-style background drawable's padding in applyBackgroundDrawable.
     * getSectionWidth and getSectionHeight add it only when it is non-null, so sizes asked for
     * before that call leave the padding out.
     */
    private Rect paddingRect;
    private int itemWidth;
    private int itemHeight;
    private int iconSize;
    private int textSize;
    private int iconTopMargin;
    private int smallTextSize;
    private int rowHeight;
    private int gridLeftMargin;
    private int leftSectionWidth;
    private int rightSectionWidth;
    private int sectionMargin;
    private int sideMargin;
    private int sectionTrim;
    private int gridMarginTop;
    private int gridMarginBottom;
    private int gridItemSpacing;
    /**
     * Read once in initDimensions. It decides which dimension fields get loaded, which ids
     * initItemIds adds, and which build method refreshItems calls. Fields loaded only by the other
     * branch stay 0.
     */
    boolean useNewStyle;
    private int iconSizeMedium;
    private int bottomBarHeight;
    private int itemHeightLarge;
    private int iconSizeSmall;
    private int iconTopMarginLarge;
    private int textSizeLarge;
    private QBImageView badgeImage;
    private LoginTipView accountBar;
    private QBLinearLayout contentLayout;
    private MenuRowView itemContainer;
    /**
     * Keeps buildLayout from registering this object with the account service more than once.
     */
    private boolean accountListenerRegistered;
    /**
     * Non-null only when the host service reports a beta build. It then causes badgeImage to be
     * created and adds the drawable's intrinsic height to getSectionHeight(1).
     */
    private Drawable betaIcon;
    private int headerHeight;
    private int itemPadding;
    private QBImageView loadingIcon;
    private SimpleImageTextView loadingItem;
    /**
     * Cache of operation-configured tips returned by getLoginTips. Setting it to null forces the
     * next call to reload; a SIM-state change and onLoginSuccess both do this.
     */
    private String[] loginTips;
    /**
     * Last SIM order state seen. getLoginTips compares it with a fresh query so that the account
     * bar icon and the tip cache change only when the state flips.
     */
    private boolean hasSim;
    private LinearLayout.LayoutParams rowParams;
    /**
     * Variant of the skin background currently applied: true picks crop type 2 in
     * getBackgroundBitmap and false picks type 1. setNightModeBackground compares against it so it
     * does nothing when the variant is unchanged.
     */
    boolean nightMode;
    int dividerHeight;
    public int screenShortSide;
    /**
     * Created only in the new style. Both the divider lines that the pair rows of buildGridLayout
     * draw and switchSkin's recolouring use this one shared instance.
     */
    Paint dividerPaint;
    public int avatarSize;
    public int avatarSlotSize;
    public int nameMargin;
    public QBImageView avatarView;
    public QBImageView qqShareView;
    public QBImageView weChatShareView;
    public QBImageView messageView;
    public QBTextView nameView;
    /**
     * When its type is 1, a header click sends it to the point data service with 3 and stores the
     * returned document.
     */
    PointDocumentItem pointDocument;
    /**
     * Assigned only by buildGridLayout, to the first top-row item; focusFirstItem is a no-op in
     * the old style.
     */
    private View firstItemView;
    private int screenLongSide;
    private final int defaultColumns = 6;
    private final int maxColumns = 6;
    private final int minColumns = 5;
    private final int maxRows = 10;
    /**
     * Ordered menu ids from initItemIds. The position in this list decides where each item lands:
     * the first row versus the pair rows in the new style, and grid order in the old style.
     */
    private ArrayList<Integer> itemIds = new ArrayList<>();
    /**
     * Every item view created by a build method, in creation order. applyItemIcons and
     * updateItemStates walk this list and key on each view's id.
     */
    private ArrayList<SimpleImageTextView> itemViews = new ArrayList<>();
    private int itemTint = AppResources.ColorRes2.icon_tint;
    private boolean pointClicked = false;
    /**
     * While true, onClick ignores all clicks, including the fold bar.
     */
    boolean clickLocked = false;
    /**
     * Set by the two login-button clicks. onLoginSuccess clears it and opens the user centre once,
     * so only logins started from this menu navigate afterwards.
     */
    private boolean loginFromMenu = false;
    private ArrayList<MenuItemData> menuSubItems = new ArrayList<>();
    final byte typeSingle = 1;
    final byte typeDouble = 2;
    final byte typeGrid = 4;
    final byte typeLarge = 8;
    final int itemIconHeight = 56;
    /**
     * Minimum gap in milliseconds between two handled clicks; see onClick for how repeated taps
     * are measured.
     */
    private final int clickInterval = 500;
    private long lastClickTime = 0L;

    /**
     * A pivot of (0,0) makes scale animations on this panel grow from its top-left corner.
     * initDimensions must run here because refreshItems relies on the itemIds list and the sizes
     * it fills.
     */
    public MenuContentView(Context context) {
        super(context);
        setPivotX(0);
        setPivotY(0);
        setFocusable(false);
        initDimensions();
    }

    // 下载项外层包一个可做动画的图标
    private View createBadgeItem(SimpleImageTextView imageItem) {
        // Puts the item full-size into a frame that is itemHeightLarge tall and lays a
        // horizontally centred, top-margined container holding loadingIcon over it. loadingIcon
        // and loadingItem are kept in fields because pollDownloadStatus later animates the icon
        // and swaps the item's badge; the initial badge comes from extension 8.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ResourceUtils.getDimensionPixelOffset(MenuResIds.download_anim_top_margin);
        QBFrameLayout contentView = new QBFrameLayout(imageItem.getContext());
        contentView.setLayoutParams(layoutParams);
        loadingIcon = new QBImageView(imageItem.getContext());
        loadingIcon.setLayoutParams(new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingIcon.setImageNormalIds(
                AppResources.DrawableRes2.download_running_icon,
                AppResources.ColorRes2.icon_tint);
        contentView.addView(loadingIcon);
        QBFrameLayout imageContent = new QBFrameLayout(imageItem.getContext());
        imageContent.setLayoutParams(new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemHeightLarge));
        imageItem.setLayoutParams(new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        imageContent.addView(imageItem);
        imageContent.addView(contentView);
        loadingItem = imageItem;
        updateRedBadge((DividerView) imageItem, 8);
        return imageContent;
    }

    /**
     * Clears the count kept by the red-icon extension registered under badgeId, when one exists,
     * and then hides the dot on this view. onClick uses id 1 for item 104, 8 for item 105 and 2
     * for item 124, the same ids that updateRedBadge reads.
     */
    private void hideRedIcon(SimpleImageTextView view, int badgeId) {
        IMenuRedIconExtention menuRedIconExtention = AppManifest.getInstance().queryExtension(
                IMenuRedIconExtention.class, badgeId);
        if (menuRedIconExtention != null) {
            menuRedIconExtention.clearRedIcon();
        }
        view.showRedIcon(false);
    }

    /**
     * Sets only the main image and tint, passing 0 for the badge icon and badge tint.
     * applyItemStyleWithIcon differs only by passing a badge icon and the badge tint colour.
     */
    private static void applyItemStyle(SimpleImageTextView view,
                                       int resId, int tint) {
        view.setImageResources(resId, tint, 0, 0, 0, 127);
    }

    private static void applyItemStyleWithIcon(SimpleImageTextView view,
                                               int resId, int tint, int iconRes) {
        view.setImageResources(resId, tint, iconRes,
                AppResources.ColorRes2.badge_icon_tint, 0, 127);
    }

    /**
     * Reads the count from the extension registered under badgeId and treats a missing extension
     * as 0. A count of 0 hides the badge, a positive count shows its digits, and a negative count
     * shows the badge with no text. For example, 3 gives "3" and -1 gives a textless badge. The
     * new style also passes a text size from resources.
     */
    private void updateRedBadge(DividerView badgeView, int badgeId) {
        if (badgeView == null) return;
        int badgeValue = 0;
        IMenuRedIconExtention menuRedIconExtention = AppManifest.getInstance().queryExtension(
                IMenuRedIconExtention.class, badgeId);
        if (menuRedIconExtention != null) {
            badgeValue = menuRedIconExtention.getRedIconCount();
        }
        if (useNewStyle) {
            badgeView.setBadgeWithStyle(badgeValue != 0, badgeValue > 0 ? String.valueOf(badgeValue) : null,
                    0, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_badge_text_size), 3);
        } else {
            badgeView.setBadge(badgeValue != 0, badgeValue > 0 ? String.valueOf(badgeValue) : null);
        }
    }

    /**
     * Queries the SIM service first because its state decides both the account bar icon and the
     * key of the operation task to look for. A missing service counts as no active order.
     */
    private String[] getLoginTips(boolean loginedInfo, boolean cached) {
        ITencentSimService simService = QBContext.getInstance().getService(ITencentSimService.class);
        boolean simAvailable = simService != null && simService.isOrderActive();
        // On a change in SIM state, the cached tips and the operation cache for category 6 are
        // dropped, so the tips are reloaded for the new key below.
        if (hasSim != simAvailable) {
            hasSim = simAvailable;
            loginTips = null;
            clearLoginOperationCache();

            if (hasSim) {
                accountBar.iconView.setVisibility(View.VISIBLE);
                accountBar.setIconSize(ResourceUtils.getDimensionPixelSize(MenuResIds.badge_size));
                accountBar.setIconResource(AppResources.DrawableRes2.sim_card_icon);
            } else {
                accountBar.iconView.setVisibility(View.GONE);
            }
        }

        // Reloads when nothing is cached or when the caller passes cached=true; with cached=false
        // and tips already cached, the cached array comes back unchanged.
        if (loginTips == null || cached) {
            HashMap<String, OperationTask> configList = OperationResManager.getInstance().getTasks(6);
            if (configList != null && !configList.isEmpty()) {
                String key = LoginOperationDataExt.getTaskKey(loginedInfo, hasSim);
                for (OperationTask config : configList.values()) {
                    // Only the task whose key matches the login and SIM state is used. If several
                    // tasks match, each valid one overwrites loginTips and the last one visited
                    // wins.
                    if (!key.equals(config.getKey())) continue;
                    LoginOperationInfoRsp loginOperationInfo = config.data.parse(LoginOperationInfoRsp.class);
                    // A task is skipped when its data fails to parse, has no tips, or has an empty
                    // first tip, which leaves any earlier result in place.
                    if (loginOperationInfo == null || loginOperationInfo.tips == null ||
                            loginOperationInfo.tips.size() <= 0 ||
                            TextUtils.isEmpty(loginOperationInfo.tips.get(0))) {
                        continue;
                    }
                    loginTips = new String[loginOperationInfo.tips.size()];
                    for (int i = 0; i < loginOperationInfo.tips.size(); i++) {
                        loginTips[i] = loginOperationInfo.tips.get(i);
                    }
                }
            }
        }
        // May be null when no task matched; refreshAccountName then falls back to resource
        // strings.
        return loginTips;
    }

    /**
     * Creates an unattached item view in one of five styles: 1 is icon above text, 2 is text only,
     * 3 is a square icon only, 4 is the large grid cell with icon and text, and 5 is an icon sized
     * iconSizeMedium. Any other style returns null, which callers check. Styles 3 and 5 tag the
     * view with Boolean true, and applyItemIcons reads that tag to choose the badge-icon variant.
     */
    private SimpleImageTextView createItemView(byte style) {
        SimpleImageTextView view = null;
        switch (style) {
            case 1: {
                view = new SimpleImageTextView(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(0, itemHeight));
                view.setLayoutMode(2);
                view.setBackgroundNormalPressIds(0, 0, 0, ToolbarResIds.toolbarIcon27);
                view.setContentGravity(Gravity.CENTER);
                view.setImageSize(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                view.setImageScaleMode(SimpleImageTextView.ScaleMode.CENTER);
                view.setTextLayoutSize(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                view.setTextMargins(0, iconTopMargin, 0, 0);
                view.setTextColorIds(ToolbarResIds.toolbarIcon01, 0, 0, 127);
                view.setTextSize(textSize);
                view.refreshStyle();
                view.setPressedEffect(true);
                view.setClickable(true);
                view.setFocusable(true);
                view.setOnClickListener(this);
                break;
            }
            case 2: {
                // 只有文字的按钮
                view = new SimpleImageTextView(getContext());
                // A weight of 1 with width 0 makes the two text items in a pair row split the row
                // width equally.
                view.setLayoutParams(new LinearLayout.LayoutParams(0, rowHeight, 1));
                view.setLayoutMode(2);
                view.setContentGravity(Gravity.CENTER);
                view.setBackgroundNormalPressIds(0, 0, 0, ToolbarResIds.toolbarIcon27);
                view.setImageVisibility(View.GONE);
                view.setTextLayoutSize(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                view.setTextColorIds(ToolbarResIds.toolbarIcon01,
                        AppResources.ColorRes2.item_text_secondary,
                        0,
                        127);
                view.setTextSize(smallTextSize);
                view.refreshStyle();
                view.setPressedEffect(true);
                view.setFocusable(true);
                view.setClickable(true);
                view.setOnClickListener(this);
                break;
            }
            case 3: {
                // 只有图标的按钮
                view = new SimpleImageTextView(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(0, itemHeight));
                view.setLayoutMode(2);
                view.setContentGravity(Gravity.CENTER);
                view.setImageSize(iconSize, iconSize);
                view.setImageScaleMode(SimpleImageTextView.ScaleMode.FIT_XY);
                view.setTextVisibility(View.GONE);
                view.refreshStyle();
                // The resource manager's mask flag is turned on for the image-bearing styles 3, 4
                // and 5; style 1 leaves it unset.
                view.getQBViewResourceManager().applyMask = true;
                view.setPressedEffect(true);
                view.setFocusable(true);
                view.setClickable(true);
                view.setOnClickListener(this);
                // This tag is the needBadge signal read back in applyItemIcons.
                view.setTag(Boolean.valueOf(true));
                break;
            }
            case 4: {
                view = new SimpleImageTextView(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(0, itemHeightLarge));
                view.setLayoutMode(2);
                view.setContentGravity(Gravity.CENTER);
                view.setBackgroundNormalPressIds(0, 0, 0, ToolbarResIds.toolbarIcon27);
                view.setImageSize(iconSizeSmall, iconSizeSmall);
                view.setImageScaleMode(SimpleImageTextView.ScaleMode.FIT_XY);
                view.setTextLayoutSize(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                view.setTextGravity(Gravity.CENTER);
                view.setTextMargins(0, iconTopMarginLarge, 0, 0);
                view.setTextColorIds(ToolbarResIds.toolbarIcon01, 0, 0, 127);
                view.setTextSize(textSizeLarge);
                view.refreshStyle();
                view.getQBViewResourceManager().applyMask = true;
                view.setPressedEffect(true);
                view.setFocusable(true);
                view.setClickable(true);
                view.setOnClickListener(this);
                break;
            }
            case 5: {
                view = new SimpleImageTextView(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(0, iconSizeMedium));
                view.setLayoutMode(2);
                view.setContentGravity(Gravity.CENTER);
                view.setImageSize(iconSizeMedium, iconSizeMedium);
                view.setImageScaleMode(SimpleImageTextView.ScaleMode.FIT_XY);
                view.setTextVisibility(View.GONE);
                view.refreshStyle();
                view.getQBViewResourceManager().applyMask = true;
                view.setPressedEffect(true);
                view.setFocusable(true);
                view.setClickable(true);
                view.setOnClickListener(this);
                view.setTag(Boolean.valueOf(true));
                break;
            }
            default:
                break;
        }
        return view;
    }

    /**
     * Leaves the view's text untouched when the resource string is empty. The same string is used
     * as the content description so accessibility services read the label.
     */
    private void setItemTitle(SimpleImageTextView view, int titleResId) {
        String desc = ResourceUtils.getString(titleResId);
        if (!TextUtils.isEmpty(desc)) {
            view.setText(desc);
            view.setContentDescription(desc);
        }
    }

    /**
     * Maps a menu id to its title string resource. Ids without a case, such as 114, 118 to 123,
     * and anything unknown, return 0. Id 107 picks a different string in the new style.
     */
    private int getItemTitleRes(int itemId) {
        int descResId = 0;
        switch (itemId) {
            case 100: {
                descResId = AppResources.StringRes.menu_add_bookmark;
            }
            break;
            case 101: {
                descResId = AppResources.StringRes.menu_bookmark;
            }
            break;
            case 102: {
                descResId = AppResources.StringRes.menu_history;
            }
            break;
            case 103: {
                descResId = AppResources.StringRes.menu_find;
            }
            break;
            case 104: {
                descResId = AppResources.StringRes.menu_setting;
            }
            break;
            case 105: {
                descResId = AppResources.StringRes.menu_download;
            }
            break;
            case 106: {
                descResId = AppResources.StringRes.menu_share;
            }
            break;
            case 107: {
                if (useNewStyle) {
                    descResId = AppResources.StringRes.menu_exit_new;
                } else {
                    descResId = AppResources.StringRes.menu_exit;
                }
            }
            break;
            case 108: {
                descResId = AppResources.StringRes.menu_night_mode;
            }
            break;
            case 109: {
                descResId = AppResources.StringRes.menu_no_image;
            }
            break;
            case 110: {
                descResId = AppResources.StringRes.menu_single_hand;
            }
            break;
            case 111: {
                descResId = AppResources.StringRes.menu_save_traffic;
            }
            break;
            case 112: {
                descResId = AppResources.StringRes.menu_file;
            }
            break;
            case 113: {
                descResId = AppResources.StringRes.menu_setting_view;
            }
            break;
            case 115: {
                descResId = AppResources.StringRes.menu_plugin;
            }
            break;
            case 116: {
                descResId = AppResources.StringRes.menu_user_center;
            }
            break;
            case 117: {
                descResId = AppResources.StringRes.menu_rotate;
            }
            break;
            case 124: {
                descResId = AppResources.StringRes.menu_wechat_helper;
            }
            break;
            default:
                break;
        }
        return descResId;
    }

    /**
     * Builds the old-style panel. The order is: bottom-centred column as wide as the screen's
     * short side, background, header row (avatar, title and tip, login buttons, message icon),
     * divider, icon grid, and fold bar. It then registers account callbacks, adds the optional
     * beta badge, fills the header text, and starts loading login info in the background. The
     * header views it creates are the ones onLoginSuccess and refreshAccountName later update.
     */
    private void buildLayout(boolean nightMode) {
        this.nightMode = nightMode;
        Context context = getContext();

        contentLayout = new QBLinearLayout(context);
        int width = screenShortSide;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setPadding(0, 0, 0, 0);
        contentLayout.setOrientation(QBLinearLayout.VERTICAL);

        // Without skin images the background is a flat menu colour. With skin images it is a
        // cropped, tinted skin bitmap, falling back to a bottom-to-top gradient when the bitmap is
        // missing or recycled.
        if (!SettingConfig.getInstance().isSkinImageEnabled()) {
            int bgColor = ResourceUtils.getColor(AppResources.ColorRes2.menu_bg);
            contentLayout.setBackgroundDrawable(new ColorDrawable(bgColor));
        } else {
            Bitmap bgBitmap = getBackgroundBitmap(nightMode ? (byte) 2 : (byte) 1);
            if (bgBitmap == null || bgBitmap.isRecycled()) {
                int bgColor = ResourceUtils.getColor(AppResources.ColorRes2.menu_bg);
                // The gradient runs from the start colour at the bottom into three stops of the
                // plain menu colour, so only the lowest part of the panel shows the tint.
                Drawable newDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, (new int[]{
                        ResourceUtils.getColor(AppResources.ColorRes2.menu_bg_gradient_start),
                        bgColor, bgColor, bgColor
                }));
                contentLayout.setBackgroundDrawable(newDrawable);
            } else {
                Drawable newDrawable = new BitmapDrawable(getResources(), bgBitmap);
                contentLayout.setBackgroundDrawable(newDrawable);
            }
        }
        addView(contentLayout);

        QBLinearLayout headerLayout = new QBLinearLayout(getContext());
        headerLayout.setClipToPadding(false);
        headerLayout.setOrientation(QBLinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        int headerPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_header_padding);
        headerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        headerLayout.setPadding(headerPadding, 0, headerPadding, 0);
        headerLayout.setOnClickListener(this);
        // Ids 120, 13 and 116 all reach the same user-centre case in onClick, so a tap anywhere on
        // the header, the title block or the avatar behaves the same.
        headerLayout.setId(120);
        contentLayout.addView(headerLayout);

        avatarView = new QBImageView(context, false);
        avatarView.setId(116);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(this.avatarSize, avatarSlotSize);
        avatarParams.rightMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.avatar_right_margin);
        avatarView.setLayoutParams(avatarParams);
        avatarView.setClickable(true);
        avatarView.setOnClickListener(this);
        avatarView.setUseMaskForNightMode(true);
        // The avatar starts hidden; onLoginSuccess shows it only when an account is logged in.
        avatarView.setVisibility(View.GONE);
        headerLayout.addView(avatarView);

        QBLinearLayout titleLayout = new QBLinearLayout(context);
        titleLayout.setOnClickListener(this);
        titleLayout.setId(13);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setOrientation(QBLinearLayout.VERTICAL);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title gets weight 12 against weight 2 for each login button, so it takes most of the
        // spare header width.
        titleParams.weight = 12;
        headerLayout.addView(titleLayout, titleParams);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameView = new QBTextView(context);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setHorizontallyScrolling(true);
        nameView.setSingleLine();
        titleLayout.addView(nameView, nameParams);

        accountBar = new LoginTipView(context, 1);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.CENTER_VERTICAL;
        tipParams.topMargin = ResourceUtils.getDimensionPixelOffset(MenuResIds.tip_top_margin);
        accountBar.setTextColorId(ToolbarResIds.toolbarIcon03);
        accountBar.setTextSizePx(ResourceUtils.getDimensionPixelOffset(MenuResIds.text_size_small));
        accountBar.textView.setSingleLine();
        accountBar.textView.setEllipsize(TextUtils.TruncateAt.END);
        accountBar.textView.setHorizontallyScrolling(true);
        accountBar.iconView.setUseMaskForNightMode(true);
        accountBar.setText(ResourceUtils.getString(AppResources.StringRes.menu_login_tip_default));

        ITencentSimService simService = QBContext.getInstance().getService(ITencentSimService.class);
        // The SIM state is cached here so the first getLoginTips call sees no change unless it
        // flips later; the icon is set only for an active order.
        hasSim = simService != null && simService.isOrderActive();
        if (hasSim) {
            accountBar.setIconSize(ResourceUtils.getDimensionPixelSize(MenuResIds.badge_size));
            accountBar.setIconResource(AppResources.DrawableRes2.sim_card_icon);
        }

        titleLayout.addView(accountBar, tipParams);

        // 账号登录按钮
        int padding = ResourceUtils.getDimensionPixelOffset(MenuResIds.login_button_size);
        // Despite its name, padding holds the login button size, which is used both as the button
        // width and as the image size.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(padding, LayoutParams.MATCH_PARENT);
        buttonParams.weight = 2;
        buttonParams.rightMargin = ResourceUtils.getDimensionPixelOffset(MenuResIds.login_button_margin);

        qqShareView = new QBImageView(context, false);
        qqShareView.setImageSize(padding, padding);
        qqShareView.setId(121);
        qqShareView.setLayoutParams(buttonParams);
        qqShareView.setClickable(true);
        qqShareView.setOnClickListener(this);
        qqShareView.setUseMaskForNightMode(true);
        qqShareView.setVisibility(View.GONE);
        headerLayout.addView(qqShareView);

        // 检查微信是否被安装
        if (PackageUtils.getInstalledPackageInfo("com.tencent.mm", ContextHolder.getAppContext()) != null) {
            // 微信登录按钮
            LinearLayout.LayoutParams weChatParams = new LinearLayout.LayoutParams(padding, LayoutParams.MATCH_PARENT);
            weChatParams.weight = 2;
            weChatParams.leftMargin = ResourceUtils.getDimensionPixelOffset(MenuResIds.login_button_margin);

            weChatShareView = new QBImageView(context, false);
            weChatShareView.setImageSize(padding, padding);
            weChatShareView.setId(122);
            weChatShareView.setLayoutParams(weChatParams);
            weChatShareView.setClickable(true);
            weChatShareView.setOnClickListener(this);
            weChatShareView.setUseMaskForNightMode(true);
            weChatShareView.setVisibility(View.GONE);
            headerLayout.addView(weChatShareView);
        } else {
            qqShareView.setPadding(ResourceUtils.getDimensionPixelOffset(MenuResIds.login_button_margin), 0, 0, 0);
        }

        // 消息中心入口
        padding = ResourceUtils.getDimensionPixelOffset(MenuResIds.login_button_size);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(padding, padding);
        messageParams.weight = 0;

        messageView = new QBImageView(context);
        messageView.setId(123);
        messageView.setUseMaskForNightMode(false);

        int badgeSize = ResourceUtils.getDimensionPixelOffset(MenuResIds.badge_size);
        // The initial message badge comes from the stored unread count; setUnreadCount updates it
        // later.
        int pmCount = AppPreferences.getInstance().getInt("mc_unread_count", 0);
        if (pmCount > 0) {
            messageView.setBadgeWithSize(true, "" + pmCount, badgeSize, badgeSize);
        }
        messageView.setImageSize(ResourceUtils.getDimensionPixelOffset(MenuResIds.message_icon_width),
                ResourceUtils.getDimensionPixelOffset(MenuResIds.message_icon_height));
        messageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        messageView.setClickable(true);
        messageView.setOnClickListener(this);
        // The message entry starts hidden and appears only for a logged-in account in
        // onLoginSuccess.
        messageView.setVisibility(View.GONE);
        headerLayout.addView(messageView, messageParams);

        // 添加底部分隔线
        DividerView dividerView = new DividerView(context) {
            private int inset = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_divider_inset);
            private Paint dividerPaint = new Paint();

            {
                dividerPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.mtt_divider_color));
                dividerPaint.setAntiAlias(true);
            }

            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // Covers the last pixel row, from height-1 to height, which matches the one-pixel
                // dividerHeight used for this view's layout height.
                canvas.drawRect(inset, getHeight() - 1,
                        getWidth() - inset, getHeight(), dividerPaint);
            }

            @Override
            public void switchSkin() {
                super.switchSkin();
                if (dividerPaint != null) {
                    dividerPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.mtt_divider_color));
                }
                invalidate();
            }
        };
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dividerHeight));
        contentLayout.addView(dividerView);

        // Holds the old-style icon grid at bottomBarHeight tall, with side padding from resources
        // and a top padding of itemPadding.
        itemContainer = new MenuRowView(context, 0, 0, 0);
        itemContainer.setItemPadding(itemPadding);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottomBarHeight);
        itemContainer.setLayoutParams(containerParams);
        itemContainer.setPadding(ResourceUtils.getDimensionPixelOffset(MenuResIds.grid_side_padding), itemPadding,
                ResourceUtils.getDimensionPixelOffset(MenuResIds.grid_side_padding), 0);

        SimpleImageTextView itemView;
        int itemCount = itemIds.size();
        // At most 15 items are placed; ids past the fifteenth get no view and no entry in
        // itemViews.
        if (itemCount >= 15) {
            itemCount = 15;
        }

        for (int i = 0; i < itemCount; i++) {
            itemView = createItemView((byte) 4);
            if (itemView != null) {
                itemView.setId(itemIds.get(i));
                setItemTitle(itemView, getItemTitleRes(itemView.getId()));
                // Id 105 is wrapped by createBadgeItem so that its download animation overlay sits
                // above it in the grid.
                if (itemView.getId() == 105) {
                    itemContainer.addItem(createBadgeItem(itemView));
                } else {
                    itemContainer.addItem(itemView);
                }
                itemViews.add(itemView);
            }
        }
        // layoutItems runs only when at least one item was added.
        if (itemContainer.getItemCount() > 0) {
            itemContainer.layoutItems();
        }
        contentLayout.addView(itemContainer);

        contentLayout.addView(createBottomBar());

        // The account service keeps this object as both login callback and account info listener.
        // The flag stops a rebuild from registering it a second time.
        if (!accountListenerRegistered) {
            IAccountService accountService = QBContext.getInstance().getService(IAccountService.class);
            accountService.addLoginCallback(this);
            accountService.addAccountInfoListener(this);
            accountListenerRegistered = true;
        }

        if (betaIcon != null) {
            badgeImage = new QBImageView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // In landscape the content column is centred with width screenShortSide, so half the
            // leftover width moves the badge in to the column's right edge. For example, a screen
            // width of 1920 and a short side of 1080 give a right margin of 420.
            if (AppConfig.isLandscape()) {
                lp.rightMargin = (AppConfig.getScreenWidth() - screenShortSide) >> 1;
            } else {
                lp.rightMargin = 0;
            }
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            badgeImage.setLayoutParams(lp);
            badgeImage.setId(119);
            badgeImage.setUseMaskForNightMode(true);
            badgeImage.setScaleType(ImageView.ScaleType.MATRIX);
            badgeImage.setImageDrawable(betaIcon);
            badgeImage.setClickable(true);
            badgeImage.setFocusable(true);
            badgeImage.setOnClickListener(this);
            addView(badgeImage);
        }

        if (AppConfig.getSdkVersion() > 10) {
            // Turning off child clipping lets children draw outside their parent's bounds, so
            // effects such as the login-button pulse are not cut off at the row edge; this is
            // applied only above SDK version 10.
            setClipChildren(false);
        }

        // The header text is filled right away from the current account, and the asynchronous
        // login load then updates the avatar and header icons.
        refreshAccountName(false);
        loadLoginInfoAsync();
    }

    /**
     * Reads every size and setting the build methods use. It must finish before refreshItems
     * because initItemIds, which it calls last, depends on useNewStyle.
     */
    private void initDimensions() {
        // Animation caching is turned off on SDK 11 and older.
        if (Build.VERSION.SDK_INT <= 11) {
            setAnimationCacheEnabled(false);
        }
        SpriteRectRegistry.registerSpriteRects();
        IHostService hostService = QBContext.getInstance().getService(IHostService.class);
        if (hostService.isBetaVersion()) {
            betaIcon = ResourceUtils.getDrawable(AppResources.DrawableRes2.beta_feedback_icon);
        }

        // On large screens width and height are used as reported. Otherwise min and max keep the
        // values independent of orientation, so a 1080x1920 display gives a short side of 1080 and
        // a long side of 1920 in both portrait and landscape.
        if (AppConfig.isLargeScreen()) {
            screenShortSide = AppConfig.getScreenWidth();
            screenLongSide = AppConfig.getScreenHeight();
        } else {
            int screenWidth =
                    GdiMeasureImpl.getScreenWidth(ContextHolder.getAppContext());
            int screenHeight =
                    GdiMeasureImpl.getScreenHeight(ContextHolder.getAppContext());
            screenShortSide = Math.min(screenWidth, screenHeight);
            screenLongSide = Math.max(screenWidth, screenHeight);
        }

        useNewStyle = SearchSettings.getInstance().isNewMenuStyle();
        // Both build paths draw one-pixel dividers; getHeaderHeight also counts this value.
        dividerHeight = 1;
        if (useNewStyle) {
            dividerPaint = new Paint();
            dividerPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.mtt_divider_color));
            dividerPaint.setAntiAlias(true);

            itemWidth = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_item_width);
            itemHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_small_item_height);
            iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_item_icon_size);
            textSize = ResourceUtils.getDimensionPixelSize(MenuResIds.text_size_small);
            iconTopMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_item_top_margin);
            smallTextSize = ResourceUtils.getDimensionPixelSize(MenuResIds.text_size_medium);
            rowHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_large_item_height);
        } else {
            gridLeftMargin =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_item_left_margin);
            avatarSize =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_division_avatar_size);
            // The slot is the avatar size plus an extra margin from resources; getSectionWidth(3)
            // adds this slot width.
            avatarSlotSize =
                    avatarSize + ResourceUtils.getDimensionPixelSize(
                            MenuResIds.avatar_slot_extra);
            headerHeight = ResourceUtils.getDimensionPixelOffset(MenuResIds.header_height);
            nameMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_name_margin);
            sectionMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_division_section_margin);
            sideMargin =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_division_side_margin);
            sectionTrim =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_division_section_trim);
            gridMarginTop =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_grid_margin_top);
            gridMarginBottom =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_grid_margin_bottom);
            gridItemSpacing =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_grid_item_spacing);
            iconSizeMedium =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_medium_item_icon_size);
            bottomBarHeight =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_bottombar_height);
            itemHeightLarge =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_grid_item_height);
            iconSizeSmall =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_small_item_icon_size);
            iconTopMarginLarge =
                    ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_large_item_top_margin);
            textSizeLarge = ResourceUtils.getDimensionPixelSize(MenuResIds.text_size_small);
            itemPadding = ResourceUtils.getDimensionPixelOffset(MenuResIds.grid_top_padding);
        }
        leftSectionWidth = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_division_section_width);
        // Both side sections share one width.
        rightSectionWidth = leftSectionWidth;
        initItemIds();
    }

    // 菜单项 id，点击处理见 onClick
    private void initItemIds() {
        if (useNewStyle) {
            itemIds.add(108);
            itemIds.add(111);
            itemIds.add(117);
            itemIds.add(100);
            itemIds.add(106);
            itemIds.add(115);
            itemIds.add(116);
            itemIds.add(101);
            itemIds.add(105);
            itemIds.add(104);
            itemIds.add(107);
        } else {
            itemIds.add(100);
            itemIds.add(101);
            itemIds.add(105);
            itemIds.add(108);
            itemIds.add(103);
            itemIds.add(104);
            itemIds.add(106);
            // Item 124 exists only when that package is installed, the same check that decides
            // whether the second login button is created.
            if (PackageUtils.getInstalledPackageInfo("com.tencent.mm", ContextHolder.getAppContext()) != null) {
                itemIds.add(124);
            }
            itemIds.add(115);
            itemIds.add(107);
        }
    }

    /**
     * Builds the new-style panel. A top row holds up to six items, the first three icon-only
     * (style 3) and the rest style 1. Remaining ids go two per row as text-only items, and the
     * total is capped at 12. With the 11 new-style ids this gives six items on top and then pair
     * rows of 2, 2 and 1, the last row having one child.
     */
    private void buildGridLayout() {
        // Applying the background first fills paddingRect, which getSectionWidth and
        // getSectionHeight then include.
        applyBackgroundDrawable();

        Context context = getContext();
        MenuFrame contentView = new MenuFrame(context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView.setVerticalScrollBarEnabled(false);
        contentView.setOverScrollEnabled(false);
        addView(contentView);

        int itemCount = itemIds.size();
        if (itemCount >= 12) {
            itemCount = 12;
        }
        int rowItemCount;
        SimpleImageTextView itemView;
        MenuRowView rowLayout = new MenuRowView(context, 0, 0, 0);
        // The top row is twice the small item height.
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight << 1));
        // rowItemCount is min(itemCount, 6). With fewer than six ids the pair loop below never
        // runs.
        if (itemCount < 6) {
            rowItemCount = itemCount;
        } else {
            rowItemCount = 6;
        }
        // 添加首行最多6个按钮
        for (int i = 0; i < rowItemCount; i++) {
            createItemView((byte) 1);
            if (i < 3) {
                itemView = createItemView((byte) 3);
            } else {
                itemView = createItemView((byte) 1);
            }
            if (itemView != null) {
                itemView.setId(itemIds.get(i));
                setItemTitle(itemView, getItemTitleRes(itemView.getId()));
                rowLayout.addItem(itemView);
                // Only the first top-row item becomes the target of focusFirstItem.
                if (i == 0) {
                    firstItemView = itemView;
                }
                itemViews.add(itemView);
            }
        }
        if (rowLayout.getItemCount() > 0) {
            rowLayout.layoutItems();
        }
        contentView.addView(rowLayout);

        int addedCount = rowItemCount;
        while (addedCount < itemCount) {
            // 添加其它成对排列的按钮
            QBLinearLayout linearLayout = new QBLinearLayout(context) {
                private int cellWidth;
                private int cellHeight;

                @Override
                public void dispatchDraw(Canvas canvas) {
                    super.dispatchDraw(canvas);
                    // The lines are drawn only after onSizeChanged has recorded a positive size; a
                    // zero-size row draws nothing.
                    if (cellWidth > 0 && cellHeight > 0) {
                        canvas.drawRect(0, 0, cellWidth,
                                MenuContentView.this.dividerHeight, MenuContentView.this.dividerPaint);
                        if (getChildCount() > 1) {
                            canvas.drawRect(cellWidth >> 1, 0,
                                    (cellWidth >> 1) + MenuContentView.this.dividerHeight,
                                    cellHeight, MenuContentView.this.dividerPaint);
                        }
                    }
                }

                @Override
                protected void onSizeChanged(int width, int height, int oldw, int oldh) {
                    super.onSizeChanged(width, height, oldw, oldh);
                    if (width > 0 && height > 0) {
                        cellWidth = width;
                        cellHeight = height;
                    }
                }

                @Override
                public void switchSkin() {
                    super.switchSkin();
                    invalidate();
                }
            };
            // Every pair row is given the same LayoutParams instance, so changing its height
            // changes every row at once.
            linearLayout.setLayoutParams(getRowLayoutParams());
            contentView.addView(linearLayout);

            // 左边一个
            if (addedCount < itemCount) {
                // The guard is always true on entry to the loop, but the right slot is checked
                // separately so an odd count leaves the last row with a single child.
                itemView = createItemView((byte) 2);
                if (itemView != null) {
                    itemView.setId(itemIds.get(addedCount));
                    setItemTitle(itemView, getItemTitleRes(itemView.getId()));
                    linearLayout.addView(itemView);
                    itemViews.add(itemView);
                }
            }

            // 右边一个
            if (addedCount + 1 < itemCount) {
                itemView = createItemView((byte) 2);
                if (itemView != null) {
                    itemView.setId(itemIds.get(addedCount + 1));
                    setItemTitle(itemView, getItemTitleRes(itemView.getId()));
                    linearLayout.addView(itemView);
                    itemViews.add(itemView);
                }
            }
            // Advances by two even when only the left slot was filled, which ends the loop on an
            // odd count.
            addedCount += 2;
        }
    }

    /**
     * Creates the shared row params lazily and loads rowHeight if it is still 0; rowHeight is set
     * in initDimensions only for the new style.
     */
    private LinearLayout.LayoutParams getRowLayoutParams() {
        if (rowParams == null) {
            if (rowHeight == 0) {
                rowHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mtt_menu_large_item_height);
            }
            rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
        }
        return rowParams;
    }

    /**
     * Sum of header, bottom bar, divider and navigation bar heights. In the new style the first
     * two are 0, so only the divider and navigation bar count.
     */
    private int getHeaderHeight() {
        return headerHeight + bottomBarHeight + dividerHeight +
                SearchSettings.getInstance().getNavigationBarHeight();
    }

    /**
     * Sets each item's drawable by id. In the new style, ids 101, 104, 105 and 107 are skipped.
     * Ids 108, 111 and 117 get an image only when tagged needBadge, meaning they were built as
     * icon-only top-row items, and then use the version with a badge icon. Ids without a case keep
     * whatever image they have; old-style item 108 gets its icon from updateItemStates.
     */
    private void applyItemIcons() {
        if (itemViews == null) {
            return;
        }
        SimpleImageTextView view;
        Object tag;
        int itemCount = itemViews.size();
        for (int i = 0; i < itemCount; i++) {
            view = itemViews.get(i);
            tag = view.getTag();
            // Views created without a Boolean tag count as not needing a badge.
            boolean needBadge = tag instanceof Boolean ? (Boolean) tag : false;
            switch (view.getId()) {
                case 100: {
                    applyItemStyle(view, AppResources.DrawableRes2.menu_add_bookmark,
                            itemTint);
                    break;
                }
                case 101: {
                    if (!useNewStyle) {
                        applyItemStyle(view, AppResources.DrawableRes2.menu_bookmark,
                                itemTint);
                    }
                    break;
                }
                case 103: {
                    applyItemStyle(view, AppResources.DrawableRes2.menu_find,
                            itemTint);
                    break;
                }
                case 104: {
                    if (!useNewStyle) {
                        applyItemStyle(view, AppResources.DrawableRes2.menu_setting,
                                itemTint);
                    }
                    break;
                }
                case 105: {
                    if (!useNewStyle) {
                        applyItemStyle(view, AppResources.DrawableRes2.menu_download,
                                itemTint);
                    }
                    break;
                }
                case 106: {
                    applyItemStyle(view, AppResources.DrawableRes2.menu_share,
                            itemTint);
                    break;
                }
                case 107: {
                    if (!useNewStyle) {
                        applyItemStyle(view, AppResources.DrawableRes2.menu_exit,
                                itemTint);
                    }
                    break;
                }
                case 108: {
                    if (needBadge) {
                        applyItemStyleWithIcon(view,
                                35534746, itemTint,
                                AppResources.DrawableRes2.menu_night_mode_badge);
                    }
                    break;
                }
                case 109: {
                    applyItemStyle(view, AppResources.DrawableRes2.menu_no_image,
                            itemTint);
                    break;
                }
                case 111: {
                    if (needBadge) {
                        applyItemStyleWithIcon(view,
                                35534747, itemTint,
                                AppResources.DrawableRes2.menu_save_traffic_badge);
                    }
                    break;
                }
                case 115: {
                    applyItemStyle(view, AppResources.DrawableRes2.menu_plugin,
                            itemTint);
                    break;
                }
                case 117: {
                    if (needBadge) {
                        applyItemStyleWithIcon(view,
                                AppResources.DrawableRes2.menu_rotate, itemTint,
                                AppResources.DrawableRes2.menu_rotate_badge);
                    }
                    break;
                }
                case 124: {
                    applyItemStyle(view, AppResources.DrawableRes2.menu_wechat_helper,
                            itemTint);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Runs the download query on a background thread and handles the result on the UI thread.
     * While a download is running it starts the overlay animation once, hides the item badge, and
     * checks again every 1000 ms. When none is running it restores the badge from extension 8 and
     * stops the animation. Nothing happens while loadingIcon is null, which is always the case in
     * the new style because only createBadgeItem sets it.
     */
    private void pollDownloadStatus() {
        Task.callInBackground(new Callable<Boolean>() {
            public Boolean hasRunningTasks() throws Exception {
                return DownloadTaskManager.getInstance().hasDownloadingTask();
            }

            @Override
            public Boolean call() throws Exception {
                return hasRunningTasks();
            }
        }).continueWith(new Continuation<Boolean, Object>() {

            @Override
            public Object then(Task<Boolean> task)
                    throws Exception {
                if (task.isFaulted()) {
                    task.getError();
                } else if (loadingIcon != null) {
                    if (task.getResult()) {
                        // Testing for an existing animation keeps the once-a-second re-polls from
                        // restarting it each time.
                        if (loadingIcon.getAnimation() == null) {
                            startBlinkAnimation();
                            loadingItem.setBadge(false, "");
                        }
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pollDownloadStatus();
                            }
                        }, 1000);
                    } else {
                        updateRedBadge((DividerView) loadingItem, 8);
                        loadingIcon.clearAnimation();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Slides the overlay icon from one icon height above its spot to one height below, over 900
     * ms, restarting endlessly. The bitmap is loaded only to learn its height; a missing bitmap
     * means no animation.
     */
    private void startBlinkAnimation() {
        Bitmap bitmap =
                ResourceUtils.getBitmap(AppResources.DrawableRes2.download_running_icon);

        if (bitmap != null && loadingIcon != null) {
            int bitmapHeight = bitmap.getHeight();
            TranslateAnimation translateAnim =
                    new TranslateAnimation(0, 0, -bitmapHeight, bitmapHeight);
            translateAnim.setDuration(900);
            translateAnim.setRepeatCount(-1);
            translateAnim.setRepeatMode(Animation.RESTART);
            translateAnim
                    .setInterpolator(new Interpolator() {
                        @Override
                        public float getInterpolation(float timeRatio) {
                            // Maps time t to (x^3+1)/2 with x = 2t-1. This gives 0 at t=0, 0.5 at
                            // t=0.5 and 1 at t=1, with zero slope at the middle, so the icon moves
                            // fast at the ends and slows while passing its resting spot. For
                            // example, t=0.25 gives x=-0.5 and a progress of 0.4375.
                            float x = timeRatio * 2 - 1;
                            return (x * x * x + 1) * 0.5f;
                        }
                    });

            loadingIcon.startAnimation(translateAnim);
        }
    }

    /**
     * New style only. The drawable's padding is read into the reused paddingRect before the
     * drawable is set, and a missing drawable leaves both the background and paddingRect
     * unchanged.
     */
    private void applyBackgroundDrawable() {
        if (!useNewStyle) return;
        Drawable drawable = ResourceUtils.getDrawable(AppResources.DrawableRes2.menu_grid_bg);
        if (drawable != null) {
            if (paddingRect == null) {
                paddingRect = new Rect();
            }
            drawable.getPadding(paddingRect);
            setBackgroundDrawable(drawable);
        }
    }

    private void clearLoginOperationCache() {
        // Category 6 is the same operation category getLoginTips reads, so this forces the next
        // tip lookup to fetch fresh tasks.
        OperationResManager.getInstance().clearCache(6);
    }

    /**
     * Calls onLoginSuccess on a background thread. That method loads the user icon on the calling
     * thread and then posts all view changes to the main thread.
     */
    private void loadLoginInfoAsync() {
        BrowserExecutorSupplier.postForBackgroundTasks(new BrowserExecutorSupplier.BackgroundRunable() {
            @Override
            public void doRun() {
                onLoginSuccess();
            }
        });
    }

    /**
     * A 600 ms, 5% scale pulse about each button's centre with a strong overshoot, used to draw
     * attention to the login buttons. The second button starts 300 ms after the first so they
     * pulse one after the other.
     */
    private void playLoginHintAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setInterpolator(new OvershootInterpolator(30));
        if (qqShareView != null) {
            qqShareView.startAnimation(animation);
        }
        if (weChatShareView != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ScaleAnimation animation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(600);
                    animation.setInterpolator(new OvershootInterpolator(30));
                    weChatShareView.startAnimation(animation);
                }
            }, 300);
        }
    }

    /**
     * Records the exit action and flushes collected data before the framework exit, so the stats
     * are written before the app goes down. The session is saved only in save-traffic mode and
     * only when the recorder exists.
     */
    private void exitApp() {
        QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(58);
        DataCollectManager.getInstance().flush();
        if (AppPreferences.getInstance().isSaveTrafficMode()) {
            final SessionRecorder recorder = SessionRecorder.getInstance();
            if (recorder != null) {
                recorder.saveSession();
            }
        }
        StatManager.getInstance().statAction("N141");

        QBContext.getInstance().getService(IFrameworkDelegate.class).doExitAppManually();
    }

    /**
     * Height of the panel for a placement code. Code 1 is the header height plus the beta icon's
     * height when there is one, and codes 2 and 3 are the header height alone. Codes 4 and 5 are
     * the grid height, capped to the long side (4) or the short side (5) minus the address bar
     * height. Any other code gives 0.
     */
    public int getSectionHeight(int direction) {
        int sectionHeight = 0;
        switch (direction) {
            case 1: {
                if (betaIcon != null) {
                    sectionHeight = betaIcon.getIntrinsicHeight();
                }
                sectionHeight += getHeaderHeight();
                break;
            }
            case 2:
            case 3: {
                sectionHeight = getHeaderHeight();
                break;
            }
            case 4:
            case 5: {
                // Ids beyond the six top-row items are laid out in pairs, so rows = remaining/2
                // rounded up. With 11 ids, 5 remain, giving 5%2 + (5>>1) = 1 + 2 = 3 rows on top
                // of the double-height first row.
                int itemCount = itemIds.size() - 6;
                sectionHeight = itemHeight << 1;
                sectionHeight += (itemCount % 2 + (itemCount >> 1)) * rowHeight;
                if (paddingRect != null) {
                    sectionHeight += paddingRect.top + paddingRect.bottom;
                }
                int maxHeight = direction == 4 ?
                        screenLongSide : screenShortSide;
                int safeMargin = SearchController.getAddressBarHeight();
                // Clamping keeps the panel from reaching under the address bar; once the content
                // exceeds this it is limited to the available space.
                if (sectionHeight >= maxHeight - safeMargin) {
                    sectionHeight = maxHeight - safeMargin;
                }
                break;
            }
            default:
                break;
        }
        return sectionHeight;
    }

    /**
     * Width of the panel for a placement code. Codes 1 and 2 use the screen's short side. Code 3
     * adds the grid margin, avatar slot and both section widths and then subtracts the trim. Codes
     * 4 and 5 use three item widths plus the background padding. Any other code gives 0.
     */
    public int getSectionWidth(int direction) {
        int sectionWidth = 0;
        switch (direction) {
            case 1:
            case 2: {
                sectionWidth = screenShortSide;
                break;
            }
            case 3: {
                sectionWidth = screenShortSide + gridLeftMargin + avatarSlotSize
                        + leftSectionWidth + rightSectionWidth - sectionTrim;
                break;
            }
            case 4:
            case 5: {
                sectionWidth = itemWidth * 3;
                if (paddingRect != null) {
                    sectionWidth += paddingRect.left + paddingRect.right;
                }
                break;
            }
            default:
                break;
        }
        return sectionWidth;
    }

    /**
     * Crops the skin's menu background and darkens or lightens it for the menu. A missing,
     * recycled or zero-size source is returned unchanged. Any exception or out-of-memory error is
     * swallowed, and whatever bitmap the variable held at that moment is returned, which may be
     * the uncropped source.
     */
    Bitmap getBackgroundBitmap(byte type) {
        Bitmap bitmap = ResourceUtils.getBitmap(SkinResIds.menu_background);
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return bitmap;
        }

        try {
            switch (type) {
                case 1: {
                    // Type 1 keeps a full-width band starting at 51.25% of the height and 41.25%
                    // tall. For a source 1000 pixels high that is rows 512 to 923.
                    int startY = (int) (bitmapHeight * 0.5125f);
                    int blockHeight = (int) (bitmapHeight * 0.4125f);
                    bitmap =
                            Bitmap.createBitmap(bitmap, 0, startY,
                                    bitmapWidth, blockHeight);
                    break;
                }

                case 2: {
                    // Type 2 keeps a horizontally centred strip 56.25% wide, so each side loses
                    // (1-0.5625)/2 = 21.875% of the width. For a source 1080 wide that gives a
                    // left edge of 236 and a width of 607; vertically it starts at 3.84% and spans
                    // 23.2% of the height.
                    int left = (int) ((1 - 0.5625f) / 2 * bitmapWidth);
                    int top = (int) (bitmapHeight * 0.0384f);
                    int width = (int) (bitmapWidth * 0.5625f);
                    int height = (int) (bitmapHeight * 0.232f);
                    bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
                    break;
                }

                default:
                    break;
            }
            if (type == 2 || type == 1) {
                try {
                    // Canvas needs a mutable bitmap, so an immutable crop is copied to ARGB_8888
                    // first. If the copy fails, the crop is returned without the tint.
                    if (bitmap != null && !bitmap.isMutable()) {
                        Bitmap mutableCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        if (mutableCopy != null) {
                            bitmap = mutableCopy;
                        }
                    }
                    if (bitmap != null && bitmap.isMutable()) {
                        Canvas canvas = new Canvas(bitmap);
                        // A translucent white wash (alpha 0x42) is laid over light skins and a
                        // black one over other skins.
                        if (SettingConfig.getInstance().lightSkin) {
                            canvas.drawARGB(0x42, 0xff, 0xff, 0xff);
                        } else {
                            canvas.drawARGB(0x42, 0x0, 0x0, 0x0);
                        }
                    }
                } catch (Throwable t) {
                }
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    /**
     * Entry point after construction. It builds the view tree for the current style, assigns
     * icons, and then syncs state with the current page. itemIds is never null here because the
     * field is initialised at declaration.
     */
    public void refreshItems() {
        if (itemIds == null) {
            return;
        }
        if (useNewStyle) {
            buildGridLayout();
        } else {
            buildLayout(AppConfig.isFullScreen(FunctionWindowManager.getInstance().getCurrentActivity()));
        }
        applyItemIcons();
        BrowserPage page =
                BrowserWindowManager.currentWebView();
        updateItemStates(page);
    }

    /**
     * Brings each item in line with settings and the given page. An item tied to a page capability
     * (106, 100, 110, 109, 103 with codes 9, 1, 4, 5, 7) is disabled, unfocusable and drawn at
     * half alpha when the page lacks it; with a null page every such item stays enabled. Toggle
     * items set their selected state from settings, badge items re-read their counts, and item 105
     * starts the download poll.
     */
    public void updateItemStates(BrowserPage currentPage) {
        AppPreferences prefs = AppPreferences.getInstance();
        int itemSize = itemViews.size();
        SimpleImageTextView view;
        for (int i = 0; i < itemSize; i++) {
            view = itemViews.get(i);
            int itemId = view.getId();
            if (itemId == 117) {
                // Rotation reads as selected whenever the stored rotate value differs from 1;
                // onClick flips it between 1 and 2.
                view.setSelected(SearchSettings.getInstance().getInt("rotate", 1) != 1);
            } else if (itemId == 106) {
                if (currentPage != null && !currentPage.can(9)) {
                    view.setEnabled(false);
                    view.setFocusable(false);
                    ViewHelper.setAlpha(view, 0.5f);
                } else {
                    view.setEnabled(true);
                    view.setFocusable(true);
                    ViewHelper.setAlpha(view, 1f);
                }

            } else if (itemId == 100) {
                if (currentPage != null && !currentPage.can(1)) {
                    view.setEnabled(false);
                    view.setFocusable(false);
                    ViewHelper.setAlpha(view, 0.5f);
                } else {
                    view.setEnabled(true);
                    view.setFocusable(true);
                    ViewHelper.setAlpha(view, 1f);
                }
            } else if (itemId == 110) {
                if (currentPage != null && !currentPage.can(4)) {
                    view.setEnabled(false);
                    view.setFocusable(false);
                    ViewHelper.setAlpha(view, 0.5f);
                } else {
                    view.setEnabled(true);
                    view.setFocusable(true);
                    ViewHelper.setAlpha(view, 1f);
                }
                view.setSelected(SearchSettings.getInstance().isSingleHandMode());
            } else if (itemId == 109) {
                if (currentPage != null && !currentPage.can(5)) {
                    view.setEnabled(false);
                    view.setFocusable(false);
                    ViewHelper.setAlpha(view, 0.5f);
                } else {
                    view.setEnabled(true);
                    view.setFocusable(true);
                    ViewHelper.setAlpha(view, 1f);
                }
                // No-image is selected when the load-image preference is false, and that
                // preference defaults to true.
                view.setSelected(!prefs.getBoolean("setting_key_load_image", true));
            } else if (itemId == 103) {
                if (currentPage != null && !currentPage.can(7)) {
                    view.setEnabled(false);
                    view.setFocusable(false);
                    ViewHelper.setAlpha(view, 0.5f);
                } else {
                    view.setEnabled(true);
                    view.setFocusable(true);
                    ViewHelper.setAlpha(view, 1f);
                }
            } else if (itemId == 104) {
                updateRedBadge(view, 1);
            } else if (itemId == 105) {
                pollDownloadStatus();
            } else if (itemId == 111) {
                view.setSelected(prefs.isSaveTrafficMode());
            } else if (itemId == 108) {
                // The new style shows night mode as a selected toggle. The old style instead swaps
                // both icon and label to the mode the tap would switch to.
                if (useNewStyle) {
                    view.setSelected(SettingConfig.getInstance().isNightMode());
                } else if (SettingConfig.getInstance().isNightMode()) {
                    applyItemStyle(view, AppResources.DrawableRes2.menu_day_mode, itemTint);
                    view.setText(ResourceUtils.getString(AppResources.StringRes.menu_day_mode));
                } else {
                    applyItemStyle(view, AppResources.DrawableRes2.menu_night_mode, itemTint);
                    view.setText(ResourceUtils.getString(AppResources.StringRes.menu_night_mode));
                }
            } else if (itemId == 124) {
                updateRedBadge(view, 2);
            }
        }
    }

    /**
     * Appends a suffix to the stat key from the current page URL: _1 for URLs starting with the
     * longer prefix, _3 for other URLs with the shorter scheme prefix, and _2 otherwise. The
     * longer prefix is tested first because it also begins with the shorter one. For example,
     * BH101 on a page under that scheme but outside the longer prefix becomes BH101_3. No stat is
     * sent when the URL is empty or looking it up throws.
     */
    public void reportStat(String stat) {
        String url = null;
        try {
            url = BrowserWindowManager.getInstance().getCurrentWebView()
                    .getUrl();
        } catch (Throwable e) {
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StringBuffer strBuf = new StringBuffer();
        if (url.startsWith("qb://videorecord/facechanger")) {
            strBuf.append(stat).append("_").append("1");
        } else if (url.startsWith("qb://")) {
            strBuf.append(stat).append("_").append("3");
        } else {
            strBuf.append(stat).append("_").append("2");
        }
        StatManager.getInstance().statAction(strBuf.toString());
    }

    public void setClickLocked(boolean locked) {
        clickLocked = locked;
    }

    /**
     * Clearing the list first means focus search gets only this panel's focusables, with any
     * collected from other views dropped.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction,
                              int focusableMode) {
        views.clear();
        super.addFocusables(views, direction, focusableMode);
    }

    /**
     * 底部收起菜单的按钮栏
     */
    LinearLayout createBottomBar() {
        int bottomBarHeight = SearchSettings.getInstance().getNavigationBarHeight();
        QBLinearLayout bottomBar = new QBLinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomBarHeight);
        lp.weight = 1;
        bottomBar.setClickable(true);
        bottomBar.setLayoutParams(lp);
        bottomBar.setOrientation(QBLinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setOnClickListener(this);
        bottomBar.setId(118);
        bottomBar.setBackgroundNormalPressIntIds(QBViewResourceManager.INVALID_ID,
                QBViewResourceManager.INVALID_ID, ToolbarResIds.toolbarIcon34);

        QBImageView arrow = new QBImageView(getContext());
        arrow.setLayoutParams(new LinearLayout.LayoutParams(bottomBarHeight * 2, ViewGroup.LayoutParams.MATCH_PARENT));
        arrow.setImageNormalPressIds(AppResources.DrawableRes2.menu_fold_arrow,
                ToolbarResIds.toolbarIcon01,
                QBViewResourceManager.INVALID_ID,
                QBViewResourceManager.INVALID_ID);
        bottomBar.addView(arrow);
        return bottomBar;
    }

    /**
     * Old style only, and a no-op when the requested variant is already applied. When skin images
     * are off it records the flag but leaves the background alone. The fallback for a missing
     * bitmap here is a flat colour, not the gradient buildLayout uses.
     */
    public void setNightModeBackground(boolean nightMode) {
        if (useNewStyle || this.nightMode == nightMode) return;
        this.nightMode = nightMode;
        if (contentLayout != null && SettingConfig.getInstance().isSkinImageEnabled()) {
            Bitmap bg = getBackgroundBitmap(this.nightMode ? (byte) 2 : (byte) 1);
            if (bg == null || bg.isRecycled()) {
                Drawable newDrawable = new ColorDrawable(ResourceUtils.getColor(AppResources.ColorRes2.menu_bg));
                contentLayout.setBackgroundDrawable(newDrawable);
            } else {
                Drawable newDrawable = new BitmapDrawable(this.getResources(), bg);
                contentLayout.setBackgroundDrawable(newDrawable);
            }
        }
    }

    /**
     * The beta badge is hidden in landscape and shown in portrait. Its right margin is recomputed
     * with the same half-leftover formula as in buildLayout, so it sits at the column edge when
     * shown again.
     */
    public void updateBadgeMargin() {
        if (badgeImage != null) {
            if (AppConfig.isLandscape()) {
                badgeImage.setVisibility(View.GONE);
                ((FrameLayout.LayoutParams) badgeImage.getLayoutParams()).rightMargin = (AppConfig.getScreenWidth() - screenShortSide) >> 1;
            } else {
                badgeImage.setVisibility(View.VISIBLE);
                ((FrameLayout.LayoutParams) badgeImage.getLayoutParams()).rightMargin = 0;
            }
        }
    }

    /**
     * Fills the header text from the current account. When logged out, it shows the login title
     * and a random tip, falling back to the resource array when no operation tips exist. When
     * logged in, it shows the nickname and a random tip or a default line. The cached flag is
     * passed to getLoginTips, where true forces a reload. Does nothing in the new style, where
     * nameView is never created.
     */
    public void refreshAccountName(boolean cached) {
        if (nameView == null) return;

        AccountInfo accountInfo =
                QBContext.getInstance().getService(IAccountService.class).getCurrentUserInfo();
        if (accountInfo == null || !accountInfo.isLogined()) {
            nameView.setText(ResourceUtils.getString(AppResources.StringRes.menu_login_title));
            String[] tips = getLoginTips(false, cached);
            if (tips == null || tips.length == 0) {
                tips = ResourceUtils.getStringArray(AppResources.ArrayRes.menu_login_tips);
            }

            Random random = new Random();
            // nextInt(length) picks a uniform index, so the tip can vary every time the menu
            // refreshes.
            accountBar.setText(tips[random.nextInt(tips.length)]);
        } else if (accountInfo.isLogined()) {
            nameView.setText(accountInfo.nickName);
            String[] tips = getLoginTips(true, cached);
            if (tips != null && tips.length > 0) {
                Random random = new Random();
                accountBar.setText(tips[random.nextInt(tips.length)]);
            } else {
                accountBar.setText(ResourceUtils.getString(AppResources.StringRes.menu_logined_tip));
            }
        }
    }

    /**
     * Shows the count on the message icon, or hides the badge for zero or negative values. It
     * returns false in every case.
     */
    public boolean setUnreadCount(int count) {
        if (messageView != null) {
            if (count > 0) {
                int badgeSize = ResourceUtils.getDimensionPixelOffset(MenuResIds.badge_size);
                messageView.setBadgeWithSize(true, "" + count, badgeSize, badgeSize);
            } else {
                messageView.setBadge(false, "");
            }
        }
        return false;
    }

    public void focusFirstItem() {
        if (firstItemView != null) {
            firstItemView.requestFocus();
        }
    }

    /**
     * While the menu animates, every key is consumed so nothing reaches the children. Back or Menu
     * while the menu is showing is consumed and handed to the framework's showMenu(true); every
     * other key is dispatched normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (BrowserMenu.getIsAnimation()) {
            return true;
        }
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU)
                && BrowserMenu.isShowing()) {
            IFrameworkDelegate delegate = QBContext.getInstance().getService(IFrameworkDelegate.class);
            delegate.showMenu(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Recomputes the screen sides the same way initDimensions does and resizes the content column
     * to match. Large screens also get side and vertical padding, while others have their padding
     * reset to 0. The column exists only in the old style, so in the new style only the stored
     * sizes change.
     */
    public void updateScreenSize() {
        if (AppConfig.isLargeScreen()) {
            this.screenShortSide = AppConfig.getScreenWidth();
            this.screenLongSide = AppConfig.getScreenHeight();

            if (contentLayout != null) {
                int paddingH = ResourceUtils.getDimensionPixelSize(MenuResIds.large_screen_padding);
                int paddingV = ResourceUtils.getDimensionPixelSize(MenuResIds.login_button_margin);
                contentLayout.getLayoutParams().width = screenShortSide;
                contentLayout
                        .setPadding(paddingH, paddingV, paddingH, paddingV);
                this.requestLayout();
            }
        } else {
            int screenWidth =
                    GdiMeasureImpl
                            .getScreenWidth(ContextHolder.getAppContext());
            int screenHeight =
                    GdiMeasureImpl
                            .getScreenHeight(ContextHolder.getAppContext());
            this.screenShortSide = Math.min(screenWidth, screenHeight);
            this.screenLongSide = Math.max(screenWidth, screenHeight);

            if (contentLayout != null) {
                contentLayout.getLayoutParams().width = screenShortSide;
                contentLayout.setPadding(0, 0, 0, 0);
                this.requestLayout();
            }
        }
    }

    /**
     * Returns a separate drawable made from the background's constant state, so the caller can use
     * it without disturbing this panel's drawable. Returns null when there is no column, no
     * background, or no constant state.
     */
    Drawable getBackgroundCopy() {
        if (contentLayout == null || contentLayout.getBackground() == null ||
                contentLayout.getBackground().getConstantState() == null) {
            return null;
        }
        return contentLayout.getBackground().getConstantState().newDrawable();
    }

    @Override
    public void onClick(View view) {
        // A locked panel ignores every click, including the fold bar.
        if (clickLocked) {
            return;
        }
        long time = System.currentTimeMillis();
        // lastClickTime is updated even for a dropped click, so a run of fast taps keeps being
        // dropped. Taps at 0, 400 and 800 ms handle only the first, because each comes within 500
        // ms of the one before.
        if (time - lastClickTime <= clickInterval) {
            lastClickTime = time;
            return;
        }
        lastClickTime = time;

        IFileManager fileManager = QBContext.getInstance().getService(IFileManager.class);
        // The file manager's menu click state defaults to 0 when the service is missing; only the
        // download case reads and advances it.
        int menuState = fileManager != null ? fileManager.getMenuClickState() : 0;

        BrowserMenu.getInstance().setHardMenuKeyState(false);
        switch (view.getId()) {
            case 13:
            case 116:
            case 120: { // 个人中心
                AccountInfo info = QBContext.getInstance().getService(IAccountService.class).getCurrentUserInfo();
                // In the old style, a header tap while logged out only pulses the login buttons
                // and returns, so the menu stays open. The new style always continues to the user
                // centre.
                if (!useNewStyle && !info.isLogined()) {
                    StatManager.getInstance().statAction("CCHM012_2");
                    playLoginHintAnimation();
                    return;
                }
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(55);
                // A pending type-1 point document is marked through the service on the first
                // header tap, and the header text is refreshed.
                if (pointDocument != null && pointDocument.type == 1) {
                    IPointDataService pointDocService =
                            QBContext.getInstance().getService(IPointDataService.class);
                    if (pointDocService != null) {
                        pointDocument = pointDocService.updateDocument(pointDocument, 3);
                    }
                    pointClicked = true;
                    refreshAccountName(false);
                }

                new UrlRequest("qb://usercenter")
                        .setLoadType(1).setFromWhere((byte) 0).setNeedAnimation(true).load();

                StatManager.getInstance().statAction("N6");
                StatManager.getInstance().statAction("BTA003");
                reportStat("BH101");
                break;
            }
            case 100: { // 添加书签
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(51);
                BrowserPage page = BrowserWindowManager.currentWebView();
                if (page != null) {
                    boolean isEmpty =
                            QBContext.getInstance().getService(IBookMarkService.class).isBookmarkEmpty();
                    String title = page.getPageTitle();
                    String url = page.getUrl();
                    boolean isAdded = QBContext.getInstance().getService(IBookMarkService.class)
                            .addBookmark(page.getPageTitle(),
                                    page.getUrl(), false);

                    boolean showLoginDialog = AppPreferences.getInstance()
                            .getBoolean("show_login_dialog_for_save_bookmark", false);
                    // A notice appears only after a successful add, and only if the bookmark list
                    // was not empty beforehand or the flag from an earlier add is set. For
                    // example, the first bookmark added to an empty list with the flag unset shows
                    // nothing, but sets the flag so later adds do show one.
                    if ((isAdded && !isEmpty) || (isAdded && showLoginDialog)) {
                        INotify notify = QBContext.getInstance().getService(INotify.class);
                        notify.showNotify(
                                ResourceUtils.getString(AppResources.StringRes.bookmark_added_title),
                                ResourceUtils.getString(AppResources.StringRes.bookmark_added_message),
                                title, url);
                    }
                    if (isAdded) {
                        AppPreferences.getInstance().setBoolean("show_login_dialog_for_save_bookmark", true);
                    }
                }
                StatManager.getInstance().statAction("N10");
                reportStat("BH106");
                break;
            }
            case 101: { // 书签
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(52);
                Bundle b = new Bundle();
                b.putInt("bm_key_from_where", 0);
                UrlRequest urlReq =
                        new UrlRequest("function/bookmarkhistorybm").setWindowType(2).setExtras(b).setNeedAnimation(true);
                IFrameworkDelegate delegate = QBContext.getInstance().getService(IFrameworkDelegate.class);
                delegate.doLoad(urlReq);
                StatManager.getInstance().statAction("N9");
                reportStat("BH107");
                break;
            }
            case 102: { // 历史
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(53);
                Bundle b = new Bundle();
                b.putInt("his_key_from_where", 0);
                UrlRequest historyReq =
                        new UrlRequest("function/bookmarkhistroyhis").setWindowType(2).setExtras(b).setNeedAnimation(true);
                IFrameworkDelegate delegate = QBContext.getInstance().getService(IFrameworkDelegate.class);
                delegate.doLoad(historyReq);
                StatManager.getInstance().statAction("N7");
                break;
            }
            case 103: { // 页面查找
                StatManager.getInstance().statAction("H101");
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(54);
                String webUrl = "";
                BrowserPage currentPage =
                        BrowserWindowManager.currentWebView();
                if (currentPage != null) {
                    // The find message is sent only when the page supports capability 7. The
                    // keyword stat below uses the page URL, or an empty string without a page,
                    // either way.
                    if (currentPage.can(7)) {
                        IFrameworkDelegate frame =
                                QBContext.getInstance().getService(IFrameworkDelegate.class);
                        frame.handleMttMessage(7, 0, 0, null, 0L);
                    }
                    webUrl = currentPage.getUrl();
                }

                ISearchEngineService searchService =
                        QBContext.getInstance().getService(ISearchEngineService.class);
                if (searchService != null) {
                    if (!TextUtils.isEmpty(searchService.getSearchKeyword(webUrl)))
                        StatManager.getInstance().statAction("H108");
                }
                reportStat("BH109");
                break;
            }
            case 104: { // 设置
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(59);
                UrlRequest settingReq =
                        new UrlRequest("function/setting").setWindowType(2).setExtras((Bundle) null).setNeedAnimation(true);
                IFrameworkDelegate frame = QBContext.getInstance().getService(IFrameworkDelegate.class);
                frame.doLoad(settingReq);
                hideRedIcon((SimpleImageTextView) view, 1);
                if (useNewStyle) {
                    StatManager.getInstance().statAction("ARACD");
                }
                StatManager.getInstance().statAction("N8");
                reportStat("BH110");
                break;
            }
            case 105: { // 下载
                // A menu click state of 1 is advanced to 2 when the download entry is opened;
                // other values are left alone.
                if (menuState == 1 && fileManager != null) {
                    ++menuState;
                    fileManager.setMenuClickState(menuState);
                }

                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(56);
                hideRedIcon((SimpleImageTextView) view, 8);
                Bundle downloadBundle = new Bundle();
                downloadBundle.putInt("filefromwhere", 21);
                UrlRequest downloadRequest =
                        new UrlRequest("function/download").setWindowType(2).setExtras(downloadBundle).setNeedAnimation(true);
                IFrameworkDelegate fwDelegate = QBContext.getInstance().getService(IFrameworkDelegate.class);
                fwDelegate.doLoad(downloadRequest);
                StatManager.getInstance().statAction("N12");
                reportStat("BH108");
                break;
            }
            case 106: { // 分享
                BrowserMenu.getInstance().actionShare();
                reportStat("BH111");
                break;
            }
            case 107: { // 退出
                reportStat("BH113");
                // If the service shows its dialog, exiting is left to one of the callbacks.
                // Continuing the download sets a restart intent and shut type before exitApp. When
                // no dialog is shown the app exits at once. The case returns so the menu is not
                // hidden afterwards.
                boolean enableCommontip = QBContext.getInstance().getService(IBussinessDownloadService.class)
                        .showBackgroundDownloadDialog(new BaseDownloadManager.BackgroundDownloadDialogCallback() {

                            @Override
                            public void goOnDownload() {
                                Intent intent = QBContext.getInstance().getService(IInternalDispatchServer.class)
                                        .buildBrowserServiceIntent();
                                intent.setAction("com.tencent.mtt.ACTION_GO_ON_DOWNLOAD");
                                IBootService boot = QBContext.getInstance().getService(IBootService.class);
                                boot.setShutType(2);
                                boot.setRestartIntentType(1);
                                boot.setRestartIntent(intent);
                                exitApp();
                            }

                            @Override
                            public void stopDownload() {
                                exitApp();
                            }
                        });
                if (!enableCommontip) {
                    exitApp();
                }
                return;
            }
            case 108: { // 夜间模式
                reportStat("BH102");
                // The mode is read before toggling so the stat records the direction: leaving
                // night mode logs 60, entering it logs 61.
                boolean leavingNight = SettingConfig.getInstance().isNightMode();
                NightModeHelper.toggleNightMode();
                int statKey = leavingNight ? 60 : 61;
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(statKey);
                break;
            }
            case 109: { // 图片加载
                boolean enableImg =
                        AppPreferences.getInstance().getBoolean("setting_key_load_image", true);
                // setNoImageMode gets the current load-image setting, which turns no-image mode on
                // while images load.
                int statKey = enableImg ? 62 : 63;
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(statKey);

                IImgLoadService imgService =
                        QBContext.getInstance().getService(IImgLoadService.class);
                if (imgService != null) {
                    imgService.setNoImageMode(enableImg, true);
                }

                StatManager.getInstance().statAction("N206");
                reportStat("BH103");
                break;
            }
            case 110: {
                // Switches one-hand mode by setting or clearing window flag 16 according to the
                // current setting. The hand state is then reset to UNSET either way.
                if (!SearchSettings.getInstance().isSingleHandMode()) {
                    WindowUtils.getInstance().setFlag(null, 16);
                    QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(64);
                } else {
                    WindowUtils.getInstance().clearFlag(null, 16);
                    QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(65);
                }
                SearchSettings.getInstance().singleHandState = SearchSettings.SingleHandState.UNSET;
                StatManager.getInstance().statAction("N131");
                reportStat("BH104");
                break;
            }
            case 111: {
                // The new value is the negation of the current save-traffic setting. The toast and
                // action code are chosen from it before the setting service applies it.
                boolean switchValue = !AppPreferences.getInstance().isSaveTrafficMode();
                if (switchValue) {
                    MttToaster.show(ResourceUtils.getString(AppResources.StringRes.save_traffic_on_toast), 1);
                    QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(350);
                } else {
                    MttToaster.show(ResourceUtils.getString(AppResources.StringRes.save_traffic_off_toast), 1);
                    QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(351);
                }
                IBusinessSettingService service =
                        QBContext.getInstance().getService(IBusinessSettingService.class);
                if (service != null) {
                    service.setSaveTrafficMode(switchValue);
                }
                StatManager.getInstance().statAction("H122");
                reportStat("BH105");
                break;
            }
            case 112: { // 文件
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(67);
                UrlRequest fileReq =
                        new UrlRequest("function/file").setWindowType(2).setExtras((Bundle) null).setNeedAnimation(true);
                IFrameworkDelegate frame = QBContext.getInstance().getService(IFrameworkDelegate.class);
                frame.doLoad(fileReq);
                StatManager.getInstance().statAction("N11");
                break;
            }
            case 113: {
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(68);
                Bundle b = new Bundle();
                b.putInt("ViewID", 7);
                UrlRequest viewReq =
                        new UrlRequest("function/setting").setWindowType(2).setExtras(b).setNeedAnimation(true);
                IFrameworkDelegate frame = QBContext.getInstance().getService(IFrameworkDelegate.class);
                frame.doLoad(viewReq);
                StatManager.getInstance().statAction("N145");
                break;
            }
            case 115: { // 插件
                QBContext.getInstance().getService(IUserActionStatServer.class).addUserAction(69);
                QBContext.getInstance().getService(IPluginService.class).openPluginCenter();
                StatManager.getInstance().statAction("N146");
                reportStat("BH112");
                break;
            }
            case 117: { // 屏幕旋转
                // Flips the stored rotate value between 1 and 2, treating any value other than 1
                // as locked, and then asks the rotation service to apply it.
                if (SearchSettings.getInstance().getInt("rotate", 1) != 1) {
                    MttToaster.show(ResourceUtils.getString(AppResources.StringRes.rotate_unlocked_toast), 1);
                    SearchSettings.getInstance().setInt("rotate", 1);
                } else {
                    MttToaster.show(ResourceUtils.getString(AppResources.StringRes.rotate_locked_toast), 1);
                    SearchSettings.getInstance().setInt("rotate", 2);
                }
                IRotateScreenManagerService service = QBContext.getInstance()
                        .getService(IRotateScreenManagerService.class);
                if (service != null) {
                    service.applyRotateSetting();
                }
                break;
            }
            case 118: { // 收起菜单
                // Hides the menu with hide(true) and returns early, so the hide(false) at the end
                // of onClick is skipped for this id.
                BrowserMenu.getInstance().hide(true);
                StatManager.getInstance().statAction("BBNC1");
                return;
            }
            case 119: { // 反馈
                StatManager.getInstance().statAction("BMSY08");
                QBContext.getInstance().getService(IFrameworkDelegate.class)
                        .doLoad(new UrlRequest("forum.example/mobilefb/index")
                                .setLoadType(1).setFromWhere((byte) 0).setExtras((Bundle) null));
                break;
            }
            case 121: { // 登录
                loginFromMenu = true;
                StatManager.getInstance().statAction("CCHM012_0");

                final Bundle bundle = new Bundle();
                bundle.putInt("key_from_where", 27);
                bundle.putBoolean("LOGIN_CUSTOM_NEED_TOAST", true);

                final IAccountService accountService =
                        QBContext.getInstance().getService(IAccountService.class);
                // The callback is added again before login so onLoginSuccess fires afterwards. The
                // 10 ms delay runs the login call on a later message-loop pass, after the current
                // click has finished.
                accountService.addLoginCallback(this);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        accountService.callUserLogin(getContext(), bundle);
                    }
                }, 10);
                break;
            }
            case 122: { // 微信登录
                loginFromMenu = true;
                StatManager.getInstance().statAction("CCHM012_1");

                Bundle bundle = new Bundle();
                bundle.putInt("key_from_where", 27);
                bundle.putBoolean("LOGIN_CUSTOM_NEED_TOAST", true);
                IAccountService accountService =
                        QBContext.getInstance().getService(IAccountService.class);
                accountService.addLoginCallback(this);
                accountService.loginByWechat(bundle);
                break;
            }
            case 123: { // 消息中心
                StatManager.getInstance().statAction("BH119");
                IAccountService service = QBContext.getInstance().getService(IAccountService.class);
                // The message centre opens only for a logged-in account, and then the badge and
                // the stored push count are cleared. Otherwise nothing opens, but the menu is
                // still hidden below.
                if (service.getCurrentUserInfo().isLogined()) {
                    new UrlRequest("qb://newmessagecenter?_mc_from=3")
                            .setLoadType(1).setFromWhere((byte) 0).setNeedAnimation(true).load();
                    messageView.setBadge(false, "");
                    AppPreferences.getInstance().setInt("key_msg_center_push", 0);
                }
                break;
            }
            case 124: { // 微信助手
                hideRedIcon((SimpleImageTextView) view, 2);

                StatManager.getInstance().statAction("BH118");
                StatManager.getInstance().statAction("CH0052");
                new UrlRequest("qb://wxhelper").setNeedAnimation(true).load();
                break;
            }
            default: {
                break;
            }
        }

        // Every handled id except the fold bar ends by hiding the menu with hide(false); the cases
        // that return early never reach this line.
        if (view.getId() != 118) {
            BrowserMenu.getInstance().hide(false);
        }
    }

    /**
     * Called by the account service after a login and by loadLoginInfoAsync on a background
     * thread. The user icon is fetched on the calling thread, and all view updates run on the main
     * thread. After a login started from this menu, the user centre is opened once.
     */
    @Override
    public void onLoginSuccess() {
        final IAccountService accountService =
                QBContext.getInstance().getService(IAccountService.class);
        final Bitmap userImage = accountService.getUserIcon(false, avatarSize, 0);

        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                // In the new style these header views are never created, so the UI part stops
                // here.
                if (avatarView == null || accountBar == null) {
                    return;
                }

                if (userImage != null) {
                    // In night mode the avatar is drawn at half alpha (128 of 255) to dim it;
                    // otherwise it is fully opaque.
                    if (SettingConfig.getInstance().isNightMode()) {
                        avatarView.setImageAlpha(128);
                    } else {
                        avatarView.setImageAlpha(255);
                    }
                    avatarView.setImageBitmap(userImage);

                    // The header button icons are set only when a user icon was returned, so
                    // without one the buttons keep whatever image they had.
                    if (qqShareView != null) {
                        qqShareView.setImageNormalPressDisableIds(IconResIds.qq_login_icon, 0, 0,
                                AppResources.ColorRes2.login_icon_pressed);
                    }
                    if (weChatShareView != null) {
                        weChatShareView.setImageNormalPressDisableIds(IconResIds.wechat_login_icon, 0, 0,
                                AppResources.ColorRes2.login_icon_pressed);
                    }
                    if (messageView != null) {
                        messageView.setImageNormalPressDisableIds(AppResources.DrawableRes2.menu_message,
                                AppResources.ColorRes2.icon_tint, 0, AppResources.ColorRes2.login_icon_pressed);
                    }
                }

                // Clearing the tip cache and the operation cache makes refreshAccountName below
                // load tips for the new login state.
                loginTips = null;
                clearLoginOperationCache();

                // Logged in: show the avatar and message entry, hide both login buttons, and
                // refresh the name. Logged out: reverse that, show the login title, and use a
                // different title colour.
                if (accountService.getCurrentUserInfo().isLogined()) {
                    avatarView.setVisibility(View.VISIBLE);
                    if (messageView != null) {
                        messageView.setVisibility(View.VISIBLE);
                    }
                    if (qqShareView != null) {
                        qqShareView.setVisibility(View.GONE);
                    }
                    if (weChatShareView != null) {
                        weChatShareView.setVisibility(View.GONE);
                    }
                    nameView.setTextSizePx(ResourceUtils.getDimensionPixelOffset(MenuResIds.text_size_medium));
                    nameView.setTextColorId(ToolbarResIds.toolbarIcon01);
                    refreshAccountName(false);
                    accountBar.setTextSizePx(ResourceUtils.getDimensionPixelOffset(MenuResIds.text_size_tip));
                    accountBar.setTextColorId(ToolbarResIds.toolbarIcon03);
                } else {
                    avatarView.setVisibility(View.GONE);
                    if (messageView != null) {
                        messageView.setVisibility(View.GONE);
                    }
                    if (qqShareView != null) {
                        qqShareView.setVisibility(View.VISIBLE);
                    }
                    if (weChatShareView != null) {
                        weChatShareView.setVisibility(View.VISIBLE);
                    }

                    nameView.setText(ResourceUtils.getString(AppResources.StringRes.menu_login_title));
                    nameView.setTextSizePx(ResourceUtils.getDimensionPixelOffset(MenuResIds.text_size_medium));
                    nameView.setTextColorId(ToolbarResIds.COMMAND_TITLE_BAR_SECOND_FRONT_COLOR);
                    refreshAccountName(false);
                    accountBar.setTextSizePx(ResourceUtils.getDimensionPixelOffset(MenuResIds.text_size_tip));
                    accountBar.setTextColorId(ToolbarResIds.toolbarIcon03);
                }
            }
        });

        if (loginFromMenu) {
            loginFromMenu = false;
            // post defers opening the user centre to the UI thread, since this method may run on a
            // background thread.
            post(new Runnable() {
                @Override
                public void run() {
                    new UrlRequest("qb://usercenter")
                            .setLoadType(1).setFromWhere((byte) 0).setNeedAnimation(true).load();
                }
            });
        }
    }

    @Override
    public void switchSkin() {
        // Exceptions from the base skin switch are swallowed so the menu-specific recolouring
        // below still runs.
        try {
            super.switchSkin();
        } catch (Throwable e) {
        }

        // In the new style the shared divider paint gets the new colour and the background
        // drawable and its padding are re-applied. The rows redraw through their own switchSkin.
        if (useNewStyle) {
            if (dividerPaint != null) {
                dividerPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.mtt_divider_color));
            }
            applyBackgroundDrawable();
        } else {
            if (contentLayout != null) {
                if (!SettingConfig.getInstance().isSkinImageEnabled()) {
                    int bgColor = ResourceUtils.getColor(AppResources.ColorRes2.menu_bg);
                    contentLayout
                            .setBackgroundDrawable(new ColorDrawable(bgColor));
                } else {
                    // Cropping and tinting the bitmap happen on a background thread, and only
                    // setting the drawable runs on the main thread. A missing or recycled bitmap
                    // falls back to a flat colour.
                    BrowserExecutorSupplier
                            .postForBackgroundTasks(new BrowserExecutorSupplier.BackgroundRunable() {
                                @Override
                                public void doRun() {
                                    final Bitmap bgBitmap = getBackgroundBitmap(nightMode ? (byte) 2 : (byte) 1);
                                    BrowserExecutorSupplier.forMainThreadTasks()
                                            .execute(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (bgBitmap == null
                                                            || bgBitmap.isRecycled()) {
                                                        int bgColor =
                                                                ResourceUtils
                                                                        .getColor(AppResources.ColorRes2.menu_bg);
                                                        contentLayout
                                                                .setBackgroundDrawable(new ColorDrawable(
                                                                        bgColor));
                                                        return;
                                                    }
                                                    Drawable d = new BitmapDrawable(
                                                            getResources(), bgBitmap);
                                                    contentLayout.setBackgroundDrawable(d);
                                                }
                                            });
                                }
                            });
                }
            }

            // In the old style the login info is reloaded so the avatar alpha and the header icons
            // follow the new skin.
            if (avatarView != null) {
                loadLoginInfoAsync();
            }
        }
    }
}
