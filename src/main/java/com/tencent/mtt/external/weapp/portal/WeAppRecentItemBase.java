/*
 * Provides the clickable tile for one recently used app, an icon over a one-line title, plus two
 * size constants. The outer class's itemWidth (88dp) is what the adapter uses as the recent
 * strip's row height, while the nested view's itemWidth (80dp) is the width WeAppRecentList gives
 * each tile. A tile is built, bound to an app, and launches that app when tapped.
 */
package com.tencent.mtt.external.weapp.portal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.browser.db.pub.WeAppBean;
import com.tencent.mtt.external.setting.facade.IImgLoadService;
import com.tencent.mtt.external.weapp.WeAppLauncher;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.layout.InjectedLayout;

public class WeAppRecentItemBase extends EditableRecyclerView {
    protected WeAppRecentItemBase() {
        super(null);
    }

    public static class WeAppRecentItemView extends InjectedLayout implements View.OnClickListener {
        public QBTextView titleView;
        public UrlImageView iconView;
        public InjectedLayout.Params iconLayout;
        public InjectedLayout.Params titleLayout;
        private WeAppBean app;

        public WeAppRecentItemView(Context context) {
            super(context);

            // binds the layout fields of this view
            InjectedLayout.inject(context, this, "com.tencent.mtt.external.weapp");

            // inject must run first, since it fills iconLayout and titleLayout, which these
            // addView calls use as layout params.
            iconView = new UrlImageView(context, true);
            iconView.setImageNightMaskEnabled(true);
            IImgLoadService imgService = QBContext.getInstance().getService(IImgLoadService.class);
            // The icon follows the image load mode reported by the image-load service when the
            // tile is built.
            iconView.setImageLoadMode(imgService.getImageLoadMode());
            addView(iconView, iconLayout);

            titleView = new QBTextView(context);
            titleView.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon165));
            titleView.setGravity(Gravity.CENTER);
            titleView.setLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            addView(titleView, titleLayout);

            setOnClickListener(this);
        }

        /**
         * bind must run before the tile can be clicked, since onClick reads the stored app; a
         * rebind replaces the icon url, title and launch target.
         */
        public void bind(WeAppBean app) {
            this.app = app;
            iconView.setUrl(app.iconUrl);
            titleView.setText(app.name);
        }

        @Override
        public void onClick(View view) {
            // Launch passes app id, name and url, plus false under the key
            // call_mainactivity_when_exit.
            Bundle args = new Bundle();
            args.putBoolean("call_mainactivity_when_exit", false);
            WeAppLauncher.getInstance().launch(getContext(), this.app.appId, this.app.name, this.app.url, args);
        }

        @Override
        public void setPressed(boolean pressed) {
            super.setPressed(pressed);
            // Halves opacity while pressed as touch feedback and restores it on release.
            if (pressed) {
                setAlpha(0.5f);
            } else {
                setAlpha(1.0f);
            }
        }

        public static final int itemWidth = ResourceUtils.dip2px(80);
    }

    public static final int itemWidth = ResourceUtils.dip2px(88);
}
