/*
 * Static helpers for the bookmark and history page. They build the page background, the empty-list
 * panels and the title-bar MenuItem setups, and they read and write state on a shared
 * BookmarkPageContext: list views, adapters, level, mode and current folder. Because of that
 * shared state, the methods that read ctx.adapter or ctx.historyAdapter only see what
 * setupBookmarkView or setupHistoryView stored there. A separate import path runs from
 * importBookmarksFromFile through readBookmarkFile to BookmarkImportManager, and a stored setting
 * keeps an unchanged file from being imported twice.
 */
package com.tencent.mtt.browser.bookmark.ui;

import MTT.BookMarkU;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.SdCardInfo;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.functionwindow.FunctionTitleBar.MenuItem;
import com.tencent.mtt.base.functionwindow.FunctionWindowContainer;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.utils.PackageUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.bookmark.engine.BookmarkImportManager;
import com.tencent.mtt.browser.bookmark.engine.BookmarkManager;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.setting.manager.UserSettingManager;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.StringRes;
import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import app.regions.SettingResIds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The class holds no fields and every member is static, so all state lives in the
 * BookmarkPageContext and MenuItem objects that callers pass in.
 */
public class BookmarkViewHelper {

    /**
     * Picks one of three backgrounds: a fixed translucent color for a custom skin in night mode,
     * the skin color blended under the overlay for a custom skin in day mode, and the default
     * color resource otherwise. Each call returns a new ColorDrawable.
     */
    public static Drawable getBackgroundDrawable() {
        Drawable background;
        SettingConfig settingConfig = SettingConfig.getInstance();
        if (settingConfig.isCustomSkin()) {
            if (settingConfig.isNightMode()) {
                background = new ColorDrawable(436207615);
            } else {
                int color = ResourceUtils.getColor(ColorRes2.customSkinBackground);
                // combine the skin color with the 0x4B000000 overlay color
                float alpha = 1.0f - ((1.0f - (((float) Color.alpha(color)) / 255.0f)) * (1.0f - (((float) Color.alpha(1258291200)) / 255.0f)));
                // Each channel is the overlay channel plus the skin channel scaled by the
                // overlay's remaining transparency, which is the "over" blend. The overlay alpha
                // is 0x4B = 75, so the factor is 1 - 75/255 ≈ 0.706, and the overlay's color
                // channels are 0. A skin red of 200 therefore gives 0 + 200 × 0.706 ≈ 141 after
                // the int cast.
                int red = (int) (Color.red(1258291200) + (Color.red(color) * (1.0f - (((float) Color.alpha(1258291200)) / 255.0f))));
                int green = (int) (Color.green(1258291200) + (Color.green(color) * (1.0f - (((float) Color.alpha(1258291200)) / 255.0f))));
                int blue = (int) (Color.blue(1258291200) + ((1.0f - (((float) Color.alpha(1258291200)) / 255.0f)) * Color.blue(color)));
                // The blended alpha in 0..1 is scaled back to 0..255 and truncated by the cast. A
                // fully opaque skin color gives 1 - 0 × 0.706 = 1.0, so the result alpha is 255.
                background = new ColorDrawable(Color.argb((int) (alpha * 255.0f), red, green, blue));
            }
        } else {
            // Used whenever no custom skin is active, whether or not night mode is on.
            background = new ColorDrawable(ResourceUtils.getColor(ColorRes2.defaultBackground));
        }
        return background;
    }

    /**
     * Full-size panel with one hint line centered in it.
     */
    static View createEmptyView(Context context) {
        QBRelativeLayout rel = new QBRelativeLayout(context);
        rel.setBackgroundNormalIds(0, ColorRes2.contentBackground);
        rel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        QBTextView bottomTxt = new QBTextView(context);
        bottomTxt.setText(ResourceUtils.getString(StringRes.emptyHintText));
        // The text size comes from a dimension resource in pixels. createLoginPanel uses the same
        // resource so both empty panels match.
        bottomTxt.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon165));
        bottomTxt.setTextColorNormalIds(ToolbarResIds.toolbarIcon03);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomTxt.setLayoutParams(param);
        rel.addView(bottomTxt);
        return rel;
    }

    /**
     * Builds the empty-list panel. When isRootFolder is true and no user is logged in, the hint text
     * changes and QQ and WeChat login buttons are added beneath it.
     */
    static View createLoginPanel(Context context, boolean isRootFolder) {
        // This flag only changes inside the logged-out root branch below. Everywhere else it stays
        // false and no second button is built.
        boolean isWechatInstalled = false;
        QBLinearLayout linear = new QBLinearLayout(context);
        linear.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margin centers the text block in the visible area: (screen height - first bar
        // dimension - status bar - (the two content dimensions)) / 2. For example, with a 1920
        // screen, 144 for the bar, 72 for the status bar and 200 for the two dimensions, the
        // margin is (1920 - 144 - 72 - 200) / 2 = 752. RelativeLayout params are used because
        // linear is placed inside the RelativeLayout built next.
        params.topMargin = (((AppConfig.getScreenHeight() - ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon113)) - AppConfig.getStatusBarHeight()) - (ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon71) + ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon43))) / 2;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linear.setLayoutParams(params);
        // The anonymous subclass reruns the margin formula whenever the configuration changes, for
        // example on rotation, because the screen height it depends on changes then. It reapplies
        // the result to the captured linear layout with updateViewLayout.
        QBRelativeLayout rel = new QBRelativeLayout(context) {
            @Override
            protected void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = (((AppConfig.getScreenHeight() - ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon113)) - AppConfig.getStatusBarHeight()) - (ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon71) + ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon43))) / 2;
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                updateViewLayout(linear, params);
            }
        };
        rel.setBackgroundNormalIds(0, ColorRes2.contentBackground);
        rel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rel.addView(linear);
        // The view is added to a LinearLayout, so it takes LinearLayout params centered
        // horizontally. It holds the default empty-list hint unless the login branch below
        // replaces it.
        QBImageTextView noBookmarkTxt = new QBImageTextView(context, 3);
        noBookmarkTxt.setText(ResourceUtils.getString(StringRes.bookmarkEmptyText));
        noBookmarkTxt.setTextSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon165));
        noBookmarkTxt.setTextColorIds(ToolbarResIds.toolbarIcon03);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        noBookmarkTxt.setLayoutParams(param);
        linear.addView(noBookmarkTxt);
        // The login controls appear only when both hold: the panel is for the root folder and the
        // account service reports no logged-in user. Login state is read once, when the panel is
        // built, so logging in later does not rebuild it.
        if (isRootFolder && !QBContext.getInstance().getService(IAccountService.class).isUserLoggedIn()) {
            // Replaces the text set above with a fixed literal. It is not read from the string
            // resources.
            noBookmarkTxt.setText("没有书签，登录同步云端书签");
            // A horizontal row under the hint holds the login buttons side by side, spaced from
            // the hint by its top margin.
            QBLinearLayout layout = new QBLinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25);
            linearParams.gravity = Gravity.CENTER_HORIZONTAL;
            layout.setLayoutParams(linearParams);
            linear.addView(layout);
            // the WeChat login button is only offered when WeChat is installed
            if (PackageUtils.getInstalledPackageInfo("com.tencent.mm", ContextHolder.getAppContext()) != null) {
                isWechatInstalled = true;
            }
            // The pressed state is shown by dropping opacity to half, and full opacity comes back
            // on release. The second button copies this override.
            QBImageTextView btnQQLogin = new QBImageTextView(context, 3) {
                @Override
                public void setPressed(boolean pressed) {
                    super.setPressed(pressed);
                    if (pressed) {
                        setAlpha(0.5f);
                    } else {
                        setAlpha(1.0f);
                    }
                }
            };
            btnQQLogin.setUseMaskForNightMode(true);
            btnQQLogin.imageView.setNightMaskEnabled(true);
            btnQQLogin.setImageTextSpacing(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIconTextSpacing));
            btnQQLogin.setText("QQ登录");
            btnQQLogin.setImageSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuLinePadding1), ResourceUtils.getDimensionPixelSize(MenuResIds.menuLinePadding1));
            btnQQLogin.setImageNormalIds(SettingResIds.settingIcon68);
            btnQQLogin.setGravity(Gravity.CENTER);
            btnQQLogin.setTextColorIds(ToolbarResIds.toolbarIcon01);
            btnQQLogin.setTextSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon150));
            LinearLayout.LayoutParams qqButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            qqButtonParams.gravity = Gravity.CENTER_VERTICAL;
            btnQQLogin.setLayoutParams(qqButtonParams);
            btnQQLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Both login buttons send the same source value under key_from_where. Only the
                    // login call and the reported event code differ between them.
                    bundle.putInt("key_from_where", 9);
                    QBContext.getInstance().getService(IAccountService.class).loginByQQ(bundle);
                    StatManager.getInstance().reportEvent("CIBM01_0");
                }
            });
            // The first login button is added whenever the branch runs, whatever the outcome of
            // the package check.
            layout.addView(btnQQLogin);
            if (isWechatInstalled) {
                QBImageTextView btnWechat = new QBImageTextView(context, 3) {
                    @Override
                    public void setPressed(boolean pressed) {
                        super.setPressed(pressed);
                        if (pressed) {
                            setAlpha(0.5f);
                        } else {
                            setAlpha(1.0f);
                        }
                    }
                };
                btnWechat.setUseMaskForNightMode(true);
                btnWechat.imageView.setNightMaskEnabled(true);
                btnWechat.setImageTextSpacing(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIconTextSpacing));
                btnWechat.setText("微信登录");
                btnWechat.setImageSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuLinePadding1), ResourceUtils.getDimensionPixelSize(MenuResIds.menuLinePadding1));
                btnWechat.setImageNormalIds(SettingResIds.settingIcon69);
                btnWechat.setGravity(Gravity.CENTER);
                btnWechat.setTextColorIds(ToolbarResIds.toolbarIcon01);
                btnWechat.setTextSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon150));
                LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btnParam.gravity = Gravity.CENTER_VERTICAL;
                // The left margin separates this button from the first one in the row. The first
                // button has no margin because it starts the row.
                btnParam.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon57);
                btnWechat.setLayoutParams(btnParam);
                btnWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_from_where", 9);
                        QBContext.getInstance().getService(IAccountService.class).loginByWechat(bundle);
                        StatManager.getInstance().reportEvent("CIBM01_1");
                    }
                });
                layout.addView(btnWechat);
            }
        }
        // Returns the outer full-size RelativeLayout, not the inner column, so the caller gets a
        // view that fills its parent.
        return rel;
    }

    /**
     * Builds the title bar with the same listener on the left and right buttons, told apart by ids
     * 101 and 102. No center button is set here; updateFolderMenuItem fills it in later.
     */
    public static final MenuItem createFolderMenuItem(View.OnClickListener listener) {
        MenuItem lbtn = new MenuItem();
        lbtn.title = ResourceUtils.getString(StringRes.historyTitle);
        lbtn.backButtonType = 107;
        lbtn.leftButtonType = 105;
        lbtn.leftButtonId = 101;
        lbtn.leftButtonText = ResourceUtils.getString(StringRes.historyEditLeftText);
        lbtn.leftButtonListener = listener;
        lbtn.barEnabled = true;
        lbtn.rightButtonType = 105;
        lbtn.rightButtonText = ResourceUtils.getString(StringRes.historyEditRightText);
        lbtn.rightButtonId = 102;
        lbtn.rightButtonListener = listener;
        return lbtn;
    }

    /**
     * A null item is passed straight back. Otherwise the same instance is changed in place and
     * returned. The center button's look depends on whether any bookmarks exist at all.
     */
    public static final MenuItem updateFolderMenuItem(MenuItem lbtn, BookmarkPageContext ctx, View.OnClickListener listener) {
        if (lbtn == null) {
            return null;
        }
        if (BookmarkManager.getInstance().getBookmarkCount() > 0) {
            lbtn.centerButtonType = 105;
            lbtn.centerButtonText = ResourceUtils.getString(StringRes.bookmarkEditCenterText);
            lbtn.centerButtonListener = listener;
            // Index 1 of getCheckedInfo is used as the number of checked rows. ctx.adapter must
            // already be set by setupBookmarkView, or this line throws.
            int checked = ctx.adapter.getCheckedInfo()[1];
            // The center button is disabled only when the checked count is nonzero, equals the
            // total count, and the page is at level 0. For example, with 5 of 5 checked at root it
            // is disabled. With 3 of 5 checked, or with all checked at level 1, it is enabled.
            if (checked == 0 || checked != ctx.adapter.getTotalCount() || ctx.level != 0) {
                lbtn.centerButtonEnabled = true;
            } else {
                lbtn.centerButtonEnabled = false;
            }
        } else {
            // Resets every center field, clearing the listener too, so no leftover center button
            // stays active once the last bookmark is gone.
            lbtn.centerButtonType = 107;
            lbtn.centerButtonText = "";
            lbtn.centerButtonEnabled = false;
            lbtn.centerButtonListener = null;
        }
        return lbtn;
    }

    /**
     * The center button appears only when bookmarks exist, and it starts disabled. The right
     * button also starts disabled, so both wait for a later state update before they can be used.
     */
    public static final MenuItem createBookmarkMenuItem(BookmarkPageContext ctx, View.OnClickListener listener) {
        MenuItem lbtn = new MenuItem();
        lbtn.title = getFolderTitle(ctx);
        lbtn.backButtonType = 107;
        lbtn.leftButtonType = 105;
        lbtn.leftButtonText = ResourceUtils.getString(StringRes.bookmarkEditLeftText);
        lbtn.leftButtonId = 101;
        lbtn.leftButtonEnabled = true;
        lbtn.leftButtonListener = listener;
        lbtn.barEnabled = true;
        if (BookmarkManager.getInstance().getBookmarkCount() > 0) {
            lbtn.centerButtonType = 105;
            lbtn.centerButtonText = ResourceUtils.getString(StringRes.bookmarkEditCenterText);
            lbtn.centerButtonEnabled = false;
            lbtn.centerButtonListener = listener;
        }
        lbtn.rightButtonType = 105;
        lbtn.rightButtonText = ResourceUtils.getString(StringRes.bookmarkEditRightText);
        lbtn.rightButtonId = 102;
        lbtn.rightButtonEnabled = false;
        lbtn.rightButtonListener = listener;
        return lbtn;
    }

    /**
     * The bar is enabled only in mode 2. The center slot holds the caller's text view only at
     * level 0, and right button id 100 carries the action text. The back button gets the listener
     * but no type.
     */
    public static final MenuItem createSelectMenuItem(QBTextView view, BookmarkPageContext ctx, View.OnClickListener listener) {
        MenuItem lbtn = new MenuItem();
        lbtn.title = getFolderTitle(ctx);
        lbtn.backButtonListener = listener;
        lbtn.barEnabled = ctx.mode == 2;
        if (ctx.level == 0) {
            lbtn.centerButtonType = 106;
            lbtn.centerView = view;
        }
        lbtn.rightButtonType = 105;
        lbtn.rightButtonText = ResourceUtils.getString(StringRes.bookmarkActionText);
        lbtn.rightButtonId = 100;
        lbtn.rightButtonListener = listener;
        return lbtn;
    }

    /**
     * This matches createBookmarkMenuItem except that it never adds a center button, whatever the
     * bookmark count.
     */
    public static final MenuItem createNewFolderMenuItem(BookmarkPageContext ctx, View.OnClickListener listener) {
        MenuItem lbtn = new MenuItem();
        lbtn.title = getFolderTitle(ctx);
        lbtn.backButtonType = 107;
        lbtn.leftButtonType = 105;
        lbtn.leftButtonText = ResourceUtils.getString(StringRes.bookmarkEditLeftText);
        lbtn.leftButtonId = 101;
        lbtn.leftButtonEnabled = true;
        lbtn.leftButtonListener = listener;
        lbtn.barEnabled = true;
        lbtn.rightButtonType = 105;
        lbtn.rightButtonText = ResourceUtils.getString(StringRes.bookmarkEditRightText);
        lbtn.rightButtonId = 102;
        lbtn.rightButtonEnabled = false;
        lbtn.rightButtonListener = listener;
        return lbtn;
    }

    /**
     * The bar is always disabled. A right action button is added only when loggedOff is false; a
     * logged-off caller gets a title-only item.
     */
    public static final MenuItem createSyncMenuItem(boolean loggedOff, View.OnClickListener listener) {
        MenuItem rbtn = new MenuItem();
        rbtn.title = ResourceUtils.getString(StringRes.historyTitle);
        rbtn.barEnabled = false;
        if (!loggedOff) {
            rbtn.rightButtonType = 105;
            rbtn.rightButtonText = ResourceUtils.getString(StringRes.historyActionText);
            rbtn.rightButtonId = 100;
            rbtn.rightButtonListener = listener;
        }
        return rbtn;
    }

    /**
     * Stores a new history list and adapter on ctx and returns the same ctx instance. Calling it
     * again replaces the earlier pair.
     */
    public static final BookmarkPageContext setupHistoryView(BookmarkPageContext ctx, Context context, com.tencent.mtt.base.functionwindow.FunctionWindowCallback callback) {
        ctx.historyView = new com.tencent.mtt.browser.history.ui.HistoryListView(context, ctx.pickMode);
        ctx.historyView.setScrollBarEnabled(false);
        ctx.historyView.setEmptyTip(null, ResourceUtils.getString(StringRes.historyEmptyText));
        // The offset is half of the screen height minus the bar dimension, the status bar and one
        // more dimension. For example, (1920 - 144 - 72 - 120) / 2 = 792. This uses
        // getScreenHeight, while setupBookmarkView uses getMaxScreenHeight.
        int height = ((AppConfig.getScreenHeight() - ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon113)) - AppConfig.getStatusBarHeight()) - (ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon43) + 0);
        ctx.historyView.setEmptyTipOffset(height / 2);
        ctx.historyAdapter = new com.tencent.mtt.browser.history.ui.HistoryListAdapter(ctx.historyView, ctx.pickMode, callback);
        // The adapter is built around the view first and then attached, so the view must exist
        // before the adapter.
        ctx.historyView.setAdapter(ctx.historyAdapter);
        return ctx;
    }

    /**
     * The root folder gets a fixed resource title only in mode 2. In every other case the folder's
     * own name is shown. ctx.currentFolder must be non-null.
     */
    public static final String getFolderTitle(BookmarkPageContext ctx) {
        if (ctx.currentFolder.isRootFolder() && ctx.mode == 2) {
            return ResourceUtils.getString(StringRes.bookmarkRootTitle);
        }
        return ctx.currentFolder.getName();
    }

    /**
     * There are three outcomes: null when there is no SD card, an empty list when the file is
     * missing, and otherwise every complete record read before the end of the file or the first
     * failure.
     */
    private static final ArrayList<BookMarkU> readBookmarkFile(String filePath) {
        if (!SdCardInfo.Utils.hasSdcard(ContextHolder.getAppContext())) {
            return null;
        }
        ArrayList<BookMarkU> bookmarks = new ArrayList<>();
        File bookmarkFile = new File(filePath);
        if (!bookmarkFile.exists()) {
            return bookmarks;
        }
        BufferedReader bufferedReader = null;
        try {
            // The file is decoded as UTF-8 whatever the platform's default charset is.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(bookmarkFile), "UTF-8"));
            String line = bufferedReader.readLine();
            BookMarkU mark = null;
            // each record is a run of "key:value" lines closed by its "iClicks:" line
            while (line != null) {
                // An iID line always starts a new record. An earlier record that never reached its
                // iClicks line is dropped, and field lines before the first iID are ignored
                // because mark is still null.
                if (line.startsWith("iID:")) {
                    mark = new BookMarkU();
                    // Each substring offset is the length of its key prefix, so "iID:" skips 4
                    // characters and "sTitle:" skips 7, and trim removes spaces around the value.
                    mark.id = Integer.parseInt(line.substring(4).trim());
                } else if (line.startsWith("sTitle:")) {
                    if (mark != null) {
                        mark.title = line.substring(7).trim();
                    }
                } else if (line.startsWith("sUrl:")) {
                    if (mark != null) {
                        mark.url = line.substring(5).trim();
                    }
                } else if (line.startsWith("iParentId:")) {
                    if (mark != null) {
                        // Numeric fields go through parseInt or parseLong. A non-numeric value
                        // throws NumberFormatException, which ends the read.
                        mark.parentId = Integer.parseInt(line.substring(10).trim());
                    }
                } else if (line.startsWith("iType:")) {
                    if (mark != null) {
                        mark.type = Integer.parseInt(line.substring(6).trim());
                    }
                } else if (line.startsWith("iOrder:")) {
                    if (mark != null) {
                        mark.order = Integer.parseInt(line.substring(7).trim());
                    }
                } else if (line.startsWith("iLastSyncTime:")) {
                    if (mark != null) {
                        mark.lastSyncTime = Long.parseLong(line.substring(14).trim());
                    }
                } else if (line.startsWith("iPlat:")) {
                    if (mark != null) {
                        mark.platform = Integer.parseInt(line.substring(6).trim());
                    }
                } else if (line.startsWith("iClicks:")) {
                    // The iClicks value is never parsed; the line only closes the record. For
                    // example, a file with iID, sTitle and sUrl lines but no iClicks line yields
                    // an empty list.
                    if (mark != null) {
                        bookmarks.add(mark);
                        mark = null;
                    }
                }
                line = bufferedReader.readLine();
            }
        } catch (IOException e) {
            // keep the bookmarks read before the failure
        } catch (NumberFormatException e) {
            // keep the bookmarks read before the failure
        } finally {
            // Closing in finally releases the file on every path, and a failure while closing is
            // dropped so it cannot replace the list being returned.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return bookmarks;
    }

    /**
     * Nothing happens in pick mode or when either history bar is missing. When there is no adapter
     * or no history, both bars are disabled and their right-button flags are left as they were.
     */
    public static final void updateSelectionState(FunctionWindowContainer toolbar, BookmarkPageContext ctx, boolean html5Mode, boolean hasButton) {
        if (!ctx.pickMode && ctx.historyNormalBar != null && ctx.historyEditBar != null) {
            if (ctx.historyAdapter == null || ctx.historyAdapter.getHistoryCount() <= 0) {
                ctx.historyNormalBar.barEnabled = false;
                ctx.historyEditBar.barEnabled = false;
            } else {
                ctx.historyNormalBar.barEnabled = true;
                ctx.historyNormalBar.rightButtonEnabled = true;
                ctx.historyEditBar.barEnabled = true;
                // The edit bar's right button tracks whether at least one history row is checked,
                // while the normal bar's right button is always enabled once history exists.
                if (ctx.historyAdapter.getCheckedCount() > 0) {
                    ctx.historyEditBar.rightButtonEnabled = true;
                } else {
                    ctx.historyEditBar.rightButtonEnabled = false;
                }
            }
            // With hasButton false, the MenuItems are still changed but the toolbar is not told,
            // so the new state shows only after some later updateBars call.
            if (hasButton) {
                toolbar.updateBars(ctx.historyNormalBar, ctx.historyEditBar);
            }
        }
    }

    public static final void updateToolbarState(FunctionWindowContainer toolbar, boolean left, boolean enabled) {
        MenuItem btn;
        // left selects the container's normal bar, and otherwise its edit bar. A missing bar makes
        // the whole call do nothing.
        if (left) {
            btn = toolbar.getNormalBar();
        } else {
            btn = toolbar.getEditBar();
        }
        if (btn != null) {
            if (enabled) {
                btn.rightButtonEnabled = false;
            } else {
                btn.rightButtonEnabled = true;
            }
            // Only the bar that changed is passed; the other argument is null.
            toolbar.updateBars(left ? btn : null, left ? null : btn);
        }
    }

    /**
     * Order matters here: the adapter wraps the list view, the action listener is set before the
     * adapter is attached, and the pair is then recorded on ctx.
     */
    public static final void setupBookmarkView(BookmarkPageContext ctx, Context context, com.tencent.mtt.base.functionwindow.FunctionWindowCallback callback, boolean editMode, BookmarkActionListener listener) {
        ctx.listView = new BookmarkListView(context);
        ctx.listView.setScrollBarEnabled(false);
        ctx.listView.setEmptyTip(null, ResourceUtils.getString(StringRes.bookmarkEmptyText));
        // This matches the history offset formula but is based on getMaxScreenHeight.
        int height = ((AppConfig.getMaxScreenHeight() - ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon113)) - AppConfig.getStatusBarHeight()) - (ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon43) + 0);
        ctx.listView.setEmptyTipOffset(height / 2);
        ctx.adapter = new BookmarkListAdapter(ctx.listView, callback, editMode);
        ctx.adapter.setActionListener(listener);
        ctx.listView.setAdapter(ctx.adapter);
        // Each call appends to listViews and adapters instead of replacing entries, while listView
        // and adapter on ctx always point at the newest pair.
        ctx.listViews.add(ctx.listView);
        ctx.adapters.add(ctx.adapter);
        // Whether the empty view offers login buttons is fixed by the current folder at setup
        // time, through createLoginPanel.
        ctx.listView.setCustomEmptyView(createLoginPanel(context, ctx.currentFolder.isRootFolder()));
    }

    public static final boolean isRootLevel(BookmarkPageContext ctx) {
        // A null ctx counts as not at root, so callers need no null check of their own.
        return ctx != null && ctx.level == 0;
    }

    public static final void importBookmarksFromFile() {
        if (SdCardInfo.Utils.hasSdcard(ContextHolder.getAppContext())) {
            File dir = FileUtils.getQQBrowserDir();
            if (dir != null) {
                // The file is looked for at a fixed relative path under the browser directory, and
                // only when an SD card is present.
                String bookmarkPath = dir.getAbsolutePath() + "/bookmark/app_bookmark.bm";
                File bookmarkFile = new File(bookmarkPath);
                if (bookmarkFile.exists()) {
                    // the file's modification time marks whether it was already imported
                    String curModified = String.valueOf(bookmarkFile.lastModified());
                    String prevModified = UserSettingManager.getInstance().getString("app_bookmark_md5", "");
                    if (!TextUtils.isEmpty(curModified) && !curModified.equals(prevModified)) {
                        ArrayList<BookMarkU> bookmarks = readBookmarkFile(bookmarkPath);
                        // The stored time is updated only after a non-empty import. A file that
                        // yields no complete records is read again on the next call.
                        if (bookmarks != null && bookmarks.size() > 0) {
                            BookmarkImportManager.getInstance().importBookmarks(bookmarks);
                            UserSettingManager.getInstance().setString("app_bookmark_md5", curModified);
                        }
                    }
                }
            }
        }
    }

    public static final boolean isOrderValid(BookmarkPageContext ctx) {
        // True for every level except Integer.MAX_VALUE, which is the only value that fails the
        // strict comparison.
        return ctx.level < Integer.MAX_VALUE;
    }
}
