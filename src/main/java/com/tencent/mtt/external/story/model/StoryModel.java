package com.tencent.mtt.external.story.model;

import com.tencent.mtt.external.story.animation.ThemeInfo;

/**
 * The story being played, as its editors see it: the caption is the album title, the image is
 * the album cover, and the theme is the template the player uses.
 */
public class StoryModel {
    public final StoryAlbum album;
    private Integer themeId = 0;

    public StoryModel(StoryAlbum album) {
        this.album = album;
    }

    public String getCaption() {
        return album.title;
    }

    public void setCaption(String caption) {
        album.title = caption;
    }

    /** The cover picture: the album's picture of the cover path, else its first picture. */
    public ImageFileInfo getImageInfo() {
        for (ImageFileInfo image : album.images) {
            if (image.path != null && image.path.equals(album.coverPath)) {
                return image;
            }
        }
        return album.images.isEmpty() ? null : album.images.get(0);
    }

    public void setImageInfo(ImageFileInfo info) {
        album.coverPath = info.path;
    }

    /** The default theme (0) until one is chosen. */
    public Integer getThemeId() {
        return themeId;
    }

    public void setTheme(ThemeInfo theme) {
        themeId = theme.themeId;
    }
}
