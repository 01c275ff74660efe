package com.tencent.mtt.base.resources;

/** Another name of {@link com.tencent.mtt.base.resource.ResourceUtils}. */
public class ResourceUtils extends com.tencent.mtt.base.resource.ResourceUtils {
}
