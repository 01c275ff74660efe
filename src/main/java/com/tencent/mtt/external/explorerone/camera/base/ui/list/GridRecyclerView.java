/*
 * A list backed by a GridAnimator adapter that paints a background layer before its children.
 * dispatchDraw picks one of three layers. When the content is taller than the view, it fills any
 * bottom strip lying past the content's end. When there are no children and the grid is visible,
 * it repeats a placeholder row of two bars and a square down the view. Otherwise it fills the area
 * below the content. startDisplay, stopDisplay and release pass lifecycle calls to the animator
 * and report states 3, 4 and 5 through notifyState. showEditor and hideEditor open or close the
 * title bar's edit bar and shift the grid by its height.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.explorerone.camera.page.RecognitionPage;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.quadevo.facechanger.AppResources;
import app.regions.ToolbarResIds;

public class GridRecyclerView extends EditableRecyclerView
{
    /**
     * Every dimension here is read once, when the class is initialized.
     */
    public static final int itemWidth = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gridItemWidth);
    private static final int rowSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gridRowHeight);
    private static final int markerHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gridMarkerHeight);
    private static final int markerWidth = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gridMarkerWidth);
    private static final int markerRightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonSpacing);
    private static final int markerTop = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonSpacing);
    private static final int lineHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gridLineHeight);
    private static final int lineLeft = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonSpacing);
    private static final int firstLineTop = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.startPadding);
    private static final int secondLineTop = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gridSecondLineTop);
    /**
     * Right-side space the first bar leaves for the square, its margin and one more commonSpacing;
     * the second bar leaves extra room and so ends sooner.
     */
    private static final int firstLineInset = markerWidth + markerRightMargin + ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonSpacing);
    private static final int secondLineInset = firstLineInset + ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gridSecondLineInset);
    private Paint backgroundPaint = null;
    private boolean gridVisible = true;
    private int gridAlpha = 255;
    /**
     * editorHeight while the edit bar is shown, otherwise 0.
     */
    private int gridOffset = 0;
    private Paint gridPaint = null;
    GridAnimator animator = null;
    PageTitleBar titleBar = null;
    int offsetX = 0;
    int offsetY = 0;
    int spacing = 0;
    private RecognitionPage pageHost;

    public GridRecyclerView(Context context, RecognitionPage page, PageTitleBar titleBar)
    {
        super(context);
        pageHost = page;
        this.titleBar = titleBar;
        // Field initializers have already run, so spacing is still 0 here.
        animator = new GridAnimator(this, false, spacing);
        setScrollbarEnabled(true);
        setHeaderEnabled(true);
        setFooterEnabled(true, true);
        setEditEnabled(false);
        setDragEnabled(false);
        initPaints();
        updateGridAlpha();
        setAdapter(animator);
    }

    private void drawGridLines(Canvas canvas, int yOffset)
    {
        // Example: with width 720 and firstLineInset 60, the first bar runs from lineLeft to x
        // 660, and yOffset moves the whole row down.
        gridPaint.setAlpha(gridAlpha);
        // 第一条横线
        canvas.drawRect(lineLeft, firstLineTop + yOffset, getWidth() - firstLineInset, firstLineTop + yOffset + lineHeight, gridPaint);
        // 第二条横线
        canvas.drawRect(lineLeft, secondLineTop + yOffset, getWidth() - secondLineInset, secondLineTop + yOffset + lineHeight, gridPaint);
        // 右侧方块
        canvas.drawRect(getWidth() - markerWidth - markerRightMargin, markerTop + yOffset, getWidth() - markerRightMargin,markerTop + yOffset + markerHeight, gridPaint);
    }

    private void initPaints()
    {
        setThemeColors(ResourceUtils.getColor(AppResources.ColorRes2.listThemeColor), ResourceUtils.getColor(ToolbarResIds.toolbarIcon46), ResourceUtils.getColor(ToolbarResIds.toolbarIcon46));
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.pageBackgroundColor));
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.gridLineColor));
    }

    private void updateGridAlpha()
    {
        // Every skin gets alpha 13 of 255 except wallpaper_dark, which gets 204.
        gridAlpha = 13;
        SettingConfig.ensureLoaded();
        String skinId = SettingConfig.getSkinName();
        if(TextUtils.equals(skinId,"lsjd"))
        {
            gridAlpha = 13;
        }
        else if(TextUtils.equals(skinId, "night_mode"))
        {
            gridAlpha = 13;
        }
        else if(TextUtils.equals(skinId, "wallpaper_dark"))
        {
            gridAlpha = 204;
        }
        else if(TextUtils.equals(skinId, "wallpaper_light"))
        {
            gridAlpha = 13;
        }
    }

    public void stopDisplay()
    {
        // The animator stops before state 4 is reported.
        if(animator != null)
        {
            animator.onStop();
        }
        notifyState(4);
    }


    public void release()
    {
        // State 5 is reported before the animator is destroyed and the page reference is dropped.
        notifyState(5);
        if(animator != null)
        {
            animator.onDestroy();
        }
        if(pageHost != null)
        {
            pageHost = null;
        }
    }

    /**
     * Replaces fling handling with nothing.
     */
    @Override
    protected void onFling(float velocity, int time)
    {
    }

    public void showEditor(int pos, String text)
    {
        titleBar.showEditBar(pos, text);
        // Moves the placeholder grid below the edit bar; invalidate redraws it at the new offset.
        gridOffset = PageTitleBar.editorHeight;
        invalidate();
    }


    public void onAnimationTick(long time)
    {

    }

    public void setGridVisible(boolean isVisible)
    {
        // There is no invalidate here, so the change shows on the next redraw.
        gridVisible = isVisible;
    }

    public void startDisplay()
    {
        if(animator != null)
        {
            animator.onStart();
        }
        notifyState(3);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if(getContentHeight() > getHeight())
        {
            // Example: contentHeight 1500, height 1000 and offsetY 600 give an overlap of 100, so
            // the bottom 100 px past the content's end are filled.
            int overlap = getOffsetY() + getHeight() - getContentHeight();
            if(overlap > 0)
            {
                canvas.drawRect(0, getHeight() - overlap, getWidth(), getHeight(), backgroundPaint);
            }
        }
        else if(gridVisible && getChildCount() == 0)
        {
            // Ceiling division, so a partial last row is still drawn: height 1000 and rowSpacing
            // 240 give 5 rows. rowSpacing must be positive.
            int rows = (getHeight() + rowSpacing - 1) / rowSpacing;
            int yOffset = gridOffset;
            for(int i = 0; i < rows; i++)
            {
                drawGridLines(canvas, yOffset);
                yOffset += rowSpacing;
            }
        }
        else
        {
            // Here the content is no taller than the view, so this fills from its end to the
            // bottom.
            canvas.drawRect(0, getContentHeight(), getWidth(), getHeight(), backgroundPaint);
        }
        // Drawn last, so children cover the layers painted above.
        super.dispatchDraw(canvas);
    }

    public void hideEditor()
    {
        titleBar.hideEditBar();
        gridOffset = 0;
        invalidate();
    }

    @Override
    protected void onScrollEnd()
    {
    }

    @Override
    public void switchSkin()
    {
        // Alpha and background color are refreshed before state 2 and the superclass switch;
        // postInvalidate then schedules the redraw and may be called off the UI thread.
        updateGridAlpha();
        backgroundPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.pageBackgroundColor));
        notifyState(2);
        super.switchSkin();
        postInvalidate();
    }

    @Override
    public void restoreScrollPosition()
    {
        if(scrollState != null)
        {
            // The first two entries serve as the position and the pixel offset; with no saved
            // state, nothing moves.
            int[] offset = scrollState.getPositionOffset(0);
            scrollToPositionWithOffset(offset[0], offset[1]);
        }
    }

}
