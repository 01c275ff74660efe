/*
 * Service that opens the explore page for an integer type; ExploreServiceImpl implements it.
 */
package com.tencent.mtt.external.explorerone.facade;

import android.content.Context;

import com.tencent.common.manifest.annotation.Service;

@Service
public interface IExploreService {

    public void startExplore(Context context, int exploreType);
}
