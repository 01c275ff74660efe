package com.tencent.mtt.external.reader.image.hint;

import android.content.Context;
import android.widget.RelativeLayout;

import app.regions.MenuResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.reader.image.imageset.ImageSetInfo;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

/**
 * Hint panel: an icon centred in the view, with one line of text centred below it.
 */
public class HintView extends RelativeLayout {
    public static final int IMAGE_ID = ImageSetInfo.nextViewId();
    private QBImageView image = null;
    private QBTextView title = null;

    public HintView(Context context) {
        super(context);
        setBackgroundResource(AppResources.ColorRes2.hintBackground);
        this.image = new QBImageView(context);
        this.image.setImageResId(AppResources.DrawableRes2.hintIcon);
        this.image.setId(IMAGE_ID);
        this.image.setNightMaskEnabled(true);
        RelativeLayout.LayoutParams imageLayoutParam = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is CENTER_IN_PARENT and -2 is WRAP_CONTENT.
        imageLayoutParam.addRule(13);
        addView(this.image, imageLayoutParam);
        this.title = new QBTextView(context);
        this.title.setText(AppResources.StringRes.hintText);
        this.title.setTextColorResId(AppResources.ColorRes2.hintTextColor);
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 14 and 3 are CENTER_HORIZONTAL and BELOW. BELOW resolves against IMAGE_ID, so the
        // image must keep that id.
        textParam.addRule(14);
        textParam.addRule(3, IMAGE_ID);
        textParam.topMargin = ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon22);
        addView(this.title, textParam);
    }
}
