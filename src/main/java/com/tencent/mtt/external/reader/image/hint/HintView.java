/*
 * Builds a fixed hint panel: a background colour, an icon centred in the layout, and a line of
 * hint text placed under the icon. All content comes from resources and is set up in the
 * constructor, and no method changes it afterwards.
 */
package com.tencent.mtt.external.reader.image.hint;

import android.content.Context;
import android.widget.RelativeLayout;

import app.regions.MenuResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.reader.image.imageset.ImageSetInfo;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class HintView extends RelativeLayout {
    /**
     * Assigned once when the class loads, so every HintView gives its icon the same id. That is
     * enough because the text's BELOW rule only looks the id up among siblings in the same layout.
     */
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
        RelativeLayout.LayoutParams imageLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.image, imageLayoutParam);
        this.title = new QBTextView(context);
        this.title.setText(AppResources.StringRes.hintText);
        this.title.setTextColorResId(AppResources.ColorRes2.hintTextColor);
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // BELOW resolves against IMAGE_ID, so the image must keep that id.
        textParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParam.addRule(RelativeLayout.BELOW, IMAGE_ID);
        // The gap between the icon and the text is the pixel offset of the menuIcon22 dimension.
        textParam.topMargin = ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon22);
        addView(this.title, textParam);
    }
}
