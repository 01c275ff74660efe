/*
 * Vertical layout with a fixed 48dp header, holding an exit button and a centred title, above a
 * two-column template grid. The constructor builds the header, then the list and its adapter, and
 * only then loads the templates, because loading hands its items to that adapter. Templates come
 * from config string list 274 as pipe-separated six-field records, falling back to a built-in list
 * when that is null or empty. The exit button delegates to the owning FaceChangePage's exit().
 */
package com.tencent.mtt.video.editor.facechange2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.wup.WupConfigManager;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableGridRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;
import com.quadevo.facechanger.AppResources.ColorRes;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ViewConstructor"})
public class TemplateSelectView extends QBLinearLayout {
    private static final int headerHeight = ResourceUtils.dip2px(48);

    private final FaceChangePage listener;
    private QBFrameLayout headerContainer;
    private QBTextView exitButton;
    private QBTextView titleView;
    private EditableGridRecyclerView templateList;
    private TemplateListAdapter templateAdapter;
    private EditorAppContext pageContext = null;
    private EditorPageHost pageHost = null;

    public TemplateSelectView(Context context, FaceChangePage listener,
            EditorPageHost pageHost, EditorAppContext editorHost) {
        super(context);
        this.pageContext = editorHost;
        this.listener = listener;
        this.pageHost = pageHost;
        setOrientation(VERTICAL);
        initHeader(context);
        // Must run before loadTemplates, because templateAdapter is created here and loadTemplates
        // dereferences it.
        initList(context);
        loadTemplates();
    }

    // each entry: videoUrl|coverUrl|facePicUrl|title|colorType|videoId
    private void loadTemplates() {
        ArrayList<String> set = WupConfigManager.getInstance().getStringList(274);
        // The defaults are used only when the config list is null or has no entries; a list made
        // entirely of bad records produces an empty grid instead.
        if (set == null || set.size() == 0) {
            set = defaultTemplates();
        }
        List<TemplateListAdapter.TemplateItem> items = new ArrayList<TemplateListAdapter.TemplateItem>();
        for (String info : set) {
            if (!TextUtils.isEmpty(info)) {
                // The pipe is escaped because split takes a regex. Records with fewer than six
                // fields are skipped and extra fields are ignored. Because split drops trailing
                // empty strings, a record such as "a|b|c|d|0|" yields five fields and is skipped.
                String[] ss = info.split("\\|");
                if (ss.length >= 6) {
                    TemplateListAdapter.TemplateItem item = new TemplateListAdapter.TemplateItem();
                    item.videoUrl = ss[0];
                    item.coverUrl = ss[1];
                    item.facePicUrl = ss[2];
                    item.title = ss[3];
                    // The colour type is parsed with 0 passed as the default value.
                    item.colorType = StringUtils.parseInt(ss[4], 0);
                    item.videoId = ss[5];
                    items.add(item);
                }
            }
        }
        // The adapter keeps this same list and may insert its local-tile placeholder at index 0.
        templateAdapter.setTemplates(items);
    }

    private void initList(Context ctx) {
        // Two columns, matching the adapter's parity-based left and right holders.
        templateList = new EditableGridRecyclerView(ctx, 2);
        templateAdapter = new TemplateListAdapter(templateList, ctx, pageHost, pageContext);
        templateList.setAdapter(templateAdapter);
        templateList.setOverScrollEnabled(false);
        templateList.setEditMode(false, false);
        templateList.setPullRefreshEnabled(false);
        EditableRecyclerView.DividerConfig divider = new EditableRecyclerView.DividerConfig();
        divider.colorId = ToolbarResIds.toolbarIcon26;
        // The divider width equals itemSpacing, so it fills exactly the gap left by the holders'
        // half-spacing margins.
        divider.size = TemplateListAdapter.itemSpacing;
        divider.marginStart = 0;
        divider.marginEnd = 0;
        templateList.setDividerConfig(divider);
        templateList.setFooterEnabled(true);
        addView(templateList, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // Each record follows the field order loadTemplates expects: video url, cover url, face
    // picture url, title, colour type 0, and an id.
    private ArrayList<String> defaultTemplates() {
        ArrayList<String> temps = new ArrayList<String>();
        temps.add("http://video.example/browser/facechange/mould/tongxiangyu.mp4|"
                + "http://images.example/ArVrRes/tongxiangyu_fengmian.png|"
                + "http://images.example/ArVrRes/tongxiangyu1.png|佟湘玉诉苦|0|tmp1");
        temps.add("http://video.example/browser/facechange/mould/yy.mp4|"
                + "http://images.example/ArVrRes/yy_fengmian.png|"
                + "http://images.example/ArVrRes/yy1.png|爸爸你咋的了|0|tmp2");
        temps.add("http://video.example/browser/facechange/mould/saoqi.mp4|"
                + "http://images.example/ArVrRes/cover_saoqi.png|"
                + "http://images.example/ArVrRes/saoqi1.png|红衣哥教你做男人|0|tmp3");
        temps.add("http://video.example/browser/facechange/mould/pengyuyan.mp4|"
                + "http://images.example/ArVrRes/cover_pengyuyan.png|"
                + "http://images.example/ArVrRes/pengyuyan1.png|彭于晏请你喝水|0|tmp4");
        temps.add("http://video.example/browser/facechange/mould/erkang.mp4|"
                + "http://images.example/ArVrRes/cover_erkang.png|"
                + "http://images.example/ArVrRes/erkang1.png|尔康失去了什么|0|tmp5");
        temps.add("http://video.example/browser/facechange/mould/duzi.mp4|"
                + "http://images.example/ArVrRes/cover_duzi.png|"
                + "http://images.example/ArVrRes/duzi1.png|犊子的正确用法|0|tmp6");
        return temps;
    }

    private void initHeader(Context ctx) {
        headerContainer = new QBFrameLayout(ctx, false);
        headerContainer.setBackgroundIds(0, ToolbarResIds.toolbarIcon05);
        headerContainer.setNightMaskEnabled(true);
        LinearLayout.LayoutParams contParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        addView(headerContainer, contParams);

        exitButton = new QBTextView(ctx, false);
        exitButton.setTextColorIds(ToolbarResIds.toolbarIcon01,
                ColorRes.accentColor);
        exitButton
                .setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon166));
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setText("退出");
        exitButton.setTextBold(true);
        // The click listener is bound once during header setup; it refers to the final listener
        // field, which is already set by the constructor.
        bindExitButton();
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.gravity = Gravity.CENTER_VERTICAL;
        leftParams.leftMargin = ResourceUtils.dip2px(20);
        headerContainer.addView(exitButton, leftParams);

        titleView = new QBTextView(ctx, false);
        titleView.setTextColorId(ToolbarResIds.toolbarIcon01);
        titleView.setTextSizePx(ResourceUtils.dip2px(20));
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("换脸模板");
        titleView.setTextBold(true);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        headerContainer.addView(titleView, titleParams);
    }

    private void bindExitButton() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owning page's exit() is what actually leaves, by starting the play-select
                // activity.
                if (listener != null) {
                    listener.exit();
                }
            }
        });
    }
}
