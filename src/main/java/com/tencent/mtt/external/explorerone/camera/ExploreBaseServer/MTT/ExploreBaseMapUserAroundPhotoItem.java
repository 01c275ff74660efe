/*
 * Plain data for one photo on the map: its coordinates, texts, picture URL, nickName and headUrl.
 * Its strings default to empty, not null.
 */
package com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT;

/** Protocol struct: one photo on the map. */
public class ExploreBaseMapUserAroundPhotoItem {
    public double latitude;
    public double longitude;
    public String description = "";
    public String photoId = "";
    public String position = "";
    public String imageUrl = "";
    public String nickName = "";
    public String headUrl = "";
}
