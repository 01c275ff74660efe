/*
 * Creates the view for a numeric type code. Each of types 1 to 4 builds an ExploreCardView with
 * the given sizes, so their layouts are identical.
 */
package com.tencent.mtt.external.explore.ui.card2;

import android.content.Context;

public class ExploreViewFactory {

    public static BaseExploreView createView(final Context context,
                                             final int type, final int sizeA, final int sizeB) {
        BaseExploreView view = null;
        switch (type) {
            case 1:
                view = new ExploreCardView(context, sizeA, sizeB);
                break;
            case 2:
                view = new ExploreCardView(context, sizeA, sizeB);
                break;
            case 3:
            	view = new ExploreCardView(context, sizeA, sizeB);
            	break;
            case 4:
            	view = new ExploreCardView(context, sizeA, sizeB);
            	break;
            // Any other type leaves view null, so callers must check the result before adding it
            // to a layout.
            default:
                break;
        }
        return view;
    }
}
