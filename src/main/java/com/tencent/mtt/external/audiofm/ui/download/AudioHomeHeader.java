/*
 * Builds a frame of fixed bar height whose only child is a one-line text bar showing the FM page
 * title. The page passed in becomes the bar's click listener, and the bar carries the ID_SEARCH
 * id. getSearchBar exposes the bar, and refresh picks the day or night background.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.audiofm.ui.widget.AudioBarDimens;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import app.regions.ToolbarResIds;

/**
 * The FM home's top bar (AudioBarDimens.BAR_HEIGHT high): a search bar whose tap (view id 101) goes to the
 * page's click listener.
 */
public class AudioHomeHeader extends QBFrameLayout {
    /**
     * Set on the search bar so that a click listener shared by several views can tell this bar's
     * taps apart by view id.
     */
    public static final int ID_SEARCH = 101;

    private final QBTextView searchBar;

    public AudioHomeHeader(Context context, View.OnClickListener page) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AudioBarDimens.BAR_HEIGHT));
        int padding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemPaddingHorizontal);
        searchBar = new QBTextView(context);
        searchBar.setId(ID_SEARCH);
        searchBar.setGravity(Gravity.CENTER_VERTICAL);
        searchBar.setPadding(padding, 0, padding, 0);
        searchBar.setSingleLine(true);
        searchBar.setTextColorId(ToolbarResIds.textNormal);
        searchBar.setText(ResourceUtils.getString(AppResources.StringRes.audiofmPageTitle));
        // The page's listener is attached as given; a null page leaves the bar with no click
        // handling.
        searchBar.setOnClickListener(page);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The margins and the bar's own padding use the same item padding, so the text sits two
        // paddings in from each edge.
        lp.leftMargin = lp.rightMargin = padding;
        addView(searchBar, lp);
        // Called once here so the first background matches the current mode; after a skin change,
        // refresh must be called again.
        refresh();
    }

    public View getSearchBar() {
        return searchBar;
    }

    /** Redraws the bar in the current (day or night) skin. */
    public void refresh() {
        setBackgroundResource(SettingConfig.getInstance().isNightMode() ? AppResources.DrawableRes2.audiofm_tab_bkg_night
                : AppResources.DrawableRes2.audiofm_tab_bkg);
    }
}
