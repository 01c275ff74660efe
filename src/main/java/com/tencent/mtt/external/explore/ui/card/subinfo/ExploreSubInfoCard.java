/*
 * Turns one JSON object into the data for an explore card that shows a title, an image, a link, a
 * button label and a list of typed sub-info rows, and works out the card's pixel height. parseJson
 * fills the public fields and appends SubItem rows to subItems. getHeight then adds the shared
 * paddings to the content height from ExploreSubInfoLayout, and for style 3 it also checks the
 * image size from getDisplaySize. The static size helpers map numeric type and style codes to
 * dimension resources.
 */
package com.tencent.mtt.external.explore.ui.card.subinfo;

import android.text.TextUtils;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.ui.card.base.ExploreItem;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExploreSubInfoCard extends ExploreItem {

    /**
     * Both paddings are looked up once, when the class is first loaded, and the same value is
     * added above and below the content in getHeight.
     */
    public static final int topPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);
    public static final int bottomPadding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardPadding);

    public String title;
    /**
     * Stays false only until parseJson runs, because parseJson treats a missing "title_wrap" key
     * as 1, which means wrap.
     */
    public boolean titleWrap = false;
    public String imgUrl;
    public String url;
    public String buttonText;
    public int imgStyle = 0;
    public String itemId;
    public String srcType;

    public boolean enabled;

    /**
     * Holds the rows in JSON array order, skipping entries that were dropped. A card that is
     * parsed twice keeps the rows from both parses, because nothing clears the list.
     */
    public List<SubItem> subItems = new ArrayList<SubItem>();

    public ExploreSubInfoCard(int descType) {
        super(descType);
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Both branches read the same card line spacing dimension, so the result never depends on
     * style.
     */
    public static int getSizeByStyle(int type, int style) {
        if (type == 21) {
            return ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardLineSpacing);
        }
        return ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardLineSpacing);
    }

    /**
     * Type 2 maps to the small text size and types 1, 3, 4 and 5 map to medium. Any other value,
     * including 0, keeps the large default.
     */
    public static int getFontSize(int type) {
        int fontSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge);
        if (type == 1)
            fontSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium);
        else if (type == 2)
            fontSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall);
        else if (type == 3)
            fontSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium);
        else if (type == 4)
            fontSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium);
        else if (type == 5)
            fontSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium);
        return fontSize;
    }

    /**
     * Type 21 is checked first, so for that type style is ignored. For example, type 21 with style
     * 3 gives the card line spacing, not the large spacing. Styles outside 1 to 5 keep the
     * default.
     */
    public static int getLineSpacing(int type, int style) {
        int lineSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardLineSpacing);
        if (type == 21) {
            lineSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardLineSpacing);
        } else if (style == 1) {
            lineSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardLineSpacing);
        } else if (style == 2) {
            lineSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.lineSpacingMedium);
        } else if (style == 3) {
            lineSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.lineSpacingLarge);
        } else if (style == 4) {
            lineSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.lineSpacingLarge);
        } else if (style == 5) {
            lineSpacing = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge);
        }
        return lineSpacing;
    }

    /**
     * Style 1 uses the small display dimension, 2 and 3 reuse the small and medium text sizes, and
     * every other value, including 0 from a missing "img_style", gets the large text size.
     */
    public static int getDisplaySize(int imgStyle) {
        int size = 0;
        switch (imgStyle) {
            case 1:
                size = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.displaySizeSmall);
                break;
            case 2:
                size = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeSmall);
                break;
            case 3:
                size = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeMedium);
                break;
            case 4:
                size = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge);
                break;
            case 5:
                size = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge);
                break;
            default:
                size = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.textSizeLarge);
                break;
        }
        return size;
    }

    public void addSubItem(SubItem subItem) {
        subItems.add(subItem);
    }

    @Override
    public int getHeight() {

        // Only style types 21 and 3 are measured. Any other styleType makes the card 0 pixels
        // tall.
        int h = 0;
        int drawH = 0;

        if (styleType == 21) {
            drawH = ExploreSubInfoLayout.getContentHeight(this);
            h = topPadding + bottomPadding + drawH;
        } else if (styleType == 3) {
            drawH = ExploreSubInfoLayout.getContentHeight(this);
            h = topPadding + bottomPadding + drawH;
            // The image can be taller than the text. With 10 px paddings, 40 px of content and an
            // 80 px image, 60 is raised to max(60, 100) = 100.
            h = Math.max(h, topPadding + bottomPadding + getDisplaySize(imgStyle));
        }

        return h;
    }

    //解析json
    @Override
    public boolean parseJson(JSONObject root) {
        // optString gives an empty string rather than null for a missing key, so the string fields
        // are never null after parsing.
        title = root.optString("title");
        int wrap = root.optInt("title_wrap", 1);
        titleWrap = (wrap == 1) ? true : false;

        imgUrl = root.optString("img");
        url = root.optString("url");
        buttonText = root.optString("button");
        imgStyle = root.optInt("img_style");

        itemId = root.optString("item_id");
        srcType = root.optString("src_type");

        // 解析子信息
        JSONArray subInfoArray = root.optJSONArray("subInfo_array");
        // A missing or non-array "subInfo_array" just leaves subItems unchanged.
        if (subInfoArray != null) {
            int len = subInfoArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = subInfoArray.optJSONObject(i);
                // Array elements that are not objects are skipped without failing the parse.
                if (item == null) {
                    continue;
                }
                // Ids 1 to 4 match the type codes passed to the SubItem constructors. A missing id
                // gives -1 and, like any unknown id, falls to the default case and is ignored.
                int subInfoId = item.optInt("subInfo_id", -1);
                switch (subInfoId) {
                    case 1: {
                        String name = item.optString("icon_name");
                        String dis = item.optString("dis");
                        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(dis)) {
                            // Here continue moves on to the next array element, so an icon row
                            // with neither name nor text is never added.
                            continue;
                        }
                        IconSubItem subItem = new IconSubItem(name, dis, item.optInt("dis_line_num", 1));
                        addSubItem(subItem);
                    }
                    break;
                    case 2: {
                        // -1 marks a missing star value, so a star of exactly -1 also drops the
                        // row.
                        double star = item.optDouble("star", -1);
                        String dis = item.optString("dis");
                        if (star != -1) {
                            RatingSubItem subItem = new RatingSubItem(star, dis, item.optInt("dis_line_num", 1));
                            addSubItem(subItem);
                        }
                    }
                    break;
                    case 3: {
                        String oldPrice = item.optString("price_old");
                        String nowPrice = item.optString("price_now");
                        // A price row is kept when at least one of the two prices is present. The
                        // empty one stays empty rather than getting the currency sign.
                        if (TextUtils.isEmpty(nowPrice) && TextUtils.isEmpty(oldPrice)) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(nowPrice)) {
                            // Prefixes the yen sign, so "99" is stored as "￥99".
                            String str = "￥" + nowPrice;
                            nowPrice = str;
                        }
                        if (!TextUtils.isEmpty(oldPrice)) {
                            String str = "￥" + oldPrice;
                            oldPrice = str;
                        }
                        PriceSubItem subItem = new PriceSubItem(nowPrice, oldPrice, item.optInt("dis_line_num", 1));
                        addSubItem(subItem);
                    }
                    break;
                    case 4: {
                        String dis = item.optString("dis");
                        if (TextUtils.isEmpty(dis)) {
                            continue;
                        }
                        TextSubItem subItem = new TextSubItem(dis, item.optInt("dis_line_num", 1));
                        addSubItem(subItem);
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        // Always reports success, even when every row was skipped.
        return true;
    }

    /**
     * The type field holds 1 for icon, 2 for rating, 3 for price and 4 for text. It stays -1 only
     * if a subclass passes that value.
     */
    public static abstract class SubItem {
        public int type = -1;
        /**
         * Each constructor below overwrites this with "dis_line_num" from the JSON, which
         * parseJson defaults to 1.
         */
        public int displayLines = 1;

        public SubItem(int type) {
            this.type = type;
        }
    }

    // 星级
    public static class RatingSubItem extends SubItem {

        public double star;
        public String text;

        public RatingSubItem(double star, String text, int displayLine) {
            super(2);
            this.star = star;
            this.text = text;
            this.displayLines = displayLine;
        }

    }

    public static class IconSubItem extends SubItem {

        public String iconName;
        public String text;

        public IconSubItem(String iconName, String text, int displayLine) {
            super(1);
            this.iconName = iconName;
            this.text = text;
            this.displayLines = displayLine;
        }

    }

    public static class PriceSubItem extends SubItem {
        public String priceNow;
        public String priceOld;

        public PriceSubItem(String now, String old, int displayLine) {
            super(3);
            this.priceNow = now;
            this.priceOld = old;
            this.displayLines = displayLine;
        }
    }

    public static class TextSubItem extends SubItem {
        public String text;


        public TextSubItem(String text, int displayLine) {
            super(4);
            this.text = text;
            this.displayLines = displayLine;
        }
    }
}
