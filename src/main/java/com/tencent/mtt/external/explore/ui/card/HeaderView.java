/*
 * Draws the card's header as a horizontally centered row plus a close button pinned to the right.
 * The row shows the parent entity's icon, then either the tag framed by two separator images or a
 * single arrow image, then the entity's own icon. Icons come from an EntityViewFactory that is
 * built on first use. Each icon is bound to its entity when the created view implements
 * EntityViewListener. Taps on the row and on the close button are recorded with StatManager. The
 * close button also sends a framework message through the IFrameworkDelegate service taken from
 * QBContext.
 */
package com.tencent.mtt.external.explore.ui.card;

import app.regions.SettingResIds;
import app.regions.ToolbarResIds;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.explore.common.EntityViewFactory;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.data.EntityItemInfo;
import com.tencent.mtt.external.explore.ui.base.EntityViewListener;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.AppResources;

public class HeaderView extends QBFrameLayout {
    /**
     * Sizes are read once, when the class loads, and shared by all instances.
     */
    private static final int edgeMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerEdgeMargin);
    private static final int sideMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerSideMargin);
    private static final int iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerIconSize);
    /**
     * Holds the row that bindContent clears and rebuilds.
     */
    QBLinearLayout contentLayout = null;
    QBImageView closeButton = null;
    private EntityViewFactory iconProvider = null;

    public HeaderView(Context context, EntityInfo def) {
        super(context);
        setupViews(def);
    }

    /**
     * The row is added before the close button, so where they overlap the close button draws on
     * top. bindContent must run after contentLayout exists because it adds children to it.
     */
    private void setupViews(EntityInfo def) {
        contentLayout = new QBLinearLayout(getContext());
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatManager.getInstance().statUserAction("BWTSZ_4_4");
            }
        });
        contentLayout.setOrientation(QBLinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(contentLayout, params);

        bindContent(def);

        closeButton = new QBImageView(getContext());
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatManager.getInstance().statUserAction("BWTSZ_4_1");
                // The statistic is recorded before the framework message is sent; the message
                // arguments are fixed values.
                QBContext.getInstance().getService(IFrameworkDelegate.class).handleMttMessage(5, 0, 0, null, 0);
            }
        });

        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeButton.setPadding(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonMargin), 0,
                ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonMargin), 0);

        closeButton.setImageStateIds(SettingResIds.settingIcon06, AppResources.ColorRes2.closeIconColor, 0,
                ToolbarResIds.toolbarIcon56);
        closeButton.setId(0);
        addView(closeButton, params1);
    }

    /**
     * A null entity leaves the row empty. Otherwise the old children are removed first, so
     * repeated calls do not stack. For example, a parent plus the tag "pet" gives five children:
     * parent icon, separator, text, separator, entity icon. With no parent and no tag there are
     * two: arrow, entity icon.
     */
    private void bindContent(EntityInfo def) {
        if (def != null) {
            contentLayout.removeAllViews();
            EntityInfo parent = def.getParent();

            if (null != parent) {
                // createIcon returns null when the entity has no item info, and addView rejects a
                // null child, so a parent passed here must carry item info.
                View viewIcon = createIcon(parent);
                LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(iconSize,
                        iconSize);
                viewParam.gravity = Gravity.CENTER_VERTICAL;
                contentLayout.addView(viewIcon, viewParam);
            }
            String tag = def.getTag();
            // TextUtils.isEmpty treats null and "" the same, so either one takes the arrow branch.
            if (!TextUtils.isEmpty(tag)) {
                QBImageView qbImageView = new QBImageView(getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonMargin), LayoutParams.WRAP_CONTENT);
                param.gravity = Gravity.CENTER_VERTICAL;
                param.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerItemMargin);
                qbImageView.setImageResIds(AppResources.DrawableRes.headerSeparator, 0);
                contentLayout.addView(qbImageView, param);

                QBTextView textView = new QBTextView(getContext());
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                viewParam.gravity = Gravity.CENTER_VERTICAL;
                viewParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerItemMargin);
                textView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.headerTagColor));
                textView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerTagTextSize));
                textView.setText(tag);
                contentLayout.addView(textView, viewParam);

                qbImageView = new QBImageView(getContext());
                param = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonMargin),
                        LayoutParams.WRAP_CONTENT);
                param.gravity = Gravity.CENTER_VERTICAL;
                param.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerItemMargin);
                qbImageView.setImageResIds(AppResources.DrawableRes.headerSeparator, 0);

                contentLayout.addView(qbImageView, param);
            } else {
                // The arrow gets equal padding and equal margins on both sides, so it sits
                // centered between the two icons.
                QBImageView qbImageView = new QBImageView(getContext());
                qbImageView.setPadding(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerArrowPadding), 0,
                        ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerArrowPadding), 0);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonMargin), LayoutParams.WRAP_CONTENT);
                param.gravity = Gravity.CENTER_VERTICAL;
                param.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerItemMargin);
                param.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerItemMargin);
                qbImageView.setImageResIds(AppResources.DrawableRes.headerArrow, 0);
                contentLayout.addView(qbImageView, param);
            }

            // The entity's own icon is always placed last, after either the tag group or the
            // arrow.
            View viewIcon = createIcon(def);
            LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(iconSize, iconSize);
            viewParam.gravity = Gravity.CENTER_VERTICAL;
            contentLayout.addView(viewIcon, viewParam);
        }
    }

    /**
     * Returns null when the model or its item info is null. Otherwise the view type picks the
     * view, and half the icon size is passed along; for example, an iconSize of 40 px passes 20.
     * The factory is created once and reused for both icons.
     */
    private View createIcon(EntityInfo model) {
        View viewRet = null;
        if (null != model) {
            EntityItemInfo itemInfo = model.getItemInfo();
            if (null != itemInfo) {
                if (null == iconProvider) {
                    EntityViewFactory.Builder builder = new EntityViewFactory.Builder();
                    iconProvider = builder.build();
                }
                viewRet = iconProvider.createView(getContext(), itemInfo.getViewType(), iconSize / 2);
                if (null != viewRet && viewRet instanceof EntityViewListener) {
                    ((EntityViewListener) viewRet).bindEntity(model, true);
                }
            }
        }
        return viewRet;
    }
}
