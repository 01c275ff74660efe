package com.tencent.mtt.browser.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.share.facade.IShare;
import com.tencent.mtt.browser.share.facade.ShareBundle;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.qbcontext.core.QBContext;

/**
 * The browser menu over the host's windows: show builds a new panel ({@link MenuContentView}) at
 * the bottom, over a dim layer whose tap hides it. Animated, it slides in and out, and the panel
 * takes no keys while it moves.
 */
public class BrowserMenu {
    static final long SLIDE_TIME = 200;
    private static BrowserMenu instance;
    private static boolean showing;
    private static boolean animating;

    private FrameLayout layer;
    private MenuContentView content;
    private boolean openedByMenuKey;

    public static synchronized BrowserMenu getInstance() {
        if (instance == null) {
            instance = new BrowserMenu();
        }
        return instance;
    }

    public static boolean isShowing() {
        return showing;
    }

    public static boolean getIsAnimation() {
        return animating;
    }

    /** Whether the device's menu key opens the menu; the panel then puts the focus on its first item. */
    public void setHardMenuKeyState(boolean fromMenuKey) {
        openedByMenuKey = fromMenuKey;
    }

    /** Shows the menu over the host activity; nothing without the host or while it shows. */
    public void show(boolean animated) {
        Activity activity = FunctionWindowManager.getInstance().getMainActivity();
        if (showing || activity == null) {
            return;
        }
        content = new MenuContentView(activity);
        content.refreshItems();
        boolean landscape = AppConfig.isLandscape();
        int direction = content.useNewStyle ? (landscape ? 5 : 4) : (landscape ? 2 : 1);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                content.useNewStyle ? content.getSectionWidth(direction) : ViewGroup.LayoutParams.MATCH_PARENT,
                content.getSectionHeight(direction), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x66000000);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        layer.addView(content, params);
        activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (openedByMenuKey) {
            content.focusFirstItem();
        }
        if (animated) {
            animating = true;
            content.setTranslationY(params.height);
            content.animate().translationY(0).setDuration(SLIDE_TIME).withEndAction(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            });
        }
    }

    /** Hides the menu, sliding it out when animated. */
    public void hide(boolean animated) {
        if (!showing) {
            return;
        }
        showing = false;
        final FrameLayout gone = layer;
        MenuContentView panel = content;
        layer = null;
        content = null;
        if (!animated) {
            animating = false;
            remove(gone);
            return;
        }
        animating = true;
        panel.animate().translationY(panel.getHeight()).setDuration(SLIDE_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                animating = false;
                remove(gone);
            }
        });
    }

    private static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Shares the page in front: what it offers to share, else its title and address. */
    public void actionShare() {
        BrowserPage page = BrowserWindowManager.currentWebView();
        if (page == null) {
            return;
        }
        ShareBundle bundle = page.getShareBundle();
        if (bundle == null) {
            bundle = new ShareBundle(0);
            bundle.title = page.getPageTitle();
            bundle.url = page.getUrl();
        }
        QBContext.getInstance().getService(IShare.class).doShare(bundle);
    }
}
