/*
 * Builds a full-screen settings page that shows an available upgrade, using an UpgradeRsp read
 * from the construction Bundle. The constructor reads the bundle, then buildLayout clears the view
 * and fills one relative layout with three parts. A header box at the top holds the title, size,
 * version and an action button. A content column sits below the header, found by its id, and a tip
 * text is pinned to the bottom. The action button asks the upgrade service whether the package is
 * already downloaded, so it either opens the downloaded file or starts a download.
 */
package com.tencent.mtt.external.setting;

import MTT.UpgradeRsp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadevo.facechanger.AppResources.drawable;
import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.common.http.Apn;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.file.facade.IFileOpenManager;
import com.tencent.mtt.browser.update.facade.IUpgradeService;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.R;

final class UpgradeInfoView extends QBFrameLayout {
    /**
     * Read from the "upgradeRsp" key of the construction Bundle. The header and content builders
     * read its title, size, version and description fields, so it must be assigned before
     * buildLayout runs.
     */
    private UpgradeRsp upgradeRsp;
    /**
     * Pixel size used for the update title, the section heading and the description text; the size
     * and version lines use a different dimension.
     */
    private int textSize = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon154);
    /**
     * One shared drawable used as the divider background; its alpha is set when the divider is
     * built and again on every skin switch.
     */
    private Drawable divider = ResourceUtils.getDrawable(R.drawable.button_02);
    /**
     * View id given to the header box so the content column can be placed under it with
     * RelativeLayout.BELOW.
     */
    int headerId = 1;
    int secondId = 2;
    int thirdId = 3;
    /**
     * Root relative layout holding the header, content column and footer; each buildLayout call
     * creates a new one.
     */
    QBRelativeLayout contentLayout;


    public UpgradeInfoView(Context context, Bundle params) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Reading the bundle must come first, because the layout builders read fields of
        // upgradeRsp.
        readBundle(params);
        buildLayout(context);
    }

    /**
     * Returns a left-aligned, wrap-content text view. It already carries
     * LinearLayout.LayoutParams, so callers can cast and adjust them. The anonymous subclass
     * reapplies the color resource in switchSkin, so the text follows the current skin.
     */
    private QBTextView createText(String text, int colorId, int size) {
        QBTextView view = new QBTextView(getContext()) {
            @Override
            public void switchSkin() {
                super.switchSkin();
                setTextColor(ResourceUtils.getColor(colorId));
            }
        };

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setText(text);
        view.setFontSize(size);
        view.setTextColor(ResourceUtils.getColor(colorId));
        view.setGravity(Gravity.LEFT);
        view.setLayoutParams(params);

        return view;
    }

    private void buildLayout(Context context) {
        // Clearing first means a repeated call replaces the page instead of stacking a second copy
        // on top.
        removeAllViews();
        contentLayout = new QBRelativeLayout(getContext());
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The vertical position of each part comes from its layout rules: header aligned to the
        // parent top, content below headerId, footer aligned to the parent bottom.
        addHeaderViews(context);
        addContentViews();
        addFooterText();
    }

    private void readBundle(Bundle params){
        if (params != null){
            // The value stored under "upgradeRsp" is cast straight to UpgradeRsp; a null Bundle
            // skips the read entirely.
            upgradeRsp = (UpgradeRsp) params.getSerializable("upgradeRsp");
            if (upgradeRsp == null){
            }
        }        
    }

    private void addContentViews(){
        QBLinearLayout infoColumn = new QBLinearLayout(getContext());
        infoColumn.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the full-width column under the view whose id is headerId, which is the header
        // box.
        params.addRule(RelativeLayout.BELOW, headerId);
        contentLayout.addView(infoColumn, params);


        //添加"升级信息"
        QBTextView versionMsgView = createText(ResourceUtils.getString(R.string.setting_ota_info_title),
                R.color.setting_ota_text_color, textSize);
        // The cast holds because createText set LinearLayout.LayoutParams; only the left and
        // bottom margins are set here.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) versionMsgView.getLayoutParams();
        params2.setMargins(ResourceUtils.getDimensionPixelOffset(R.dimen.setting_ota_content_margin_horizontal), 0, 0,
                ResourceUtils.getDimensionPixelOffset(R.dimen.setting_ota_title_margin_bottom));
        infoColumn.addView(versionMsgView, params2);


        //添加分割条
        if (divider!= null){ 
            DividerView line = new DividerView(getContext()){
                @Override
                public void switchSkin() {
                    // On a skin switch, the alpha is reapplied and the background reset before the
                    // base class runs its own handling.
                    divider.setAlpha(ResourceUtils.getAlpha(R.color.auth_box_cancel_btn_text_color_pressed));
                    setBackgroundDrawable(divider);
                    super.switchSkin();
                }
            };
            line.setBackgroundDrawable(divider);
            // The alpha comes from the alpha part of a color resource rather than from a fixed
            // number.
            divider.setAlpha(ResourceUtils.getAlpha(R.color.auth_box_cancel_btn_text_color_pressed));
            // The line is full width, minus its left and right margins, and as tall as the
            // drawable's intrinsic height.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,divider.getIntrinsicHeight());
            lineParams.leftMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.setting_ota_divider_margin_left);
            lineParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.setting_ota_divider_margin_right);            
            infoColumn.addView(line, lineParams);
        }


        QBTextView infoTxt = new QBTextView(getContext()){
            @Override
            public void switchSkin() {
                // Recolors the description for the new skin before the base skin handling.
                setTextColor(ResourceUtils.getColor(R.color.setting_ota_info_text_color));
                super.switchSkin();
            }        
        };
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoTxt.setTextColor(ResourceUtils
                .getColor(R.color.setting_ota_info_text_color));
        params3.setMargins(ResourceUtils.getDimensionPixelOffset(R.dimen.setting_ota_content_margin_horizontal),
                ResourceUtils.getDimensionPixelOffset(R.dimen.setting_ota_info_margin_top),
                ResourceUtils.getDimensionPixelOffset(R.dimen.setting_ota_content_margin_horizontal), 0);
        infoTxt.setFontSize(textSize);
        // Replaces every "\n" in the description with "\r\n"; for example "a\nb" becomes "a\r\nb".
        // The pattern is compiled again on each build.
        infoTxt.setText(java.util.regex.Pattern
                .compile("\n").matcher(upgradeRsp.description)
                .replaceAll("\r\n"));
        // Adds extra pixels between lines; the multiplier of 1.0 leaves the normal line height
        // unchanged.
        infoTxt.setLineSpacing(
                ResourceUtils.getDimensionPixelOffset(R.dimen.setting_ota_info_line_spacing), 1.0f);
        infoColumn.addView(infoTxt, params3);

    }

    private void addHeaderViews(Context context){
        //添加顶部的框
        QBLinearLayout topBox = new QBLinearLayout(getContext());
        topBox.setOrientation(LinearLayout.VERTICAL);
        // Fixed-height header box with margins on all four sides, filled with a theme color.
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimensionPixelSize(R.dimen.obox_height));
        topParams.setMargins(ResourceUtils
                .getDimensionPixelOffset(R.dimen.obox_margin_horizontal), ResourceUtils
                .getDimensionPixelSize(R.dimen.obox_margin_top_vertical), ResourceUtils
                .getDimensionPixelOffset(R.dimen.obox_margin_horizontal),
                ResourceUtils.getDimensionPixelSize(R.dimen.obox_margin_bottom_vertical));
        topBox.setBackgroundColor(ResourceUtils.getColor(ToolbarResIds.theme_skin_toast_color));

        // Pins the header to the top of contentLayout; its id is what the content column's BELOW
        // rule points to.
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        topBox.setId(headerId);
        contentLayout.addView(topBox, topParams);

        QBLinearLayout topBlockLayout = new QBLinearLayout(getContext());
        // Fixed-size horizontal row, centered in the header, holding the image and the text
        // column.
        LinearLayout.LayoutParams topBlockParams = new LinearLayout.LayoutParams(
                ResourceUtils.getDimensionPixelSize(R.dimen.obox_arrow_width),
                ResourceUtils.getDimensionPixelSize(R.dimen.obox_arrow_height));
        topBlockParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.obox_top_margin_top);
        topBlockParams.gravity = Gravity.CENTER_HORIZONTAL;
        topBlockLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        topBlockLayout.setOrientation(LinearLayout.HORIZONTAL);

        topBox.addView(topBlockLayout, topBlockParams);

        QBImageView arrows = new QBImageView(getContext());
        arrows.setNightModeMask(true);
        LinearLayout.LayoutParams arrowsParams = new LinearLayout.LayoutParams(
                ResourceUtils.getDimensionPixelSize(R.dimen.obox_arrow_marginright),
                ResourceUtils.getDimensionPixelSize(R.dimen.obox_arrow_marginleft));
        arrows.setImageDrawable(ResourceUtils
                .getDrawable(drawable.ic_home_rotate1));
        arrows.setScaleType(ImageView.ScaleType.CENTER);

        topBlockLayout.addView(arrows, arrowsParams);
        QBLinearLayout infoLayout = new QBLinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoLayoutParams.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.arrowTextViewCode_marginleft);

        // Fits the title into the title-width dimension at textSize and cuts it with an ellipsis
        // at the end.
        String codeStr = StringUtils.getWrapString(upgradeRsp.title, textSize,
                ResourceUtils.getDimensionPixelSize(R.dimen.setting_ota_title_width), TextUtils.TruncateAt.END);
        QBTextView code = createText(codeStr, R.color.setting_ota_text_color, textSize);
        infoLayout.addView(code);

        topBlockLayout.addView(infoLayout, infoLayoutParams);

        // The size label and the raw size field are joined directly; the version line below is
        // built the same way.
        QBTextView sizeText = createText(ResourceUtils.getString(R.string.setting_ota_size_label)
                + upgradeRsp.size, R.color.setting_ota_text_color, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon150));
        infoLayout.addView(sizeText);

        QBTextView verText = createText(ResourceUtils.getString(R.string.setting_ota_version_label)
                + upgradeRsp.version, R.color.setting_ota_text_color, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon150));
        infoLayout.addView(verText);

        IconTextView upgradeBtn = new IconTextView(context);
        upgradeBtn.setStyle(4);
        // The label is chosen once at build time: install text if the package is already
        // downloaded, upgrade text otherwise.
        if (QBContext.getInstance().getService(IUpgradeService.class).isPackageDownloaded()) {
            upgradeBtn.setText(ResourceUtils.getString(R.string.setting_ota_btn_txt_install));
        } else {
            upgradeBtn.setText(ResourceUtils.getString(R.string.setting_ota_btn_txt_upgrade));
        }

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ResourceUtils.getDimensionPixelSize(R.dimen.obox_btn_width),
                ResourceUtils.getDimensionPixelSize(R.dimen.obox_btn_height));
        buttonParams.topMargin = ResourceUtils
                .getDimensionPixelSize(R.dimen.obox_btn_marginTop);
        buttonParams.bottomMargin = ResourceUtils
                .getDimensionPixelSize(R.dimen.obox_btn_marginBottom);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;

        topBox.addView(upgradeBtn, buttonParams);

        upgradeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The download state is read again on each click, so the action follows the
                // current state even if the label was set earlier.
                if (QBContext.getInstance().getService(IUpgradeService.class).isPackageDownloaded()) {
                    //安装
                	IFileOpenManager fileOpenMgr = QBContext.getInstance().getService(IFileOpenManager.class);

                    // When the file-open service is missing, the click does nothing.
                    if(fileOpenMgr!=null)
    					fileOpenMgr.openFile(QBContext.getInstance().getService(IUpgradeService.class).getPackagePath());
                } else {
                    // Prepares and then starts the download, in that order.
                    QBContext.getInstance().getService(IUpgradeService.class).prepareDownload();
                    QBContext.getInstance().getService(IUpgradeService.class).startDownload();
                    // Only when not on a mobile network and the download window isn't already
                    // showing, the download page opens in a new window and the settings window
                    // closes. Otherwise the download still runs but the user stays on this page.
                    if (!Apn.isMobileNetwork() && !FunctionWindowManager.getInstance().isWindowShowing(
                            "function/download")) {
                        final UrlRequest req = new UrlRequest(
                                "function/download").setOpenType(2).setExtras((Bundle) null).setNewWindow(true);
                        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(req);
                        FunctionWindowManager.getInstance().closeWindow(
                                "function/setting");
                    }

                }
            }
        });
    }

    /**
     * Adds a centered tip text aligned to the bottom of contentLayout, with bottom padding so it
     * sits above the edge.
     */
    void addFooterText(){
        QBTextView tipTxt = new QBTextView(getContext()){
            @Override
            public void switchSkin() {
                // Recolors the tip for the new skin before the base skin handling.
                setTextColor(ResourceUtils.getColor(R.color.setting_ota_tip_text_color));          
                super.switchSkin();
            }
        };
        tipTxt.setPadding(0, 0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.setting_ota_tip_padding_bottom));
        tipTxt.setTextColor(ResourceUtils
                .getColor(R.color.setting_ota_tip_text_color));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipTxt.setText(ResourceUtils.getString(R.string.setting_ota_tip));
        // The tip uses its own font-size dimension, separate from the body textSize.
        tipTxt.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon147));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        tipTxt.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.addView(tipTxt, params);       
    }
    
    


}
