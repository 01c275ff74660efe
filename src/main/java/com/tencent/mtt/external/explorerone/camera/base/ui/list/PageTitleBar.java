/*
 * Builds a page with a fixed-height title bar at the top, a GridRecyclerView filling the space
 * under it, and an edit bar. The edit bar is created on first request and overlays the top of the
 * list. The title bar holds a back button, a centered single-line title that ends in an ellipsis
 * when too long, and a one-pixel divider along its bottom. The list receives this bar so it can
 * open and close the edit bar, and startDisplay, stopDisplay and destroy forward to the list.
 * Clicking the back button sends the current browser page back.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.camera.page.RecognitionPage;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditBar;
import android.support.v7.widget.LinearLayoutManager;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;
import app.regions.ToolbarResIds;

public class PageTitleBar extends QBFrameLayout implements View.OnClickListener
{
    private static final int titleHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleBarHeight);
    public static final int editorHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.editBarHeight);
    private static final int iconWidth = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonSpacing);
    private static final int iconHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleBarHeight);
    private static final int iconPaddingLeft = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.startPadding);
    private static final int iconPaddingRight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.iconEndPadding);
    private Paint dividerPaint;

    private QBImageView backButton = null;
    private QBTextView titleText = null;
    private GridRecyclerView contentView = null;
    private RecognitionPage pageHost = null;
    private EditBar editor = null;
    private boolean displaying = false;

    public PageTitleBar(Context context, RecognitionPage page)
    {
        super(context);
        pageHost = page;
        setBackgroundNormalIds(0, AppResources.ColorRes2.pageBackgroundColor);
        initUI();
    }

    private void initUI()
    {
        dividerPaint = new Paint();
        QBFrameLayout titleBar = new QBFrameLayout(getContext())
        {
            @Override
            protected void dispatchDraw(Canvas canvas)
            {
                super.dispatchDraw(canvas);
                // The color is read on every draw, so a skin change shows without rebuilding the
                // bar.
                dividerPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.dividerColor));
                dividerPaint.setStrokeWidth(1);
                // Drawn on the last pixel row after the children, so it sits over them.
                canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, dividerPaint);
            }
        };
        // Full width at titleHeight, pinned to the top.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        fp.gravity = Gravity.TOP;
        addView(titleBar, fp);

        backButton = new QBImageView(getContext());
        backButton.setImageNormalPressIds(AppResources.DrawableRes2.backIcon, AppResources.ColorRes2.titleColor, 0, ToolbarResIds.toolbarIcon56);
        backButton.setOnClickListener(this);
        // onClick matches this id.
        backButton.setId(1);
        // The width covers the icon plus the left padding.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconWidth + iconPaddingLeft, iconHeight, 3.0f);
        backButton.setPadding(iconPaddingLeft, 0, iconPaddingRight, 0);
        titleBar.addView(backButton, lp);

        titleText = new QBTextView(getContext());
        titleText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.titleColor));
        titleText.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleTextSize));
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(ResourceUtils.getString(AppResources.StringRes.pageTitle));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        titleBar.addView(titleText, flp);

        // Passing this bar lets the list call showEditBar and hideEditBar.
        contentView = new GridRecyclerView(getContext(), pageHost, this);
        FrameLayout.LayoutParams gp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The top margin starts the list right under the title bar.
        gp.topMargin = titleHeight;
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        addView(contentView, gp);
    }

    public void destroy()
    {
        if(contentView != null)
        {
            contentView.release();
        }
    }

    public void showEditBar(int pos, String text)
    {
        // Created once and kept; later calls only make it visible and set new content.
        if(editor == null)
        {
            editor = new EditBar(getContext(), true);
            editor.setTextColorId(AppResources.ColorRes2.editBarTextColor);
            editor.setBackgroundNormalIds(0, AppResources.ColorRes2.pageBackgroundColor);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, editorHeight);
            // Added after the list and at the title bar's height, so it draws over the list's top.
            flp.topMargin = titleHeight;
            addView(editor, flp);
        }
        editor.setVisibility(View.VISIBLE);
        editor.setContent(pos, text);
    }

    public void hideEditBar()
    {
        if(editor != null)
        {
            // Hidden rather than removed, so the next showEditBar reuses it; before the first
            // show, this does nothing.
            editor.setVisibility(View.GONE);
        }
    }

    public void startDisplay()
    {
        // displaying is true after startDisplay and false after stopDisplay; repeated calls in the
        // same direction do nothing.
        if(!displaying)
        {
            displaying = true;
            if(contentView != null)
            {
                contentView.startDisplay();
            }
        }
    }

    public void stopDisplay()
    {
        if(displaying)
        {
            displaying = false;
            if(contentView != null)
            {
                contentView.stopDisplay();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        if(view != null)
        {
            switch(view.getId())
            {
                case 1:
                    // Any id other than 1 is ignored, and with no current page the click does
                    // nothing.
                    BrowserPage2 page = BrowserWindowManager.getInstance().getCurrentPage();
                    if(page != null)
                    {
                        page.back(false);
                    }
                    break;
            }
        }
    }
}
