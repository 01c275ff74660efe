package com.tencent.mtt.uifw2.base.resource;

import android.content.Context;

/** Other name of {@link ResourceContextWrapper}. */
public class ResourceContext extends ResourceContextWrapper {
    public ResourceContext(Context base) {
        super(base);
    }
}
