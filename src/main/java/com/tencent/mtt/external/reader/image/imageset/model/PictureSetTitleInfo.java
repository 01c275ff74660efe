/*
 * A plain holder for the title data that the top bar binds; type defaults to 0.
 */
package com.tencent.mtt.external.reader.image.imageset.model;

public class PictureSetTitleInfo
{
  public String coverUrl;
  public String link;
  public String source;
  public String subtitle;
  public String title;
  public int type = 0;
}
