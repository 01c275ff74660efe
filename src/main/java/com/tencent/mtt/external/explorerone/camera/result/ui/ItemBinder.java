/*
 * Contract the result list uses to fill an item view from a ResultItem and its position.
 */
package com.tencent.mtt.external.explorerone.camera.result.ui;

import com.tencent.mtt.external.explorerone.camera.data.ResultItem;


public interface ItemBinder {
    public void bind(ResultItem result, int index);
}
