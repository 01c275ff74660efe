/*
 * Holds the display fields of a recommended article, with its text defaulting to empty strings,
 * plus its position and the PictureSetArticle it refers to.
 */
package com.tencent.mtt.external.reader.image.imageset.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureSetRecommendArticle implements Parcelable
{
  public PictureSetArticle article;
  public String author = "";
  public String cover = "";
  public int position;
  public String summary = "";
  public String title = "";
  public String url = "";

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
  }
}
