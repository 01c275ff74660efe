package com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT;

import java.util.ArrayList;

/** Protocol struct: the photos around a position. */
public class ExploreBaseMapUserItems {
    public ArrayList<ExploreBaseMapUserAroundPhotoItem> items = new ArrayList<ExploreBaseMapUserAroundPhotoItem>();
}
