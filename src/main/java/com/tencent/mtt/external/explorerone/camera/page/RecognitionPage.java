/*
 * Page filled by a PageTitleBar whose display follows the page lifecycle: it starts on active,
 * stops on deactive and is destroyed with the page. Its title and status bar color match the
 * camera container page.
 */
package com.tencent.mtt.external.explorerone.camera.page;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.CameraBasePage;
import com.tencent.mtt.external.explorerone.camera.CameraPageController;
import com.tencent.mtt.external.explorerone.camera.base.ui.list.PageTitleBar;
import com.quadevo.facechanger.AppResources;

public class RecognitionPage extends CameraBasePage
{
    private PageTitleBar recognitionView;

    public RecognitionPage(Context context, CameraPageController client)
    {
        super(context, client);
        initView();
    }

    private void initView()
    {
        // The bar gets this page as its host and fills the page's full width and height.
        recognitionView = new PageTitleBar(getContext(), this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recognitionView.setLayoutParams(params);
        addView(recognitionView);
    }

    @Override
    public void active()
    {
        super.active();
        if (recognitionView != null)
        {
            recognitionView.startDisplay();
        }
    }

    @Override
    public void deactive()
    {
        super.deactive();
        if (recognitionView != null)
        {
            recognitionView.stopDisplay();
        }
    }

    @Override
    public void destroy()
    {
        super.destroy();
        if (recognitionView != null)
        {
            recognitionView.destroy();
        }
    }

    @Override
    public int getStatusBarBgColor()
    {
        return ResourceUtils.getColor(AppResources.ColorRes2.camera_page_status_bar_bg);
    }

    @Override
    public String getPageTitle()
    {
        return "见识";
    }

    @Override
    public boolean onBackPressed()
    {
        // Adds nothing to the base behavior; back handling is the base page's.
        return super.onBackPressed();
    }
}
