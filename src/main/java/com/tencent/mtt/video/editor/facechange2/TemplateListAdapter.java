/*
 * Adapter for the two-column template grid. Items arrive through setTemplates; when the
 * "ANDROID_CHANGE_FACE_LOCAL" preference is "1" (the default), a blank placeholder is inserted at
 * position 0 and drawn as a local-pick tile instead of a template. The remaining positions
 * alternate between left and right column holders by parity. Tapping a template's thumbnail builds
 * a Bundle from its item, opens the page that EditorPageFactory creates through the page host, and
 * reports stats. One footer shows a line of text below the list.
 */
package com.tencent.mtt.video.editor.facechange2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.EditorPage;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;
import com.tencent.mtt.video.editor.facemerge.EditorPageFactory;
import com.quadevo.facechanger.AppResources.DrawableRes2;

import java.util.ArrayList;
import java.util.List;

public class TemplateListAdapter extends EditableRecyclerAdapter {

    /**
     * Package-visible because TemplateSelectView also uses it for the divider size. Each holder
     * puts half of it on its inner side, so together the two columns are separated by the full
     * spacing.
     */
    static final int itemSpacing = ResourceUtils
            .getDimensionPixelSize(MenuResIds.menuIcon03);
    private static final int itemWidth = ResourceUtils.dip2px(134);
    private static final int imageHeight = ResourceUtils
            .getDimensionPixelSize(MenuResIds.menuIcon31);
    private static final int footerHeight = ResourceUtils.dip2px(32);
    /**
     * Static, so it is shared by every adapter instance and holds whatever the most recently
     * constructed adapter read.
     */
    private static boolean showLocalPick;

    private final Context context;
    private List<TemplateItem> templates = new ArrayList<TemplateItem>();
    private EditorPageHost pageHost = null;
    private EditorAppContext editorHost = null;

    TemplateListAdapter(EditableRecyclerView cv, Context ctx,
            EditorPageHost host, EditorAppContext aHost) {
        super(cv);
        context = ctx;
        pageHost = host;
        editorHost = aHost;
        String localPick = AppPreferences.getInstance().getString("ANDROID_CHANGE_FACE_LOCAL", "1");
        // Any value other than exactly "1", including an empty string, hides the local-pick tile.
        showLocalPick = TextUtils.equals(localPick, "1") ? true : false;
    }

    @Override
    public int getItemCount() {
        // Before setTemplates is called, or after it is given an empty list with the tile
        // disabled, the count is 1 when the tile is enabled and 0 otherwise. Once the placeholder
        // has been inserted it is included in templates.size().
        if (templates != null && templates.size() > 0) {
            return templates.size();
        } else {
            return showLocalPick ? 1 : 0;
        }
    }

    @Override
    public boolean hasFooter() {
        return true;
    }

    @Override
    public int getFooterCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 is the local tile, type 2 an even position (left column) and type 3 an odd one
        // (right column). With the tile at 0, the first template at 1 is type 3 and the next at 2
        // is type 2, which matches the grid's column order.
        if (showLocalPick && i == 0) {
            return 1;
        } else {
            return (i % 2 == 0) ? 2 : 3;
        }
    }

    @Override
    public EditableViewHolder createViewHolder(ViewGroup parent, int vt) {
        if (vt == 1) {
            // The local tile is only ever at position 0, the left column, so it is always
            // left-aligned.
            return new LocalPickHolder(context, true);
        } else {
            return new TemplateItemHolder(context, vt == 2);
        }
    }

    @Override
    public void bindViewHolder(EditableViewHolder holder, int i, int flags) {
        // Position 0 then holds the blank placeholder item, so there is nothing to bind.
        if (showLocalPick && i == 0) {
            return;
        }
        // Guards against a count larger than the list, for example the single local-tile count
        // before any templates have been set.
        if (this.templates != null && i < this.templates.size()) {
            if (holder instanceof TemplateItemHolder) {
                ((TemplateItemHolder) holder).bindTemplate(this.templates
                        .get(i));
            }
        }
    }

    void setTemplates(List<TemplateItem> list) {
        // The caller's list is adopted, not copied, and is changed in place by the insert, so it
        // must be mutable. Passing the same list a second time would add a second placeholder.
        templates = list;
        if (showLocalPick) {
            templates.add(0, new TemplateItem());
        }
        notifyDataChanged();
    }

    @Override
    public int getItemSpacing(int section) {
        return itemSpacing;
    }

    @Override
    public int getFooterHeight(int section) {
        return footerHeight;
    }

    @Override
    public int getItemSize(int section) {
        // The grid uses this as each cell's size; the value is the fixed 134dp width.
        return itemWidth;
    }

    @Override
    public View createFooterView(int section) {
        QBTextView view = new QBTextView(context, false);
        view.setTextSizePx(ResourceUtils.dip2px(12));
        view.setTextColorId(ToolbarResIds.toolbarIcon04);
        view.setGravity(Gravity.CENTER);
        view.setText("视频模板由用户提供");
        // Its height is the same footerHeight that getFooterHeight reports, so the measured footer
        // and its view agree.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        view.setLayoutParams(params);
        return view;
    }

    class TemplateItemHolder extends EditableViewHolder {
        private final int padding = ResourceUtils
                .getDimensionPixelSize(MenuResIds.menuIcon05);
        private final UrlImageView thumbnail;
        private final QBTextView titleView;

        TemplateItemHolder(Context ctx, boolean leftAlign) {
            QBRelativeLayout item = new QBRelativeLayout(ctx, false);
            item.setBackgroundIds(0, ToolbarResIds.toolbarIcon02);
            item.setGravity(Gravity.CENTER);
            // A left-column cell has no outer margin and half the spacing on its right; a
            // right-column cell is the mirror image.
            if (leftAlign) {
                this.leftMargin = 0;
                this.rightMargin = itemSpacing / 2;
            } else {
                this.rightMargin = 0;
                this.leftMargin = itemSpacing / 2;
            }

            thumbnail = new UrlImageView(ctx, false);
            thumbnail.setImageNightMaskEnabled(true);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            QBImageView bgView = new QBImageView(ctx);
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
            // The mask is imageHeight tall and aligned to the bottom. Because it is added after
            // the thumbnail it draws over the image, and the title, added last, draws over the
            // mask.
            bgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bgView.setImageIds(DrawableRes2.titleMask, 0);

            titleView = new QBTextView(ctx, false);
            titleView.setTextColorId(ToolbarResIds.toolbarIcon05);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSizePx(ResourceUtils.dip2px(12));
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textParams.setMargins(padding, padding, padding, padding);

            item.addView(thumbnail, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            item.addView(bgView, bgParams);
            item.addView(titleView, textParams);

            itemView = item;
        }

        void bindTemplate(final TemplateItem item) {
            thumbnail.setUrl(item.coverUrl);
            titleView.setText(item.title);
            // The listener is set on the thumbnail, not the whole cell. Rebinding replaces it, so
            // a recycled holder always opens the item it currently shows.
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bundle carries this item's face picture url, video url, colour type and
                    // video id to the page factory.
                    Bundle params = new Bundle();
                    params.putString("key_face_pic_url", item.facePicUrl);
                    params.putString("key_remote_video_url", item.videoUrl);
                    params.putInt("key_color_type", item.colorType);
                    params.putString("key_video_id", item.videoId);
                    EditorPage next = EditorPageFactory.getInstance()
                            .createPage(context, params, editorHost);
                    // The page is created before it is handed to the host; for pages like
                    // FaceChangePage, create() is what builds the content view the host will show.
                    next.create();
                    pageHost.openPage(next);
                    StatManager.getInstance().reportEvent("AWSP118");
                    // Two events are sent: one counts every template open and one is keyed by the
                    // template's video id.
                    StatManager.getInstance().reportEvent("AWSP118_" + item.videoId);
                }
            });
        }

    }
    class LocalPickHolder extends EditableViewHolder {
        LocalPickHolder(Context ctx, boolean leftAlign) {
            QBLinearLayout item = new QBLinearLayout(ctx, false);
            item.setBackgroundNormalIds(0, ToolbarResIds.toolbarIcon06);
            item.setGravity(Gravity.CENTER);
            item.setOrientation(LinearLayout.VERTICAL);
            if (leftAlign) {
                this.leftMargin = 0;
                this.rightMargin = itemSpacing / 2;
            } else {
                this.rightMargin = 0;
                this.leftMargin = itemSpacing / 2;
            }

            QBImageView imageView = new QBImageView(ctx, false);
            imageView.setNightMaskEnabled(true);
            imageView.setImageDrawable(ResourceUtils.getDrawable(DrawableRes2.localPickIcon));

            QBTextView titleView = new QBTextView(ctx, false);
            titleView.setTextColorId(ToolbarResIds.toolbarIcon05);
            titleView.setText("从本地选择模板");

            item.addView(imageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            itemView = item;
        }
    }

    /**
     * One parsed template record. The placeholder added for the local tile leaves every field null
     * or 0.
     */
    static class TemplateItem {
        String  videoUrl;
        String  coverUrl;
        String  facePicUrl;
        String  title;
        int     colorType;
        String  videoId;
    }
}
