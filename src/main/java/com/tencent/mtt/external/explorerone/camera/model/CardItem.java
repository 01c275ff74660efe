package com.tencent.mtt.external.explorerone.camera.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Card of type 1: a titled row whose further rows are sections (1 text, 2 stars and detail,
 * 3 prices, 5 label and tags, 6 rating footer). layoutMode picks the icon column (see CardView).
 */
public class CardItem extends CardData2 {
    public static final int DEFAULT_MODE = 0;

    public int layoutMode = DEFAULT_MODE;
    public int iconVisibility = View.VISIBLE;
    public String title;
    public boolean singleLine;
    public List<CardSection> sections = new ArrayList<>();
    public int dividerMode;
    public String extraText;
    public String actionText;
    public String trackId;

    public CardItem() {
        super(1);
    }

    public static class CardSection {
        public final int type;

        public CardSection(int type) {
            this.type = type;
        }
    }

    public static class TextSection extends CardSection {
        public String text;

        public TextSection() {
            super(1);
        }
    }

    /** Stars (level in half stars, 0..10) and a detail text. */
    public static class ActionSection extends CardSection {
        public int level;
        public String text;

        public ActionSection() {
            super(2);
        }
    }

    public static class PriceSection extends CardSection {
        public String price;
        public String originalPrice;

        public PriceSection() {
            super(3);
        }
    }

    public static class TagSection extends CardSection {
        public static final int LAYOUT_WRAP = 1;
        public static final int LAYOUT_SMALL = 2;
        public static final int LAYOUT_SMALL_ALT = 3;
        public static final int LAYOUT_THREE_QUARTER = 4;
        public static final int LAYOUT_FULL = 5;

        public String label;
        public String iconUrl;
        public int align;
        public boolean showArrow;
        public String trackId;
        public List<TagItem> tags = new ArrayList<>();

        public TagSection() {
            super(5);
        }
    }

    public static class TagItem {
        public String text;
        public String url;
        public String trackId;
    }

    /** A numeric rating text ("4.5"), a description and a link with its action text. */
    public static class RatingSection extends CardSection {
        public String rating;
        public String description;
        public boolean showIcon;
        public String actionText;
        public String url;
        public String trackId;

        public RatingSection() {
            super(6);
        }
    }
}
