/*
 * Renders one map marker for a CameraFrameInfo: a bottom-centred body holding a square thumbnail,
 * and a label with a title and a subtitle placed above it. setItem stores the item, and
 * refreshState restyles both views from the item's type and upload state. refreshState also
 * records a state value that applyActiveLayout and applyDefaultLayout later read to pick the body
 * background. Sizes come from CameraFrameInfo constants through getViewWidth and getViewHeight.
 * The layout methods resize by editing the LayoutParams objects already attached to the child
 * views, then request a layout. During a refresh, a photo marker whose post id matches the map
 * controller's focused item switches to the enlarged layout.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.CameraThumbnailView;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;
import com.tencent.mtt.external.explorerone.camera.manager.model.AreaItem;
import com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo;
import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class CameraMapMakerView extends
        QBFrameLayout {
    public static String TAG = "CameraPanleMapMakerView";

    /**
     * Marker body; it holds only the thumbnail and is hidden for area items.
     */
    QBLinearLayout contentLayout;
    /**
     * Kept as a field so the layout methods can resize the body in place; refreshState also reads
     * its height to place the label.
     */
    FrameLayout.LayoutParams contentParams;
    CameraThumbnailView thumbnailView;
    QBLinearLayout textContainer;
    /**
     * Its bottomMargin lifts the label above the body; refreshState and the layout methods rewrite
     * it, and area items set it to 0 so the label rests on the bottom.
     */
    FrameLayout.LayoutParams textContainerParams;
    QBTextView titleView = null;
    QBTextView subtitleView = null;
    LinearLayout.LayoutParams titleParams;
    LinearLayout.LayoutParams subtitleParams;
    LinearLayout.LayoutParams thumbnailParams;

    private static int VIEW_MAIN = 1;
    private static int VIEW_SUB = 2;

    private static int MODE_ACTIVE = 1;
    private static int MODE_DEFAULT = 2;

    /**
     * Both offsets read the same margin dimension, so the thumbnail is inset by the same amount in
     * either mode.
     */
    private static int OFFSET_MAIN = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerMargin);
    private static int OFFSET_SUB = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerMargin);

    RectF bounds = new RectF(0, 0, 0, 0);
    Paint paint = new Paint();

    /**
     * Returns pixel widths for the body (VIEW_MAIN) or the thumbnail (VIEW_SUB); the thumbnail is
     * the body width minus the margin offset. For example, if ACTIVE_WIDTH were 120 and the margin
     * 10, an active thumbnail would be 110 wide. Any other view code yields 0.
     */
    private int getViewWidth(int view, int mode) {
        if (view == VIEW_MAIN) {
            if (mode == MODE_ACTIVE) {
                return CameraFrameInfo.ACTIVE_WIDTH;
            } else {
                return CameraFrameInfo.DEFAULT_WIDTH;
            }
        } else if (view == VIEW_SUB) {
            if (mode == MODE_ACTIVE) {
                return CameraFrameInfo.ACTIVE_WIDTH - OFFSET_MAIN;
            } else {
                return CameraFrameInfo.DEFAULT_WIDTH - OFFSET_SUB;
            }
        }
        return 0;
    }

    /**
     * Uses the same selection as getViewWidth, but the body takes the frame height constants while
     * the thumbnail reuses the width-based value.
     */
    private int getViewHeight(int view, int mode) {

        if (view == VIEW_MAIN) {
            if (mode == MODE_ACTIVE) {
                return CameraFrameInfo.ACTIVE_HEIGHT;
            } else {
                return CameraFrameInfo.DEFAULT_HEIGHT;
            }
        } else if (view == VIEW_SUB) {
            // the thumbnail is square, so its height follows the width
            if (mode == MODE_ACTIVE) {
                return CameraFrameInfo.ACTIVE_WIDTH - OFFSET_MAIN;
            } else {
                return CameraFrameInfo.DEFAULT_WIDTH - OFFSET_SUB;
            }
        }
        return 0;
    }

    /**
     * Gives the thumbnail's top margin inside the body; both modes read the same dimension
     * resource, so switching layouts leaves it unchanged.
     */
    private int getSpacing(int mode) {
        if (mode == MODE_ACTIVE) {
            return ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerThumbnailTop);
        } else {
            return ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerThumbnailTop);
        }
    }

    private static int STATE_DEFAULT = 0;
    private static int STATE_UPLOADED = 1;
    private static int STATE_LOADING = 2;
    private static int STATE_PENDING = 3;
    private static int STATE_ERROR = 4;
    private static int STATE_TEXT_ONLY = 5;

    /**
     * Set by refreshState; applyActiveLayout and applyDefaultLayout change the body background
     * only for STATE_UPLOADED or STATE_PENDING, so text-only and default markers keep their
     * current background.
     */
    private int state = STATE_DEFAULT;

    private CameraFrameInfo item;
    CameraMapView listener = null;
    private int panelType;

    /**
     * Builds the view tree once. The body and the label are both direct children of this frame,
     * both anchored bottom-centre, and they start at the default size with the subtitle hidden.
     * panelType and callback are only stored here.
     */
    public CameraMapMakerView(Context context, int panelType, CameraMapView callback) {
        super(context);
        this.panelType = panelType;
        this.listener = callback;
        contentLayout = new QBLinearLayout(getContext());
        contentLayout.setOrientation(QBLinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        addView(contentLayout);
        contentParams = new FrameLayout.LayoutParams(
                getViewWidth(VIEW_MAIN, MODE_DEFAULT), getViewHeight(VIEW_MAIN, MODE_DEFAULT));
        contentParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        contentParams.bottomMargin = 0;

        contentLayout.setBackgroundNormalPressDisableIds(AppResources.DrawableRes2.markerUploadedNormal, 0,
                AppResources.DrawableRes2.markerUploadedActive, 0, 0, 0);
        contentLayout.setLayoutParams(contentParams);
        // Replaces the CENTER gravity set above, so the thumbnail is pinned to the top of the body
        // rather than centred.
        contentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        thumbnailView = CameraThumbnailView.Builder.from(getContext()).build();
        thumbnailParams = new LinearLayout.LayoutParams(
                getViewWidth(VIEW_SUB, MODE_DEFAULT),
                getViewHeight(VIEW_SUB, MODE_DEFAULT));
        thumbnailParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        thumbnailParams.topMargin = getSpacing(MODE_DEFAULT);
        thumbnailView.setLayoutParams(thumbnailParams);
        contentLayout.addView(thumbnailView);

        textContainer = new QBLinearLayout(getContext());
        textContainer.setOrientation(QBLinearLayout.VERTICAL);
        textContainerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textContainerParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // The label's bottom edge sits BOTTOM_OFFSET below the body's top, so the label overlaps
        // the body by that amount.
        textContainerParams.bottomMargin = getViewHeight(VIEW_MAIN, MODE_DEFAULT)
                - CameraFrameInfo.BOTTOM_OFFSET;
        textContainer.setLayoutParams(textContainerParams);
        addView(textContainer);
        textContainer.setGravity(Gravity.CENTER);
        textContainer.setBackgroundNormalIds(AppResources.DrawableRes2.markerLabelBackground, 0);

        titleView = new QBTextView(getContext());
        titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = titleParams.rightMargin = ResourceUtils
                .getDimensionPixelSize(AppResources.DimenRes.mapMarkerMargin);
        titleParams.bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerTextSpacing);
        titleView.setLayoutParams(titleParams);
        // Set after setLayoutParams, but it still takes effect because the same params object is
        // read at layout time.
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        textContainer.addView(titleView);

        titleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerTitleSize));
        titleView.setTextColorId(AppResources.ColorRes2.primaryText);
        titleView.setText("占领此地");

        subtitleView = new QBTextView(getContext());
        subtitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        subtitleParams.leftMargin = subtitleParams.rightMargin = ResourceUtils
                .getDimensionPixelSize(AppResources.DimenRes.mapMarkerSubtitleMargin);
        subtitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        subtitleParams.bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerTextSpacing);
        subtitleView.setLayoutParams(subtitleParams);
        textContainer.addView(subtitleView);

        subtitleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerSubtitleSize));
        subtitleView.setTextColorId(AppResources.ColorRes2.primaryText);
        subtitleView.setText("多少种花");
        subtitleView.setVisibility(View.GONE);

        state = STATE_DEFAULT;

    }

    /**
     * Restyles the marker from the current item. Returns true only when the item is the focused
     * photo and has just switched to the active layout; every other path returns false. An item
     * that is neither a PhotoItem nor an AreaItem, including null, leaves the views untouched. The
     * photo branch resets the label styling that the area branch changes, so one marker view can
     * be rebound between item types.
     */
    public boolean refreshState() {
        boolean result = false;
        if (item instanceof PhotoItem) {
            PhotoItem photo = (PhotoItem) item;

            if (photo.isUploaded()) {
                contentLayout.setBackgroundNormalPressDisableIds(AppResources.DrawableRes2.markerUploadedNormal, 0,
                        AppResources.DrawableRes2.markerUploadedActive, 0, 0, 0);
                // With post detail, the label is shown and the thumbnail comes from the
                // controller's current camera bitmap instead of the item's own thumbnail.
                if (photo.hasPostDetail()) {
                    state = STATE_UPLOADED;
                    textContainer.setVisibility(View.VISIBLE);
                    thumbnailView.setThumbnail(CameraController.getInstance().getCurrentBitmap());
                } else {
                    state = STATE_UPLOADED;
                    thumbnailView.setThumbnail(item.getThumbnail());
                    textContainer.setVisibility(View.GONE);
                }
            } else {
                // Not uploaded: the body gets the pending background with its press state, the
                // item's thumbnail is shown, and the label is hidden.
                state = STATE_PENDING;
                thumbnailView.setThumbnail(item.getThumbnail());
                textContainer.setVisibility(View.GONE);
                contentLayout.setBackgroundNormalPressDisableIds(AppResources.DrawableRes2.markerPendingNormal, 0,
                        AppResources.DrawableRes2.markerPendingActive, 0, 0, 0);
            }
            titleView.setText("占领此地");
            textContainer.setBackgroundNormalIds(AppResources.DrawableRes2.markerLabelBackground, 0);
            titleView.setTextColorId(AppResources.ColorRes2.markerTextColor);
            titleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerTitleSize));
            subtitleView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            titleParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerTitleTop);

            // Focus is read from the map controller at refresh time, so a marker must be refreshed
            // again after focus moves for its size to follow.
            CameraFrameInfo current = CameraManager.getInstance().getMapController()
                    .getFocusedItem();
            if (current instanceof PhotoItem) {
                PhotoItem currentPhoto = (PhotoItem) current;
                // the selected marker is shown enlarged
                if (photo.getPostId() == currentPhoto.getPostId()) {
                    applyActiveLayout();
                    // Returns early and skips the default label margins below, because
                    // applyActiveLayout has already set them for the active size.
                    return true;
                }
            }

            titleParams.bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerTextSpacing);
            // Uses the body's current height rather than the default constant, so if the body was
            // left at the active size the label stays above the larger body.
            textContainerParams.bottomMargin = contentParams.height - CameraFrameInfo.BOTTOM_OFFSET;

        } else if (item instanceof AreaItem) {
            // Area items show text only: the body is hidden, the label drops to the bottom with no
            // margin, and the subtitle becomes visible with the area's title and subtitle.
            textContainer.setBackgroundNormalIds(AppResources.DrawableRes2.areaLabelBackground, 0);
            titleParams.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerTextSpacing);
            state = STATE_TEXT_ONLY;
            textContainer.setGravity(Gravity.CENTER);
            textContainerParams.bottomMargin = 0;
            AreaItem area = (AreaItem) item;

            contentLayout.setVisibility(View.GONE);
            textContainer.setVisibility(View.VISIBLE);
            titleView.setText(area.getInfo().title);
            subtitleView.setText(area.getInfo().subtitle);

            titleView.setTextColorId(AppResources.ColorRes2.areaTitleColor);
            titleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapMarkerTitleSize));

            subtitleView.setTextColorId(AppResources.ColorRes2.markerTextColor);
            subtitleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapAreaSubtitleSize));

            titleParams.bottomMargin = 0;
            subtitleView.setVisibility(View.VISIBLE);
        }
        return result;
    }

    /**
     * Stores the item before refreshing, since refreshState reads the field; the return value is
     * refreshState's.
     */
    public boolean setItem(CameraFrameInfo item) {
        this.item = item;
        return refreshState();
    }

    public CameraFrameInfo getItem() {
        return item;
    }

    /**
     * Resizes by mutating the attached LayoutParams and then calling requestLayout, without which
     * the new sizes would not be applied. Backgrounds are set here without press-state drawables.
     * The label margin is recomputed from the active height so the label stays above the enlarged
     * body.
     */
    public void applyActiveLayout() {
        if (state == STATE_UPLOADED) {
            contentLayout.setBackgroundNormalIds(AppResources.DrawableRes2.markerUploadedActive, 0);

        }
        if (state == STATE_PENDING) {
            contentLayout.setBackgroundNormalIds(AppResources.DrawableRes2.markerPendingActive, 0);
        }
        contentParams.width = getViewWidth(VIEW_MAIN, MODE_ACTIVE);
        contentParams.height = getViewHeight(VIEW_MAIN, MODE_ACTIVE);
        thumbnailParams.width = getViewWidth(VIEW_SUB, MODE_ACTIVE);
        thumbnailParams.height = getViewHeight(VIEW_SUB, MODE_ACTIVE);
        textContainerParams.bottomMargin = getViewHeight(VIEW_MAIN, MODE_ACTIVE)
                - CameraFrameInfo.BOTTOM_OFFSET;
        thumbnailParams.topMargin = getSpacing(MODE_ACTIVE);

        requestLayout();
    }

    /**
     * Mirrors applyActiveLayout with the default sizes and normal backgrounds; among the shown
     * methods, it is the only path that shrinks the body back after expansion.
     */
    public void applyDefaultLayout() {
        if (state == STATE_UPLOADED) {
            contentLayout.setBackgroundNormalIds(AppResources.DrawableRes2.markerUploadedNormal, 0);
        }
        if (state == STATE_PENDING) {
            contentLayout.setBackgroundNormalIds(AppResources.DrawableRes2.markerPendingNormal, 0);
        }
        contentParams.width = getViewWidth(VIEW_MAIN, MODE_DEFAULT);
        contentParams.height = getViewHeight(VIEW_MAIN, MODE_DEFAULT);
        thumbnailParams.width = getViewWidth(VIEW_SUB, MODE_DEFAULT);
        thumbnailParams.height = getViewHeight(VIEW_SUB, MODE_DEFAULT);
        textContainerParams.bottomMargin = getViewHeight(VIEW_MAIN, MODE_DEFAULT)
                - CameraFrameInfo.BOTTOM_OFFSET;
        thumbnailParams.topMargin = getSpacing(MODE_DEFAULT);
        requestLayout();
    }

    /** The map view's names of setItem, refreshState, applyActiveLayout and applyDefaultLayout. */
    public boolean bindItem(CameraFrameInfo item) {
        return setItem(item);
    }

    public boolean refreshView() {
        return refreshState();
    }

    public void expand() {
        applyActiveLayout();
    }

    public void collapse() {
        applyDefaultLayout();
    }
}
