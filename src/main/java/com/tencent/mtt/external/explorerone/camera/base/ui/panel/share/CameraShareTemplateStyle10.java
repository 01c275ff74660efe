/*
 * Builds a fixed-layout share card for a quote scan result: a photo preview with a title, a
 * location row and a QR badge, a quote box beneath it, and a brand image at the bottom. Every size
 * is a design value scaled from a 672 by 980 grid. bindTemplateData fills the card from a
 * FamousTextResult and keeps the shown quote and location in that result. In SHARE_PAGE mode the
 * card adds edit, map and arrow icons and lets the quote be edited in place. It also applies an
 * LbsField delivered through an event, which it registers for when the location row is tapped.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.base.MttEditTextViewNew;
import com.tencent.mtt.base.ui.edittext.EditTextViewBaseNew;
import com.tencent.mtt.browser.inputmethod.facade.IInputMethodStatusMonitor;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.MTT.LbsField;
import com.tencent.mtt.external.explorerone.camera.model.CardData;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.model.QrCodeInfo;
import com.tencent.mtt.external.explorerone.camera.result.FamousTextResult;
import com.tencent.mtt.external.explorerone.camera.result.ScanResult;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

/**
 * 名人名言
 */
public class CameraShareTemplateStyle10 extends SharePanelView implements IInputMethodStatusMonitor.StatusListener {
    private QBImageView backgroundImage; // 背景图片
    private QBTextView titleView; // 分享标题
    private QBTextView contentText; // 名人名言内容
    private QBLinearLayout quoteContainer; // 引号容器
    private ProgressRingView badgeView; // 二维码
    private QBImageView editIcon; // 编辑图标
    private QBImageView mapIcon; // 地图图标
    private QBImageView arrowIcon; // 箭头图标
    /**
     * These are the ratios of the panel size to the 672 by 980 design grid; every pixel size in
     * initViews is a design value multiplied by one of them.
     */
    private float scaleX;
    private float scaleY;
    private int shareIconSize;
    private QBTextView nameView; // 地址名
    private QBTextView separatorView; // 分割符
    private QBTextView addressView; // 详细地址
    private MttEditTextViewNew contentEdit; // 名人名言编辑

    public CameraShareTemplateStyle10(Context context, int width, int height, SharePanelListener listener) {
        super(context, width, height, listener);

        // initSizes must run first because initViews reads scaleX, scaleY and shareIconSize.
        initSizes();

        initViews();
    }

    private void initSizes() {
        // Example: a 1008 by 1470 panel gives scaleX 1.5, scaleY 1.5 and a 150-pixel badge; at 672
        // by 980 every design value is used as is.
        scaleX = (float) panelWidth / 672;
        scaleY = (float) panelHeight / 980;
        shareIconSize = (int) (100 * scaleY);
    }

    private void initViews() {

        setOrientation(LinearLayout.VERTICAL);
        // Eight design pixels of padding go on the top and both sides, with none at the bottom.
        setPadding((int) (8 * scaleX), (int) (8 * scaleY), (int) (8 * scaleX), 0);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // 1. PreView
        QBFrameLayout previewContainer = new QBFrameLayout(getContext());
        // 656 plus the two 8-pixel side paddings equals the 672 design width, so the preview spans
        // the padded width; the height left below it goes to the quote area and the brand image.
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
                (int) (656 * scaleX), (int) (760 * scaleY));
        addView(previewContainer, previewParams);

        // 1.1 Background
        backgroundImage = new QBImageView(getContext());
        backgroundImage.setScaleType(ScaleType.CENTER_CROP);
        // params is reassigned to a new object for each child, so earlier children keep their own
        // layout values.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        previewContainer.addView(backgroundImage, params);

        // 1.2 Bottom Mask
        DividerView bottomMask = new DividerView(getContext());
        Drawable gradientDrawable = ResourceUtils
                .getDrawable(AppResources.DrawableRes2.shareBottomMask);
        bottomMask.setBackgroundDrawable(gradientDrawable);
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (216 * scaleY));
        params.gravity = Gravity.BOTTOM;
        previewContainer.addView(bottomMask, params);

        // 1.3 Title
        QBLinearLayout titleContainer = new QBLinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.VERTICAL);
        // At design scale the title column spans 24 + 509 + 23 = 556 of the preview's 656 pixels,
        // leaving the right 100 for the 100-pixel badge at the bottom right.
        params = new FrameLayout.LayoutParams((int) (509 * scaleX), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.leftMargin = (int) (24 * scaleX);
        params.rightMargin = (int) (23 * scaleX);
        previewContainer.addView(titleContainer, params);

        titleView = new QBTextView(getContext());
        titleView.setTextColor(ResourceUtils
                .getColor(AppResources.ColorRes2.sharePreviewText));
        titleView.setTextSize(28 * scaleY);
        titleView.setLineSpacing(12 * scaleY, 1.0f);
        titleView.setGravity(Gravity.LEFT | Gravity.TOP);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TruncateAt.END);
        applyOverlayStyle(titleView);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleContainer.addView(titleView, linearParams);

        QBLinearLayout addressContainer = new QBLinearLayout(getContext());
        addressContainer.setOrientation(LinearLayout.HORIZONTAL);
        addressContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = (int) (8 * scaleY);
        linearParams.bottomMargin = (int) (16 * scaleX);
        titleContainer.addView(addressContainer, linearParams);

        // The map, arrow and edit icons are created only in SHARE_PAGE mode; in other modes those
        // fields stay null, which is why buildDrawingCache checks pageMode before touching them.
        if (pageMode == SharePanelListener.SHARE_PAGE) {
            mapIcon = new QBImageView(getContext());
            mapIcon.setImageDrawable(ResourceUtils
                    .getDrawable(AppResources.DrawableRes2.shareMapIcon));
            mapIcon.setScaleType(ScaleType.CENTER_CROP);
            mapIcon.setWillNotCacheDrawing(true);
            addressContainer.addView(mapIcon, (int) (24 * scaleY), (int) (24 * scaleY));
            addressContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The card registers for the location event only on a tap, and
                    // handleSelectedLbs unregisters after the next message it receives.
                    EventEmiter.getDefault().register(
                            "SHARE_MAP_PAGE_MAP_EVENT", CameraShareTemplateStyle10.this);

                    // 点击后进入地图页面, mapicon，小箭头，文字
                    CameraPanel panel = CameraController.getInstance().getCameraPanel();
                    // Nothing opens when the controller has no camera panel, though the
                    // registration above has already happened.
                    if (panel != null) {
                        panel.router.openUrl("qb://camera/poi");
                    }
                }
            });
        }

        // name
        nameView = new QBTextView(getContext());
        nameView.setTextColor(ResourceUtils
                .getColor(AppResources.ColorRes2.sharePreviewText));
        nameView.setTextSize(20 * scaleY);
        nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nameView.setMaxLines(1);
        applyOverlayStyle(nameView);
        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = (int) (3 * scaleX);
        addressContainer.addView(nameView, linearParams);

        // separator
        separatorView = new QBTextView(getContext());
        separatorView.setTextColor(ResourceUtils
                .getColor(AppResources.ColorRes2.sharePreviewText));
        separatorView.setTextSize(20 * scaleY);
        separatorView.setLineSpacing(8 * scaleY, 1.0F);
        separatorView.setGravity(Gravity.CENTER);
        separatorView.setMaxLines(1);
        // The separator is a fixed middle dot in a 28-pixel column; bindTemplateData and
        // handleSelectedLbs show it only when both name and address are non-empty.
        separatorView.setText("·");
        applyOverlayStyle(separatorView);
        linearParams = new LinearLayout.LayoutParams((int) (28 * scaleX), LayoutParams.MATCH_PARENT);
        addressContainer.addView(separatorView, linearParams);

        // address
        addressView = new QBTextView(getContext());
        addressView.setTextColor(ResourceUtils
                .getColor(AppResources.ColorRes2.sharePreviewText));
        addressView.setTextSize(20 * scaleY);
        addressView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addressView.setMaxLines(1);
        applyOverlayStyle(addressView);
        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addressContainer.addView(addressView, linearParams);

        if (pageMode == SharePanelListener.SHARE_PAGE) {
            arrowIcon = new QBImageView(getContext());
            arrowIcon.setImageDrawable(ResourceUtils
                    .getDrawable(AppResources.DrawableRes2.shareArrowIcon));
            arrowIcon.setScaleType(ScaleType.CENTER_CROP);
            arrowIcon.setWillNotCacheDrawing(true);
            // 16.6 and 8.6 design pixels are truncated to whole pixels after scaling, for example
            // 16 and 8 at scale 1.
            linearParams = new LinearLayout.LayoutParams((int) (16.6 * scaleY), (int) (16.6 * scaleY));
            linearParams.leftMargin = (int) (8.6 * scaleY);
            linearParams.topMargin = (int) (2 * scaleY);
            addressContainer.addView(arrowIcon, linearParams);
        }

        // The badge uses shareIconSize both as its layout size and as its own size setting, and it
        // sits in the preview's bottom-right corner beside the title column.
        badgeView = new ProgressRingView(getContext());
        badgeView.setSize(shareIconSize);
        params = new FrameLayout.LayoutParams(shareIconSize,
                shareIconSize);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        previewContainer.addView(badgeView, params);

        QBFrameLayout contentContainer = new QBFrameLayout(getContext());
        linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 gives the quote area whatever height the preview and the brand image leave. At
        // design scale that is 980 - 8 - 760 - (22 + 24 + 26) = 140 pixels.
        linearParams.weight = 1;
        addView(contentContainer, linearParams);

        // Quote container
        quoteContainer = new QBLinearLayout(getContext());
        quoteContainer.setBackgroundDrawable(ResourceUtils
                .getDrawable(AppResources.DrawableRes2.shareQuoteBackground));
        quoteContainer.setPadding((int) (25 * scaleX), 0, (int) (25 * scaleX), 0);
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = (int) (24 * scaleX);
        params.topMargin = (int) (40 * scaleY);
        params.rightMargin = (int) (24 * scaleX);
        contentContainer.addView(quoteContainer, params);

        // Top quote
        QBTextView topQuote = new QBTextView(getContext());
        topQuote.setTextSize(40 * scaleY);
        topQuote.setLineSpacing(16 * scaleY, 1.0F);
        topQuote.setTextColor(ResourceUtils
                .getColor(AppResources.ColorRes2.shareQuoteText));
        topQuote.setText("“");
        topQuote.setGravity(Gravity.RIGHT | Gravity.TOP);
        // The opening and closing marks sit at the top and bottom of the box in 24 by 56 columns,
        // around whichever of contentText or contentEdit is visible; both take weight 1, and only
        // one is shown at a time.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (24 * scaleX), (int) (56 * scaleY));
        layoutParams.gravity = Gravity.TOP;
        quoteContainer.addView(topQuote, layoutParams);

        // Content
        contentText = new QBTextView(getContext());
        contentText.setTextSize(22 * scaleY);
        contentText.setLineSpacing(18 * scaleY, 1.0F);
        contentText.setTextColor(ResourceUtils
                .getColor(AppResources.ColorRes2.shareQuoteText));
        // The displayed quote is limited to two lines and ends in an ellipsis, while the edit
        // field below is not restricted to a single line.
        contentText.setMaxLines(2);
        contentText.setEllipsize(TruncateAt.END);
        contentText.setGravity(Gravity.CENTER_VERTICAL);
        // Tapping the quote starts editing only in SHARE_PAGE mode.
        if (pageMode == SharePanelListener.SHARE_PAGE) {
            contentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startEditing();
                }
            });
        }
        linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearParams.weight = 1;
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        quoteContainer.addView(contentText, linearParams);

        contentEdit = new MttEditTextViewNew(getContext());
        contentEdit.setSingleLine(false);
        contentEdit.setTextColor(ResourceUtils
                .getColor(AppResources.ColorRes2.shareQuoteText));
        contentEdit.setTextSize(22 * scaleY);
        contentEdit.setLineSpacing(18 * scaleY, 1.0F);
        // The edit field starts hidden; startEditing swaps it in for contentText, and an editor
        // action or the keyboard hiding swaps it back.
        contentEdit.setVisibility(View.GONE);
        contentEdit.setGravity(Gravity.CENTER_VERTICAL);
        contentEdit.setBackgroundColor(Color.WHITE);
        // Any editor action ends editing, whatever actionId it carries. The edited text is copied
        // into contentText and, for a subtype-10 result, into its footer, and returning true
        // consumes the action.
        contentEdit.setEditorActionListener(new EditTextViewBaseNew.EditorActionListener() {

            @Override
            public boolean onEditorAction(EditTextViewBaseNew v, int actionId,
                             KeyEvent event) {
                String text = contentEdit.getText().toString();
                contentEdit.setVisibility(View.GONE);
                contentText.setVisibility(VISIBLE);
                contentText.setText(text);
                if (scanResult != null && scanResult.getSubType() == 10) {
                    ((FamousTextResult) scanResult).footer = text;
                }
                return true;
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Every change is mirrored into contentText and the result's footer at once, so the
            // data stays current even if editing ends without an editor action.
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                contentText.setText(text);
                if (scanResult != null && scanResult.getSubType() == 10) {
                    ((FamousTextResult) scanResult).footer = text;
                }
            }
        });

        linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        linearParams.weight = 1;
        quoteContainer.addView(contentEdit, linearParams);

        // Bottom quote
        QBTextView bottomQuote = new QBTextView(getContext());
        bottomQuote.setTextSize(40 * scaleY);
        bottomQuote.setLineSpacing(16 * scaleY, 1.0F);
        bottomQuote.setTextColor(ResourceUtils
                .getColor(AppResources.ColorRes2.shareQuoteText));
        bottomQuote.setText("”");
        bottomQuote.setGravity(Gravity.LEFT | Gravity.TOP);
        linearParams = new LinearLayout.LayoutParams((int) (24 * scaleX), (int) (56 * scaleY));
        linearParams.gravity = Gravity.BOTTOM;
        quoteContainer.addView(bottomQuote, linearParams);

        // edit
        if (pageMode == SharePanelListener.SHARE_PAGE) {
            editIcon = new QBImageView(getContext());
            editIcon.setImageDrawable(ResourceUtils
                    .getDrawable(AppResources.DrawableRes2.shareEditIcon));
            // At scale 1, padding of 24, 24, 12 and 24 inside the 72 by 72 frame leaves a 36 by 24
            // image area, while the whole frame stays tappable.
            editIcon.setPadding((int) (24 * scaleY), (int) (24 * scaleY), (int) (12 * scaleY),
                    (int) (24 * scaleY));
            editIcon.setWillNotCacheDrawing(true);
            editIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startEditing();
                }
            });
            params = new FrameLayout.LayoutParams((int) (72 * scaleY), (int) (72 * scaleY));
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            contentContainer.addView(editIcon, params);
        }
        // 6. Brand icon
        QBImageView footerIcon = new QBImageView(getContext());
        footerIcon.setScaleType(ScaleType.CENTER_CROP);
        footerIcon.setImageDrawable(ResourceUtils
                .getDrawable(AppResources.DrawableRes2.shareBrandIcon));
        // The brand image keeps an 8:1 box, 176 by 22 at scale 1, with 24 pixels above and 26
        // below.
        linearParams = new LinearLayout.LayoutParams(
                (int) (22 * scaleY * 8), (int) (22 * scaleY));
        linearParams.topMargin = (int) (24 * scaleY);
        linearParams.bottomMargin = (int) (26 * scaleY);
        addView(footerIcon, linearParams);
    }

    /**
     * Keyboard resizing and showing are ignored; only onInputMethodHide acts.
     */
    @Override
    public void onInputMethodSizeChanged(int l, int t, int r, int b) {
    }

    @Override
    public void bindTemplateData(CardData2 aScanResult) {
        // Only type-9 data whose subtype is 10 is bound. Anything else, including null, returns
        // without touching the views, which keep what they showed before.
        if (aScanResult == null) return;
        if (aScanResult.getDataType() == 9) {
            scanResult = (ScanResult) aScanResult;
            if (scanResult.getSubType() == 10) {

                FamousTextResult famousText = (FamousTextResult) scanResult;

                Bitmap currentBitmap = CameraController.getInstance().getCurrentBitmap();
                // A missing or recycled bitmap clears the background rather than handing the view
                // a recycled bitmap, which cannot be drawn.
                if (currentBitmap == null || currentBitmap.isRecycled()) {
                    backgroundImage.setImageBitmap(null);
                } else {
                    backgroundImage.setImageBitmap(currentBitmap);
                }

                titleView.setText(famousText.title3);
                // With no footer yet, the first entry of famousTexts becomes the footer, so later
                // edits start from it and a re-bind keeps the edited text.
                if (StringUtils.isEmpty(famousText.footer)) {
                    famousText.footer = famousText.famousTexts.get(0);
                }
                ViewUtils.setText(contentText, famousText.footer); // 上下引号是布局里固定的

                String name = "";
                String address = "";

                // When the result has no location, five location fields are copied from the
                // current camera card into a new QrCodeInfo held by the result. handleSelectedLbs
                // later writes picked locations into that object and skips results that have none.
                if (famousText.qrCodeInfo == null) {

                    CameraPanel panel = CameraController.getInstance().getCameraPanel();
                    if (panel != null) {
                        CardData cardData = panel.getCurrentCard();
                        if (cardData != null) {
                            famousText.qrCodeInfo = new QrCodeInfo();
                            famousText.qrCodeInfo.address = cardData.qrCodeInfo.address;
                            famousText.qrCodeInfo.name = cardData.qrCodeInfo.name;
                            famousText.qrCodeInfo.poiId = cardData.qrCodeInfo.poiId;
                            famousText.qrCodeInfo.latitude = cardData.qrCodeInfo.latitude;
                            famousText.qrCodeInfo.longitude = cardData.qrCodeInfo.longitude;
                        }
                    }
                }
                if (famousText.qrCodeInfo != null) {
                    name = famousText.qrCodeInfo.name;
                    address = famousText.qrCodeInfo.address;
                }
                // Example: with both name and address set, the dot shows between them; an empty
                // address hides it, leaving the name alone.
                if (!TextUtils.isEmpty(name)
                        && !TextUtils.isEmpty(address)) {
                    separatorView.setVisibility(View.VISIBLE);
                } else {
                    separatorView.setVisibility(View.GONE);
                }
                ViewUtils.setText(nameView, name);
                ViewUtils.setText(addressView, address);

                badgeView.setUrl(famousText.qrcodeUrl);
            }
        }
    }

    @Override
    public void onInputMethodShow() {
    }

    /**
     * 编辑完毕
     */
    @Override
    public void onInputMethodHide() {
        // This runs only while the edit field is visible, so a keyboard hide after editing has
        // already ended changes nothing. Any exception during the swap is swallowed.
        try {
            if (contentEdit.getVisibility() == View.VISIBLE) {
                String text = contentEdit.getText().toString();
                contentEdit.setVisibility(View.GONE);
                contentText.setVisibility(VISIBLE);
                contentText.setText(text);
                if (scanResult != null && scanResult.getSubType() == 10) {
                    ((FamousTextResult) scanResult).footer = text;
                }
            }
        } catch (Exception e) {
        }
    }

    private void startEditing() {
        // The display text is hidden first, then the edit field is shown with the same text and
        // the cursor placed after its last character.
        contentText.setVisibility(GONE);

        CharSequence text = contentText.getText();
        contentEdit.setVisibility(VISIBLE);
        contentEdit.setText(text);
        contentEdit.requestEditFocus();
        contentEdit.setSelection(text.length());

        // The keyboard listener is added on each edit start and removed on detach, and
        // onInputMethodHide uses it to end editing when the keyboard closes. Without the service
        // no listener is added, and only an editor action ends editing.
        IInputMethodStatusMonitor inputMt = QBContext
                .getInstance().getService(IInputMethodStatusMonitor.class);
        if (inputMt != null) {
            inputMt.addStatusListener(this);
        }
    }

    @Override
    public int getTemplateStyle() {
        return 10;
    }

    @Override
    public void buildDrawingCache(boolean autoscale) {

        // The icons are made INVISIBLE rather than GONE, so the layout keeps its positions while
        // the cache is built. They and the quote background are restored after super returns, so
        // hiding them must come before the super call for the snapshot to leave them out.
        if (pageMode == SharePanelListener.SHARE_PAGE) {
            mapIcon.setVisibility(View.INVISIBLE);
            editIcon.setVisibility(View.INVISIBLE);
            arrowIcon.setVisibility(View.INVISIBLE);
        }

        quoteContainer.setBackgroundDrawable(null);

        super.buildDrawingCache(autoscale);

        if (pageMode == SharePanelListener.SHARE_PAGE) {
            mapIcon.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
        }

        // A fresh background drawable is fetched instead of reusing the one removed above.
        quoteContainer.setBackgroundDrawable(ResourceUtils
                .getDrawable(AppResources.DrawableRes2.shareQuoteBackground));
    }

    @EventReceiver(eventName = "SHARE_MAP_PAGE_MAP_EVENT", createMethod = CreateMethod.NONE)
    public void handleSelectedLbs(EventMessage message) {

        // Only an LbsField argument updates the row: its name and address are shown, and the
        // separator and arrow appear only when both are non-empty. For a subtype-10 result with
        // location info, the picked name and address are written back into it, while its
        // coordinates and id stay as they were.
        Object arg = message.arg;
        if (arg != null && arg instanceof LbsField) {
            LbsField lbs = (LbsField) arg;

            nameView.setText(lbs.name);
            addressView.setText(lbs.address);
            if (!TextUtils.isEmpty(lbs.name)
                    && !TextUtils.isEmpty(lbs.address)) {
                separatorView.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
            } else {
                separatorView.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.GONE);
            }

            if (scanResult.getSubType() == 10) {
                FamousTextResult famousText = (FamousTextResult) scanResult;
                if (famousText.qrCodeInfo != null) {
                    famousText.qrCodeInfo.name = lbs.name;
                    famousText.qrCodeInfo.address = lbs.address;
                }
            }
        }

        // The card unregisters whether or not the message held an LbsField, so another tap on the
        // location row is needed to receive the next one.
        EventEmiter.getDefault().unregister("SHARE_MAP_PAGE_MAP_EVENT",
                this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the keyboard listener added by startEditing, so the monitor no longer calls back
        // into a detached card.
        super.onDetachedFromWindow();

        IInputMethodStatusMonitor inputMt = QBContext
                .getInstance().getService(IInputMethodStatusMonitor.class);
        if (inputMt != null) {
            inputMt.removeStatusListener(this);
        }
    }
}
