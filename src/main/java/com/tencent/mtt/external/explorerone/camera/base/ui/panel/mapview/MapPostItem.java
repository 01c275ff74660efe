/*
 * Card data of type 22, which MapCardAdapter renders with CirclePostCardView, holding a post's
 * photo item and detail response, set together by setPostData. Its height starts at the post card
 * dimension, and setExpanded switches it between that value and that value plus
 * MapCameraPage.panelHeight.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.circle.GetPostDetailRsp;
import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.page.MapCameraPage;
import com.quadevo.facechanger.AppResources.DimenRes;

public class MapPostItem extends CardData2 {
  public PhotoItem postInfo;
  public GetPostDetailRsp postDetail;

  private int height = ResourceUtils.getDimensionPixelSize(DimenRes.postCardHeight);
  public MapPostItem() {
    super(22);
  }

  @Override
  public int getHeight() {
    return height;
  }

  public void setPostData(PhotoItem postInfo,
                          GetPostDetailRsp postDetail) {
    this.postInfo = postInfo;
    this.postDetail = postDetail;
  }

  /**
   * Each call recomputes from the dimension, so repeated expands do not add up.
   */
  public void setExpanded(boolean expanded) {
    if (expanded) {
      height = ResourceUtils.getDimensionPixelSize(DimenRes.postCardHeight) +
               MapCameraPage.panelHeight;
    } else {
      height = ResourceUtils.getDimensionPixelSize(DimenRes.postCardHeight);
    }
  }
}
