/*
 * A PictureSetArticle variant that holds a cover image and reports itself as a cover article, not
 * a normal one.
 */
package com.tencent.mtt.external.reader.image.imageset.model;

public class PictureSetCoverArticle extends PictureSetArticle
{
  public PictureSetImageInfo cover;

  @Override
  public boolean isNormalArticle()
  {
    return false;
  }

  @Override
  public boolean isCoverArticle()
  {
    return true;
  }
}
