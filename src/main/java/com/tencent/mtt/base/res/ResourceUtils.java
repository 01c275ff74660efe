package com.tencent.mtt.base.res;

/** Another name of {@link com.tencent.mtt.base.resource.ResourceUtils}. */
public class ResourceUtils extends com.tencent.mtt.base.resource.ResourceUtils {
}
