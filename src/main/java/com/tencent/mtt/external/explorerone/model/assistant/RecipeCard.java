/*
 * Card that carries a recipe response and sizes itself from it through RecipeView, recomputing the
 * height whenever bind stores a new recipe.
 */
package com.tencent.mtt.external.explorerone.model.assistant;

import SmartService.CRecipeDataResponse;

import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.card.RecipeView;

public class RecipeCard extends BaseCard {
    private CRecipeDataResponse recipe = null;

    public RecipeCard(long requestTime) {
        super(requestTime);
        this.cardType = 138;
    }

    @Override
    public void resetHeight() {
        // The style 2 base is zeroOffset plus sidePadding, less zeroOffset again when compact; the
        // measured recipe height is added on top.
        super.computeHeight(2, 2);
        this.cardHeight += RecipeView.measureHeight(this.recipe);
    }

    public void bind(DobbySession session, DobbyResult result, CRecipeDataResponse recipe, boolean compact) {
        this.session = session;
        this.result = result;
        this.compact = compact;
        this.recipe = recipe;
        this.resetHeight();
    }

    public CRecipeDataResponse getRecipe() {
        return this.recipe;
    }
}
