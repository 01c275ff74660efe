package com.tencent.mtt.external.explorerone.model.card;

import SmartService.QBAppResponse;

import com.tencent.mtt.external.explorerone.model.BaseCard;

/** An app list answer as the app list view reads it; the app result card (type 132) is one. */
public abstract class AppListCard extends BaseCard {

    public AppListCard(long time) {
        super(time);
    }

    public abstract QBAppResponse getAppResponse();
}
