/*
 * Builds the map-mode toolbar: a back button at the left, a centered single-line title, a bottom
 * divider and a right-hand more button that starts hidden. onScroll fades the title and divider in
 * as the panel moves up, and updateBackIcon restyles the back button per mode; the rotation it
 * leaves on the button later decides what a back click does. The toolbar is also the click
 * listener for its popup menu, so onClick routes both its own buttons and the share and delete
 * menu entries, the latter by the ids passed to addItem. Deletion runs as a request whose success
 * is applied on the main thread.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.menu.PopupMenuDialog;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.external.explorerone.camera.CameraPageController;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.PanelMetrics;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.callback.MapViewCallback;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;
import com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo;
import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;
import com.tencent.mtt.external.explorerone.camera.page.MapCameraPage;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.util.ClickTracker;
import com.tencent.mtt.external.explorerone.camera.util.ViewOffsetUtils;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;

import app.regions.ToolbarResIds;

/**
 * 地图模式工具栏.
 */
public class MapToolbarView extends QBFrameLayout
    implements OnDismissListener, OnClickListener {
  private MapViewCallback actionListener;
  private MapCameraPage pageController;
  public QBImageView backButton;
  protected QBTextView titleView;
  protected QBImageView moreButton;
  /**
   * Same as the panel height; also used to place the popup menu anchor.
   */
  protected static final int barHeight = MapCameraPage.panelHeight;

  private DividerView dividerView;
  private PopupMenuDialog popupMenu;

  private float alpha = 0.0f;
  private float lastAlpha = 0.0f;

  public MapToolbarView(Context context,
                        boolean background,
                        MapCameraPage page, MapViewCallback callback) {
    super(context, background);
    this.pageController = page;
    actionListener = callback;
    initViews();
  }

  private void initViews() {
    backButton = new QBImageView(getContext());
    backButton.setImageResIds(DrawableRes2.backArrow, 0, 0, ColorRes2.iconMaskColor);
    backButton.setOnClickListener(this);
    backButton.setPadding(ResourceUtils.getDimensionPixelOffset(DimenRes.sidePadding), 0,
        ResourceUtils.getDimensionPixelOffset(DimenRes.sidePadding), 0);
    // Gravity 19 is Gravity.LEFT | Gravity.CENTER_VERTICAL.
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 19);
    addView(backButton, lp);

    //	title
    titleView = new QBTextView(getContext());
    titleView.setTextSizeInPx(ResourceUtils.getDimensionPixelSize(DimenRes.titleTextSize));
    titleView.setTextColor(ResourceUtils.getColor(ColorRes2.titleTextColor));
    // The setGravity(Gravity.CENTER) call below replaces this.
    titleView.setGravity(Gravity.CENTER_VERTICAL);
    titleView.setSingleLine(true);
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    titleView.setGravity(Gravity.CENTER);
    titleView.setIncludeFontPadding(false);
    titleView.setPadding(ResourceUtils.getDimensionPixelSize(DimenRes.titlePadding), 0,
        ResourceUtils.getDimensionPixelSize(DimenRes.titlePadding), 0);
    lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER;
    addView(titleView, lp);

    // divider
    dividerView = new DividerView(getContext(), 426141286);
    lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
    lp.gravity = Gravity.BOTTOM;
    lp.leftMargin = ResourceUtils.getDimensionPixelSize(DimenRes.sidePadding);
    lp.rightMargin = ResourceUtils.getDimensionPixelSize(DimenRes.sidePadding);
    addView(dividerView, lp);
    // The divider starts invisible; only onScroll raises its alpha.
    ViewHelper.setAlpha(dividerView, 0.0f);

    moreButton = new QBImageView(getContext());
    lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    lp.rightMargin = ResourceUtils.dip2px(16);
    moreButton.setImageResId(DrawableRes2.moreIcon, 0);
    moreButton.setOnClickListener(this);
    addView(moreButton, lp);
    // Hidden until setMoreVisible(true).
    moreButton.setVisibility(GONE);
  }

  /**
   * With normalHeight 400: offset 100 gives alpha (400 - 100) / 400 = 0.75, offsets of 400 or more
   * give 0, and offsets of 0 or less give 1.
   */
  public void onScroll(float offset) {
    alpha = 0.0f;
    if (offset > 0) {
      if (offset < CameraPanel.normalHeight)
      alpha = (CameraPanel.normalHeight - offset) / (CameraPanel.normalHeight * 1.0f);
      else
      alpha = 0.0f;
    } else {
      alpha = 1.0f;
    }

    // Title and divider stay hidden until the offset drops below -hideLimit, then fade in over one
    // normalHeight; with a panel height of 1200 and normalHeight 400, hideLimit is 800, so offset
    // -900 gives 0.25 and -1200 gives 1.
    int hideLimit = PanelMetrics.height - CameraPanel.normalHeight;
    if (offset > -hideLimit) {
      titleView.setAlpha(0.0f);
      ViewHelper.setAlpha(dividerView, 0.0f);
    } else {
      float fadeAlpha = -1 * (offset + hideLimit) / CameraPanel.normalHeight;
      titleView.setAlpha(fadeAlpha);
      ViewHelper.setAlpha(dividerView, fadeAlpha);
    }

    // Each scroll pins the toolbar itself at offset 0.
    ViewOffsetUtils.setOffset(this, 0);
    lastAlpha = alpha;
  }

  public void updateBackIcon(int mode, boolean showShare) {
    // Background and rotation are reset first so each mode starts from the default look; mode 1
    // with share keeps that background.
    setBackgroundResIds(QBViewResourceManager.NONE, ToolbarResIds.defaultBackground);
    backButton.setRotation(0);

    if (mode == 1) {
      if (showShare) {
        setBackgroundResIds(QBViewResourceManager.NONE, ToolbarResIds.defaultBackground);
        backButton.setImageResIds(DrawableRes2.modeBackIcon, 0, 0, 0);
      } else {
        // Without share, mode 1 uses the toolbarIcon46 background and a tinted, masked icon.
        setBackgroundResIds(QBViewResourceManager.NONE, ToolbarResIds.toolbarIcon46);
        backButton.setImageResIds(DrawableRes2.modeBackIcon, ColorRes2.iconTintColor, 0, ColorRes2.iconMaskColor);
      }
    } else if (mode == 2) {
      backButton.setImageResIds(DrawableRes2.backArrow, ColorRes2.collapseTintColor, 0, 0);
      // The -90 rotation is what onClick checks to choose between leaving the page and notifying
      // the callback.
      backButton.setRotation(-90);
    } else {
      backButton.setImageResIds(DrawableRes2.backArrow, 0, 0, 0);
    }
  }

  public void setTitle(String str) { ViewUtils.setText(titleView, str); }

  public void setMoreVisible(boolean visible) {
    if (visible) {
      moreButton.setVisibility(VISIBLE);
    } else {
      moreButton.setVisibility(GONE);
    }
  }

  @Override
  public void onClick(View v) {
    if (v == backButton) {
      // Rotation 0 (every mode but 2) calls back(false) on the page controller; any other rotation
      // reports a null item with code 0 to the callback.
      if (backButton.getRotation() == 0) {
        pageController.getController().back(false);
      } else {
        if (actionListener != null) {
          actionListener.onItemChanged(null, (byte) 0);
        }
      }
    } else if (v == moreButton) {
      popupMenu = new PopupMenuDialog(getContext());
      // The anchor sits 4dp from the right edge; its y is barHeight plus another barHeight in full
      // screen, otherwise plus the status bar height minus 7dp, e.g. 150 + (72 - 21) = 201 pixels
      // when 7dp is 21.
      Point p = new Point(AppConfig.getScreenWidth() - ResourceUtils.dip2px(4),
                          barHeight +
                              (AppConfig.isFullScreen()
                                   ? barHeight
                                   : (AppConfig.getStatusBarHeight() - ResourceUtils.dip2px(7))));
      popupMenu.setAnchor(p);
      popupMenu.setMenuWidth(200);

      CameraFrameInfo frameInfo =
          CameraManager.getInstance().getFrameStore().getFocusedItem();
      CameraFrameInfo selectedInfo =
          CameraManager.getInstance().getFrameStore().getFocusedItem();
      // Both reads come from the same getter; the entries are added only when it returns a
      // non-null item both times and the same object, otherwise the menu shows empty.
      if (frameInfo != null && selectedInfo != null &&
              selectedInfo == frameInfo) {
        popupMenu.addItem(1301, "分享", this);
        popupMenu.addItem(1303, "删除", this);
      }
      popupMenu.setOnDismissListener(this);
      popupMenu.show();
    } else {
      // Any other view is a menu entry, told apart by its id; popupMenu was set by an earlier more
      // click.
      int id = v.getId();
      if (id == 1301) {
        popupMenu.dismiss();
        // Preview stops whenever share is picked, even if the controller check below fails and no
        // share page opens.
        CameraController.getInstance().stopPreview();

      if (pageController.getController() instanceof CameraPageController) {
        // Share and delete report the stat key with the suffixes _9 and _10.
        ClickTracker.report(
            CameraManager.getInstance().getStatInfo().statKey +
            "_9");

        final CameraPageController controller =
              pageController.getController();
          BrowserExecutorSupplier.getInstance();
          // The share page is opened from a task posted to the main thread.
          BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {

          @Override
          public void run() {
              controller.openUrl("qb://camera/share?index=1");
            }
          });
        }
      } else if (id == 1303) {
        ClickTracker.report(
            CameraManager.getInstance().getStatInfo().statKey +
            "_10");

        popupMenu.dismiss();

        final CameraFrameInfo frame =
            CameraManager.getInstance().getFrameStore().getFocusedItem();
        // Only a focused PhotoItem can be deleted; its post id comes from the photo's post info.
        if (frame != null && frame instanceof PhotoItem) {
          CameraManager.getInstance().deletePost(
              ((PhotoItem) frame).getPostInfo().postId,
              new IWUPRequestCallBack() {

        @Override
        public void onWUPTaskFail(WUPRequestBase base) {}

        @Override
        public void onWUPTaskSuccess(WUPRequestBase base,
                                                       WUPResponseBase resp) {
                  // The return code is read on the callback's thread, and the list changes are
                  // posted to the main thread.
                  final Integer ret = resp.getReturnCode();
                 BrowserExecutorSupplier.getInstance();
                 BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {

            @Override
            public void run() {
                    // Only return code 0 counts as success: removeCurrentFrame is called on the
                    // store, the deleted frame leaves the page's frame container, and the callback
                    // gets that frame with code 0.
                    if (ret != null && ret.intValue() == 0) {
                      CameraManager.getInstance().getFrameStore().removeCurrentFrame();
                  pageController.getFrameContainer().removeFrame(frame);
                      if (actionListener != null) {
                    actionListener.onItemChanged(frame, (byte) 0);
                  }
                }
              }
            });
          }
        });
      }
    }
  }
  }
  /**
   * Dismissal has no effect on the toolbar's state.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {}
}
