package com.tencent.mtt.external.explorerone.common.model;

/** Other name of {@link com.tencent.mtt.external.explorerone.common.express.ExpressStatus}. */
public class ExpressStatus extends com.tencent.mtt.external.explorerone.common.express.ExpressStatus {
}
