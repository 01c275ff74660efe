/*
 * Input card of type 2 that links a content view and a URL card and carries a checked flag. Its
 * height is set from outside through setHeight rather than measured.
 */
package com.tencent.mtt.external.explorerone.c.input;

import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.view.input.CardView;

public class InputCard extends BaseCard {
    public CardView contentView = null;
    public UrlCard urlCard = null;
    private boolean checked = false;

    public InputCard() {
        super(0);
        cardType = 2;
    }

    /**
     * Writes cardHeight only when the value differs; an equal value leaves it unchanged.
     */
    public void setHeight(int height) {
        if (height != cardHeight) {
            cardHeight = height;
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
