package com.tencent.mtt.uifw2.base.resource;

import android.content.Context;
import android.content.ContextWrapper;

/** The context a page builds its views in: the app's context, with the app's resources. */
public class ResourceContextWrapper extends ContextWrapper {
    public ResourceContextWrapper(Context base) {
        super(base);
    }
}
