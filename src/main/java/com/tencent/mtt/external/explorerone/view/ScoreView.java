/*
 * Renders a numeric score as a row of filled and empty star characters.
 */
package com.tencent.mtt.external.explorerone.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/** Shows a score of 0 to 5 as five stars, rounded to whole stars. */
public class ScoreView extends QBTextView {
    public static final int MAX = 5;

    public ScoreView(Context context) {
        super(context);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScore(float score) {
        // Rounds to the nearest whole star and clamps to 0..MAX, so 3.6 gives four filled stars
        // and one empty, 7 gives five filled, and -1 gives none.
        int full = Math.max(0, Math.min(MAX, Math.round(score)));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < MAX; i++) {
            stars.append(i < full ? '\u2605' : '\u2606');
        }
        setText(stars);
    }
}
