package com.tencent.mtt.external.explore.common;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.external.explore.ui.animation.EntityAnimView;
import com.tencent.mtt.external.explore.ui.animation.EntityAnimView2;

/** Makes the view an entity is shown with, by the view type the server gives it. */
public class EntityViewFactory {
    /** The bubble with a title and a fill circle (the default). */
    public static final int VIEW_TYPE_BUBBLE = 1;
    /** The bubble drawn under a mask or border frame. */
    public static final int VIEW_TYPE_MASKED = 2;

    public static class Builder {
        public EntityViewFactory build() {
            return new EntityViewFactory();
        }
    }

    /** A view of size radius (it is twice that across) for the view type. */
    public View createView(Context context, int viewType, int size) {
        if (viewType == VIEW_TYPE_MASKED) {
            return new EntityAnimView2(context, size);
        }
        return new EntityAnimView(context, size);
    }
}
