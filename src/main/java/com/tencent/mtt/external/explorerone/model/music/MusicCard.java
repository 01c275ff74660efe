package com.tencent.mtt.external.explorerone.model.music;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;

/** A music answer: its tracks went to the player, and its view is the playing bar. */
public class MusicCard extends BaseCard {
    public MusicCard(long time) {
        super(time);
        resetHeight();
    }

    @Override
    public void resetHeight() {
        computeHeight(2, 1);
        cardHeight += ResourceUtils.getDimensionPixelSize(R.dimen.play_bar_height);
    }
}
