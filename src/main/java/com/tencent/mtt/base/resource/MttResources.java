package com.tencent.mtt.base.resource;

/** Another name of {@link com.tencent.mtt.base.resource.ResourceUtils}. */
public class MttResources extends com.tencent.mtt.base.resource.ResourceUtils {
}
