package com.tencent.mtt.base.resource;

/** Another name of {@link com.tencent.mtt.base.resource.ResourceUtils}. */
public class ResourceHelper extends com.tencent.mtt.base.resource.ResourceUtils {
}
