/*
 * Frame layout built with a null context; MapRecyclerView checks for it among ancestors.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview;

import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

public class MapContainerLayout extends QBFrameLayout {

  protected MapContainerLayout() {
    super(null);
  }
}
