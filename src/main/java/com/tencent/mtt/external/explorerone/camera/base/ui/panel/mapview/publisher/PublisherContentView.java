/*
 * Wraps the content view that a CirclePublisher supplies, adding it to this layout at full width
 * and height over a toolbar background resource.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.regions.ToolbarResIds;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.CirclePublisher;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

import java.util.ArrayList;

public class PublisherContentView extends QBLinearLayout {
    private QBLinearLayout contentView;
    private CirclePublisher publisher;

    public PublisherContentView(final Context context, String circleid, ArrayList<Integer> supportTypes, CirclePublisher publisher) {
        super(context);
        
        // Must be assigned before setupView, which asks this publisher for the content view.
        this.publisher = publisher;

        setupView( circleid, supportTypes);
    }


    private void setupView(String circleId, ArrayList<Integer> supportTypes) {
        setBackgroundNormalIds(QBViewResourceManager.NONE, ToolbarResIds.toolbarIcon46);
        // The view comes from the publisher and this layout becomes its parent, so it must not
        // already be attached elsewhere, or addView throws.
        contentView = publisher.getContentView();
        contentView.setId(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        addView(contentView);
    }


    public void onShow() {

    }


}
