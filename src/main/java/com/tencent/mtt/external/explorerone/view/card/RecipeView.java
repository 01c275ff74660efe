/*
 * Lists recipes from a RecipeCard as up to ten rows. Each row shows the name, a cook-count line
 * and an image, and opens its own detail URL when tapped. A 1px separator comes before each row,
 * but the first one is GONE, so n rows take n - 1 separator pixels. When the response has a
 * non-empty moreUrl, a visible separator and a "more" footer follow the rows. With fewer than two
 * recipes bindData adds nothing, while measureHeight returns emptyHeight. Row clicks report their
 * 1-based position and the footer reports -1; there is no whole-card listener.
 */
package com.tencent.mtt.external.explorerone.view.card;

import SmartService.CRecipeData;
import SmartService.CRecipeDataResponse;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.assistant.RecipeCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

public class RecipeView extends BaseCardView {
    /**
     * Used both as the footer text view's height and in measureHeight, so the measured and
     * laid-out heights agree.
     */
    private static final int footerHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_footer_height);
    public static final int itemHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_list_item_height);

    public static final int paddingBottom;
    public static final int paddingLeft;
    public static final int paddingRight;
    public static final int paddingTop;

    /**
     * Returned by measureHeight for null data or fewer than two recipes.
     */
    public static final int emptyHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_height);

    static {
        paddingLeft = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_horizontal);
        paddingRight = paddingLeft;
        paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_vertical);
        paddingBottom = paddingTop;
    }

    /**
     * No listener is set on contentLayout; only rows and the footer respond to clicks.
     */
    public RecipeView(Context context) {
        super(context, 1);
    }

    public static int measureHeight(CRecipeDataResponse response) {
        // Starts at the cap of 10; a list of 10 or fewer replaces it with its own size.
        int count = 10;
        int height;
        if ((response != null) && (response.recipes != null) && (response.recipes.size() > 1)) {
            height = 0 + paddingTop + paddingBottom;
            if (response.recipes.size() <= 10) {
                count = response.recipes.size();
            }
            height += itemHeight * count;
            // one-pixel separators between the shown items
            height += (count - 1) * 1;
            // Matches the visible separator (1px) plus the footer text view that bindData adds.
            // Example: 12 recipes with moreUrl give padding + 10 * itemHeight + 9 + 1 +
            // footerHeight.
            if (hasFooter(response)) {
                height++;
                height += footerHeight;
            }
        } else {
            height = emptyHeight;
        }
        return height;
    }

    /**
     * Builds one unattached row; the click listener captures the recipe, the card and the 1-based
     * position passed in.
     */
    private View createItemView(final CRecipeData recipe, final BaseCard card, final int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.explorer_list_item, null);

        QBTextView titleTextView = (QBTextView) view.findViewById(R.id.item_title);
        // Single line with an end ellipsis keeps long names within the fixed row height.
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // 19 is Gravity.CENTER_VERTICAL (16) | Gravity.LEFT (3).
        titleTextView.setGravity(19);
        titleTextView.setText(recipe.name);
        titleTextView.setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);

        QBTextView descTextView = (QBTextView) view.findViewById(R.id.item_subtitle);
        // The cook count followed by fixed text; the count is concatenated as it is.
        descTextView.setText(recipe.cookCount + "人" + "做过");
        descTextView.setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
        descTextView.setAlpha(0.6F);

        UrlImageView avatarView = new UrlImageView(getContext(), true);
        // recipe.image is dereferenced directly, so each recipe needs an image object or this
        // throws NullPointerException.
        avatarView.setUrl(recipe.image.url);
        avatarView.setRadius((float) ResourceUtils.getDimensionPixelSize(R.dimen.explorer_image_radius));
        ExplorerUtils.applyImageStyle(avatarView);

        ((QBLinearLayout) view.findViewById(R.id.item_image_container)).addView(avatarView, new LinearLayout.LayoutParams(-1, -1));

        // Each row gets its own listener, which opens that recipe's detailUrl.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExplorerUtils.openUrl(recipe.detailUrl);
                AssistantStats.sendEvent("BPZS08");
                // The URL opens and the event is sent even when card is null; only the click
                // report needs the card.
                if (card != null) {
                    String fromPage = null;
                    String sessionId = null;
                    if (card.session != null) {
                        sessionId = card.session.id;
                    }

                    if (card.result != null) {
                        fromPage = card.result.getFromPage();
                    }

                    String fromId = null;
                    if (card.result != null) {
                        fromId = card.result.getFromId();
                    }

                    // position is 1 for the first row, as passed from bindData.
                    AssistantStats.reportClick(sessionId, position, fromPage, fromId,
                        card.getRequestTime());
                }
            }
        });
        return view;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either means no footer.
     */
    public static boolean hasFooter(CRecipeDataResponse response) {
        return (response != null) && (!TextUtils.isEmpty(response.moreUrl));
    }

    @Override
    public void bindData(BaseCard card) {
        super.bindData(card);
        this.contentLayout.removeAllViews();
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        QBLinearLayout rowsLayout = new QBLinearLayout(getContext());
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        rowsLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // final so the footer listener below can read moreUrl when it is clicked.
        final CRecipeDataResponse response = ((RecipeCard) card).getRecipe();
        if ((response != null) && (response.recipes != null) && (response.recipes.size() > 1)) {
            // Cap of 10 rows, the same as in measureHeight.
            for (int i = 0; (i < response.recipes.size()) && (i < 10); i += 1) {
                SeparatorView separatorView = new SeparatorView(getContext());
                rowsLayout.addView(separatorView, new LinearLayout.LayoutParams(-1, 1));
                if (i == 0) {
                    // GONE hides the first separator above the first row and frees its 1px
                    // slot.
                    separatorView.setVisibility(View.GONE);
                }
                // i + 1 makes the reported position 1-based; the card is captured at bind time.
                rowsLayout.addView(createItemView(response.recipes.get(i), this.card, i + 1),
                    new LinearLayout.LayoutParams(-1, itemHeight));
            }

            // The footer is only built when at least two recipes are shown.
            if (hasFooter(response)) {
                // This separator stays visible; it is the extra pixel measureHeight adds for the
                // footer.
                rowsLayout.addView(new SeparatorView(getContext()), new LinearLayout.LayoutParams(-1, 1));
                QBTextView textView = new QBTextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.explorer_footer_text_size));
                textView.setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
                textView.setAlpha(0.6F);
                textView.setText(ResourceUtils.getString(R.string.explorer_more));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens moreUrl from the response captured when this card was bound.
                        ExplorerUtils.openUrl(response.moreUrl);
                        AssistantStats.sendEvent("BPZS09");
                        // Reads the card field when clicked, unlike the row listeners, which keep
                        // the card from bind time.
                        if (RecipeView.this.card != null) {
                            String fromPage = null;
                            String sessionId = null;
                            if (RecipeView.this.card.session != null) {
                                sessionId = RecipeView.this.card.session.id;
                            }

                            if (RecipeView.this.card.result != null) {
                                fromPage = RecipeView.this.card.result.getFromPage();
                            }

                            String fromId = null;
                            if (RecipeView.this.card.result != null) {
                                fromId = RecipeView.this.card.result.getFromId();
                            }
                            // -1 marks the footer, distinct from the 1-based row positions and the
                            // -2 used by the whole-card views.
                            AssistantStats.reportClick(sessionId, -1, fromPage, fromId,
                                RecipeView.this.card.getRequestTime());
                        }
                    }
                });
                // Height is footerHeight, the value measureHeight adds.
                rowsLayout.addView(textView, new LinearLayout.LayoutParams(-1, footerHeight));
            }
            this.contentLayout.addView(rowsLayout,
                new LinearLayout.LayoutParams(-1, -2));
        } else if ((response != null) && (response.recipes != null) && (response.recipes.size() == 1)) {
            // a single recipe is not shown
        }
        // Runs in every case, including when no rows were added.
        resetHeight();
    }
}
