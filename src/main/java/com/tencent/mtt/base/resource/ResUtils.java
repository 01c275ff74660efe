package com.tencent.mtt.base.resource;

/** Another name of {@link com.tencent.mtt.base.resource.ResourceUtils}. */
public class ResUtils extends com.tencent.mtt.base.resource.ResourceUtils {
}
