/*
 * Shows a card that starts as a single cover image and switches to a row of album thumbnails with
 * a title once bind supplies an album. The cover is read from StoryImageStore under one key. The
 * card stays hidden until that image exists; a store listener then sets the cover and reveals the
 * card. The card becomes visible through show, which tells the CardListener. Taps pass the bound
 * album, which may be null, to onAlbumClick. A controller handles playback, and release discards
 * it together with the store listener.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.story.model.StoryAlbum;
import com.tencent.mtt.external.story.model.StoryImageStore;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;

public class StoryAlbumCard extends QBFrameLayout {

    public interface CardListener {
        void onAlbumClick(StoryAlbum album);
        void onVisibilityChanged(boolean visible);
    }


    /**
     * Number of thumbnails in the row. bind and setItemsMasked read exactly this many entries.
     */
    private static int columnCount = 3;

    QBFrameLayout coverLayout;
    QBFrameLayout contentLayout;
    DividerView maskView;
    private QBTextView titleText;
    private ArrayList<AlbumCoverView> albumItems = new ArrayList<>();
    private StoryAlbum album = null;
    /**
     * Used for the thumbnail row items, the cover area and the playback controller.
     */
    private int itemHeight = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon105);
    private AlbumPlaybackController playbackController = null;
    private CardListener listener;
    private StoryImageStore.Listener observer;

    /**
     * Set only when initCover finishes. The store listener reads this field, so callbacks that
     * arrive before then change nothing.
     */
    QBImageView coverImage = null;

    public StoryAlbumCard(Context context, CardListener listener) {
        super(context);
        this.listener = listener;
        setupView();
		
		playbackController = new AlbumPlaybackController(this, columnCount, itemHeight);
		// Hides the card when the store has no cover yet. The observer registered in initCover
		// reveals it later.
		boolean hasCoverBg = StoryImageStore.getInstance().contains("story_default_enter_bg");
        if (!hasCoverBg) {
            setVisibility(View.GONE);
        }
    }

    private void initContent() {
        contentLayout = new QBFrameLayout(getContext());
        // The content fills the card and is added before the cover, so the cover would draw on
        // top. setContentVisible keeps only one of the two shown.
        addView(contentLayout, -1, -1);

        QBLinearLayout mainLayout = new QBLinearLayout(getContext());
        contentLayout.addView(mainLayout, -1, -1);
        mainLayout.setOrientation(QBLinearLayout.HORIZONTAL);

        // One params object is shared by every thumbnail. Each gets weight 1, so the row is split
        // evenly among columnCount tiles.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        params.weight = 1;
        for (int i = 0; i < columnCount; i++) {
            AlbumCoverView item = new AlbumCoverView(getContext());
            albumItems.add(item);
            item.setLayoutParams(params);
            mainLayout.addView(item);
        }

        QBImageView photoView = new QBImageView(getContext());
        photoView.setImageMaskEnabled(true);
        photoView.setImageId(AppResources.drawable.albumCardIcon);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13));
        iconParams.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon15);
        iconParams.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        contentLayout.addView(photoView, iconParams);

        QBTextView tipText = new QBTextView(getContext());
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13));
        tipText.setSingleLine();
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17));
        tipParams.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon37);
        tipParams.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13);
        tipText.setText(ResourceUtils.getString(AppResources.string.albumCardTitle));
        tipText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tipText.setTextColorNormalIds(ToolbarResIds.toolbarIcon05);
        contentLayout.addView(tipText, tipParams);

        titleText = new QBTextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21));
        titleText.setSingleLine();
        titleText.setMaxEms(20);
        // A long album title stays on one line and ends with an ellipsis.
        titleText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setTextColorNormalIds(ToolbarResIds.toolbarIcon05);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        contentLayout.addView(titleText, textParams);
    }

    private void initCover() {
        coverLayout = new QBFrameLayout(getContext());
        addView(coverLayout, -1, itemHeight);

        // A local variable with the same name as the field. It is copied into the field only after
        // it is configured.
        QBImageView coverImage = new QBImageView(getContext());
		observer = new StoryImageStore.Listener() {
              @Override
              public void onChanged(int stateTag) {
                  // Any change in the store triggers a new lookup of the cover, and a null bitmap
                  // leaves the card unchanged.
                  Bitmap bitmap = StoryImageStore.getInstance().getBitmap("story_default_enter_bg");
                  if(StoryAlbumCard.this.coverImage != null  && bitmap != null){
                      StoryAlbumCard.this.coverImage.setImageBitmap(bitmap);
                      show();
                  }
              }
          };
        StoryImageStore.getInstance().addListener(observer);
        // Uses the image if the store already holds it when the listener is registered.
        boolean hasCoverBg = StoryImageStore.getInstance().contains("story_default_enter_bg");
        if(hasCoverBg){
            coverImage.setImageBitmap(StoryImageStore.getInstance().getBitmap("story_default_enter_bg"));
        }
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.setImageMaskEnabled(true);
        this.coverImage = coverImage;
        coverLayout.addView(coverImage, -1, -1);

        maskView = new DividerView(getContext());
        maskView.setAlpha(0.8f);
        maskView.setBackgroundColor(ResourceUtils.getColor(AppResources.color.albumMask));
        maskView.setEnabled(false);
        maskView.setClickable(false);
        coverLayout.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setVisibility(View.GONE);
    }

    private void setupView() {
        StatReporter.report("BMSY161");
        setBackgroundIds(0, ToolbarResIds.toolbarIcon47);
        setPadding(0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13), 0, 0);
        // init default view
        initContent();
        // Both layouts and titleText must exist before the cover state is applied next, because
        // setContentVisible uses all three.
        initCover();
        // set card default to cover view.
        setContentVisible(false);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick();
            }
        });
    }

    /**
     * The stat is reported only when a listener exists. Before bind, the album passed is null.
     */
    private void onCardClick() {
        if (this.listener != null) {
            this.listener.onAlbumClick(album);
            StatReporter.report("BMSY61");
        }
    }

    /**
     * Final. After this, startPlayback and stopPlayback do nothing, and the store no longer holds the card.
     */
    public void release() {
        StoryImageStore.getInstance().removeListener(observer);
        if (playbackController != null) {
            playbackController.release();
            playbackController = null;
        }
    }

    /**
     * imageList must hold at least columnCount bitmaps, or the indexing throws. Afterwards the
     * card shows its content and becomes visible.
     */
    public void bind(StoryAlbum album, String tipText, Bitmap[] imageList) {
        this.album = album;
        titleText.setText(tipText);
        for (int i = 0; i < columnCount; i++) {
            albumItems.get(i).setImage(imageList[i]);
        }
        setContentVisible(true);
    }

    /**
     * The stat is sent only when the content goes from hidden to visible, so repeated bind calls
     * report it once. Switching back resets the title, and it reveals the card only if a cover
     * image is stored.
     */
    public void setContentVisible(boolean contentVisible) {
        if (contentVisible) {
            if (contentLayout.getVisibility() != View.VISIBLE) {
                StatReporter.report("BMSY60");
            }
            contentLayout.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.GONE);
            show();
        } else {
            contentLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);
            titleText.setText(ResourceUtils.getString(AppResources.string.albumCardTitle));
			boolean hasCoverBg = StoryImageStore.getInstance().contains("story_default_enter_bg");
            if(getVisibility() != VISIBLE && hasCoverBg) {
                show();
            }
        }
    }

    /**
     * Tells the listener only when the card actually changes to VISIBLE. Nothing in this class
     * ever calls onVisibilityChanged with false.
     */
    void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }

        }
    }

    /**
     * Passes the flag to each thumbnail's mask; true shows the mask.
     */
    public void setItemsMasked(boolean masked) {
        for (int i = 0; i < columnCount; i++) {
            AlbumCoverView item = albumItems.get(i);
            item.setHighlight(masked);
        }
    }

    public void startPlayback() {
        if (playbackController != null) {
            playbackController.start();
        }
    }

    public void stopPlayback() {
        if (playbackController != null) {
            playbackController.stop();
        }
    }
}
