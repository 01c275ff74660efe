package com.tencent.mtt.external.explore.common;

import com.tencent.mtt.external.explore.inhost.ExploreHost;

/**
 * Hands out the explore back end. The explore container and its entity feed are served by the
 * maker's servers, which this app has no part of, so there is no host: create() gives null, which
 * ExploreZService takes as "no explore window" and asks again on its next call.
 */
public class ExploreHostFactory {
    public static ExploreHost create() {
        return null;
    }
}
