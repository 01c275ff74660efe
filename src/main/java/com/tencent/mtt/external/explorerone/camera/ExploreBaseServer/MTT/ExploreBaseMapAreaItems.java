package com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT;

import java.util.ArrayList;

/** Protocol struct: the areas around a position. */
public class ExploreBaseMapAreaItems {
    public ArrayList<ExploreBaseMapAreaAroundAreaItem> items = new ArrayList<ExploreBaseMapAreaAroundAreaItem>();
}
