package com.tencent.mtt.uifw2.base.resource;

import com.tencent.mtt.base.resource.ResourceUtils;

/** The skin's name for the resource helper's colours. */
public class SkinResources {
    public static int getColor(int id) {
        return ResourceUtils.getColor(id);
    }
}
