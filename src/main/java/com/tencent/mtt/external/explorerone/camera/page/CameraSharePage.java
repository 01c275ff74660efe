/*
 * Builds a full-screen black page that holds one share card and a share button along the bottom,
 * then turns that card into a PNG and hands it to the share service. The constructor chooses the
 * card from one of two sources and sizes it: the map's focused photo post (when the url's index
 * parameter is "1") or the camera panel's first result. share() needs the card to be laid out,
 * because it reads the card's measured width and height. postText is set only for the post card,
 * so template cards are shared without a title.
 */
package com.tencent.mtt.external.explorerone.camera.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.share.facade.IShare;
import com.tencent.mtt.browser.share.facade.ShareBundle;
import com.tencent.mtt.external.explorerone.camera.CameraBasePage;
import com.tencent.mtt.external.explorerone.camera.CameraPageController;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.CirclePostCardView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.MapPostItem;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.share.CameraShareTemplateStyle10;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.share.ShareCardCompactView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.share.ShareCardLargeView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.share.SharePanelListener;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.share.SharePanelView;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;
import com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo;
import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;
import com.tencent.mtt.external.explorerone.camera.model.CardData;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

import java.io.File;
import java.io.FileOutputStream;

/**
 * qb://camera/share: the share card of the camera panel's current result (famous text 10,
 * product 2, award 12), with a button that sends the card's picture through the share service.
 * qb://camera/share?index=1 (the map's ⋮ → 分享) shares the map's focused post the same way, its
 * card's picture, at the size it has in the map's card list, with the post's text.
 */
public class CameraSharePage extends CameraBasePage implements SharePanelListener {
    /**
     * The card being shared. It stays null when neither branch matches, which disables the button
     * and makes share() return false.
     */
    private View card;
    private String postText;
    private final QBTextView shareButton;

    public CameraSharePage(Context context, CameraPageController controller, String url) {
        super(context, controller);
        setBackgroundColor(Color.BLACK);
        // Template cards take four fifths of the screen width at a 672:980 aspect: on a 1080 px
        // wide screen, width is 864 and height is 864 * 980 / 672 = 1260.
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int height = width * 980 / 672;
        CameraPanel panel = CameraController.getInstance().getCameraPanel();
        CardData current = panel.getCurrentCard();
        // Only the first result of the panel's current card counts. This is null when there is no
        // current card or the card has no results.
        CardData2 result = current != null && !current.results.isEmpty() ? current.results.get(0) : null;
        CameraFrameInfo focused = CameraManager.getInstance().getFrameStore().getFocusedItem();
        // The post path needs both the index parameter and a focused PhotoItem; otherwise the page
        // falls back to the panel result.
        if ("1".equals(UrlUtils.getUrlParamValue(url, "index")) && focused instanceof PhotoItem) {
            PhotoItem photo = (PhotoItem) focused;
            MapPostItem post = new MapPostItem();
            post.setPostData(photo, photo.postDetail);
            // The post card spans the full screen width and takes the height its MapPostItem
            // reports, so it has the same size as in the map's card list.
            width = ViewUtils.fromScreenWidth(1);
            height = post.getHeight();
            CirclePostCardView postCard = new CirclePostCardView(context);
            postCard.bindData(post);
            card = postCard;
            postText = photo.getData().description;
        } else if (result != null && result.getDataType() == 9) {
            // A data type 9 result whose type is not 10, 2 or 12 leaves card null.
            if (result.getType() == 10) {
                card = new CameraShareTemplateStyle10(context, width, height, this);
            } else if (result.getType() == 2) {
                card = new ShareCardCompactView(context, width, height, this);
            } else if (result.getType() == 12) {
                card = new ShareCardLargeView(context, width, height, this);
            }
        }
        // Template cards receive the panel result here; the post card was already bound through
        // its MapPostItem.
        if (card instanceof SharePanelView) {
            ((SharePanelView) card).bindData(result);
        }
        if (card != null) {
            addView(card, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        }
        shareButton = new QBTextView(context);
        shareButton.setText(ResourceUtils.getString(AppResources.StringRes.menu_share));
        shareButton.setTextColor(Color.WHITE);
        shareButton.setGravity(Gravity.CENTER);
        shareButton.setEnabled(card != null);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        addView(shareButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleBarHeight), Gravity.BOTTOM));
    }

    @Override
    public int getPageMode() {
        return SHARE_PAGE;
    }

    /** Saves the card's picture and hands it to the share service; false when there is nothing to share. */
    public boolean share() {
        // Before layout the card's size is 0, and a bitmap can't be created with a zero side, so
        // nothing is shared.
        if (card == null || card.getWidth() == 0 || card.getHeight() == 0) {
            return false;
        }
        card.buildDrawingCache(false);
        Bitmap cached = card.getDrawingCache(false);
        // The picture is copied from the drawing cache when one is available, and drawn directly
        // from the view when the cache comes back null.
        Bitmap picture = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        if (cached != null) {
            new Canvas(picture).drawBitmap(cached, 0, 0, null);
        } else {
            card.draw(new Canvas(picture));
        }
        card.destroyDrawingCache();
        // Each share writes the same file, replacing the previous picture; mkdirs creates the
        // camera folder on first use.
        File file = new File(getContext().getFilesDir(), "camera/share.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A failed write returns before the share service is called.
            return false;
        }
        ShareBundle bundle = new ShareBundle(1);
        bundle.isLocalFile = true;
        bundle.localPath = file.getAbsolutePath();
        // This is null for template cards, whose postText is never set.
        bundle.title = postText;
        bundle.share(QBContext.getInstance().getService(IShare.class));
        return true;
    }
}
