/*
 * Lays out a horizontal row of a 36dp square picture and a title line, padded on every side by the
 * shared horizontal item padding. Content arrives only through setAccount, so both parts stay
 * empty until it is called.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import app.regions.ToolbarResIds;

/** The account row at the top of the FM "mine" tab: the user's picture and a line about the account. */
public class AudioFmAccountView extends QBLinearLayout {
    final ImageView iconView;
    final QBTextView titleView;

    public AudioFmAccountView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The one itemPaddingHorizontal value pads all four sides and also becomes the title's
        // left margin, separating it from the picture.
        int padding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemPaddingHorizontal);
        setPadding(padding, padding, padding, padding);
        int size = ResourceUtils.dip2px(36);
        iconView = new ImageView(context);
        addView(iconView, new LinearLayout.LayoutParams(size, size));
        titleView = new QBTextView(context);
        titleView.setTextColorId(ToolbarResIds.textNormal);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding;
        addView(titleView, lp);
    }

    /** Shows the picture (none when null) and the line. */
    public void setAccount(Bitmap icon, String title) {
        // A null bitmap clears the picture instead of keeping the previous one.
        iconView.setImageBitmap(icon);
        // A null title becomes empty text, so an earlier title is cleared rather than left
        // showing.
        titleView.setText(title == null ? "" : title);
    }
}
