package com.tencent.mtt.external.explore.common;

import com.tencent.mtt.external.explore.inhost.ExploreHost;
import com.tencent.mtt.external.explore.inhost.ExploreHostImpl;

/** Hands out the explore back end: the container in the host's windows. */
public class ExploreHostFactory {
    public static ExploreHost create() {
        return new ExploreHostImpl();
    }
}
