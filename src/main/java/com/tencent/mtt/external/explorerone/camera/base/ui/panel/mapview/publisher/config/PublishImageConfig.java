package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.config;

/** The size (aspect) a camera picture is cut to for a post. */
public class PublishImageConfig {
    public static final int IMAGE_WIDTH = 640;
    public static final int IMAGE_HEIGHT = 480;
}
