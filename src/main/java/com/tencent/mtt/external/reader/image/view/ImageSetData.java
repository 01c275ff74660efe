package com.tencent.mtt.external.reader.image.view;

import java.util.List;

/** An image-set list: its header detail and its rows. */
public final class ImageSetData {
    private ImageSetData() {
    }

    public static class ImageSetDetail {
        public String logoUrl;
        public String referer;
        public String title;
        public String subTitle;
        public String intro;
        public String introUrl;
        public List<ImageSetItem> items;
    }

    /** One row; type 1..5 picks its height and overlay icon. */
    public static class ImageSetItem {
        public int type;
        public String url;
        public String imageUrl;
        public String referer;
        public String title;
        public List<String> extraTexts;
        public String description;
        public String footer;
    }
}
