/*
 * Builds the bottom tab strip of the media editor, with album, photo, video and face-swap tabs.
 * Which tabs appear depends on the supportTypes string, the new-editor switch and a stored
 * preference. Each tab is created with a numeric id (1 album, 2 photo, 3 video, 4 face swap) and
 * an anchor, and is added to an inner AnchorLayout in creation order. Through the TabPage methods,
 * the host can read that inner layout with getView, highlight one tab by id with setTab, and share
 * one click listener among all created tabs.
 */
package com.tencent.mtt.video.editor.app.shoot;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.widget.TabItemView;
import com.tencent.mtt.uifw2.base.ui.widget.anchor.AnchorLayout;
import com.tencent.mtt.uifw2.base.ui.widget.anchor.AnchorLayout.Anchor;
import com.tencent.mtt.video.editor.app.EditorAppManager;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;

import java.util.ArrayList;

public class MediaTabBar extends AnchorLayout implements TabPage {
    TabItemView albumTab = null;
    TabItemView photoTab = null;
    TabItemView videoTab = null;
    TabItemView faceSwapTab = null;

    private OnClickListener tabClickListener;
    private FrameLayout.LayoutParams containerParams;
    AnchorLayout tabContainer = null;

    /**
     * Holds the created tabs in creation order; setTab walks this list.
     */
    ArrayList<TabItemView> tabs = new ArrayList<TabItemView>();

    /**
     * The anchor fields are passed to createTab as each tab's placement inside tabContainer, and
     * each branch of the constructor uses a different combination of them.
     */
    public Anchor albumAnchor;
    public Anchor cameraAnchor;
    public Anchor photoAnchor;
    public Anchor videoAnchor;
    public Anchor videoAnchor2;
    public Anchor faceSwapAnchor;
    public Anchor photoAnchorOnly;
    public Anchor albumAnchorFull;
    public Anchor albumAnchorOnly;

    public MediaTabBar(Context context, String supportTypes) {
        super(context);
        AnchorLayout.attachSkin(context, this, "com.tencent.mtt.video.editor");
        containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(44));
        containerParams.gravity = Gravity.BOTTOM;
        tabContainer = new AnchorLayout(context);
        tabContainer.setLayoutParams(containerParams);

        // The preference defaults to "1". The face-swap tab is shown only when the value is "1"
        // and the new editor is off.
        String faceSwap = AppPreferences.getInstance().getString("ANDROID_CHANGE_FACE_TAB", "1");

        // Matching is by substring. A string with both "image" and "video" gets three or four
        // tabs, "image" alone gets album and photo, and anything else gets album, video and
        // possibly face swap.
        if (supportTypes.contains("image") && supportTypes.contains("video")) {
            if (EditorAppManager.getInstance().isNewEditorEnabled() || !TextUtils.equals(faceSwap, "1")) {
                albumTab = createTab("相册", 1, albumAnchorFull);
                photoTab = createTab("拍照", 2, cameraAnchor);
                videoTab = createTab("摄像", 3, videoAnchor);
            } else {
                albumTab = createTab("相册", 1, albumAnchor);
                photoTab = createTab("拍照", 2, photoAnchor);
                videoTab = createTab("摄像", 3, videoAnchor2);
                faceSwapTab = createTab("换脸", 4, faceSwapAnchor);

            }
        }
        else if (supportTypes.contains("image")) {
            albumTab = createTab("相册", 1, albumAnchorOnly);
            photoTab = createTab("拍照", 2, photoAnchorOnly);
        }
        else {
            if (EditorAppManager.getInstance().isNewEditorEnabled() || !TextUtils.equals(faceSwap, "1")) {
                albumTab = createTab("相册", 1, albumAnchorOnly);
                videoTab = createTab("摄像", 3, photoAnchorOnly);
            }
            else {
                albumTab = createTab("相册", 1, albumAnchorFull);
                videoTab = createTab("摄像", 3, cameraAnchor);
                faceSwapTab = createTab("换脸", 4, videoAnchor);
            }
        }
    }

    /**
     * Each label is fixed at 50dp wide and centred, and the tab's id is what setTab and click
     * handlers use to tell tabs apart.
     */
    private TabItemView createTab(String label, int id, Anchor startAnchor) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ResourceUtils.dip2px(50), LinearLayout.LayoutParams.WRAP_CONTENT);
        TabItemView tab = new TabItemView(getContext(), 4);
        tab.setSpacing(ResourceUtils.dip2px(3));
        tab.label.setTextSize(ResourceUtils.dip2px(14));
        tab.label.setTextColor(0xFFFFFFFF);
        tab.label.setText(label);
        tab.setId(id);
        tab.label.setLayoutParams(p);
        tab.label.setGravity(Gravity.CENTER);
        tab.label.setShadowParams(1.5f, 0, 2, 0xFF181818);
        tab.label.setBold(true);


        // The indicator's existing layout params object is resized in place to 12 by 3dp rather
        // than being replaced.
        LinearLayout.LayoutParams ip = (LinearLayout.LayoutParams)tab.indicator.getLayoutParams();
        tab.indicator.setImage(DrawableRes2.tabIndicator, ColorRes2.iconColor);
        ip.width = ResourceUtils.dip2px(12);
        ip.height = ResourceUtils.dip2px(3);

        tabs.add(tab);
        tabContainer.addView(tab, startAnchor);
        return tab;
    }

    @Override
    public void setTab(int id) {
        // The matching tab gets a visible indicator and fake-bold text, and every other tab's
        // indicator is INVISIBLE, so it still keeps its space. An id with no tab leaves all
        // indicators hidden.
        for (TabItemView tab : tabs) {
            if (id == tab.getId()) {
                tab.indicator.setVisibility(VISIBLE);
                tab.label.getPaint().setFakeBoldText(true);
            } else {
                tab.indicator.setVisibility(INVISIBLE);
                tab.label.getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    public void setClickListener(OnClickListener listener) {
        tabClickListener = listener;
        // Every constructor branch creates albumTab, so only the other tabs need null checks.
        albumTab.setOnClickListener(listener);
        if (photoTab != null) {
            photoTab.setOnClickListener(listener);
        }
        if (videoTab != null) {
            videoTab.setOnClickListener(listener);
        }
        if (faceSwapTab != null) {
            faceSwapTab.setOnClickListener(listener);
        }
    }

    @Override
    public View getView() {
        // Returns the inner tab container, not this layout, so the host places tabContainer with
        // its 44dp bottom-aligned params.
        return tabContainer;
    }
}
