package com.tencent.mtt.external.reader.image.imageset.model;

import java.util.Map;

public class PictureSetFilter
{
  public Map<String, Integer> counts = null;
  public int height;
  public Map<String, Integer> flags = null;
  public Map<String, String> labels = null;
  public int width;
  /** Of a follow answer: the action it answers (20..23) and its result code (0 = done). */
  public int action;
  public int retCode;

  public PictureSetFilter(int paramInt1, int paramInt2)
  {
    this.width = paramInt1;
    this.height = paramInt2;
  }

  public PictureSetFilter(int paramInt1, int paramInt2, Map<String, Integer> paramMap)
  {
    this.width = paramInt1;
    this.height = paramInt2;
    this.flags = paramMap;
  }

  /**
   * This constructor fills counts and labels but leaves flags null, so isZeroValue is always false
   * for such a filter.
   */
  public PictureSetFilter(int paramInt1, int paramInt2, Map<String, Integer> paramMap, Map<String, String> paramMap1)
  {
    this.width = paramInt1;
    this.height = paramInt2;
    this.counts = paramMap;
    this.labels = paramMap1;
  }

  /**
   * True only when flags holds the key and its value is 0. Null flags, a missing key or a null
   * value all give false.
   */
  public boolean isZeroValue(String paramString)
  {
    return (this.flags != null) && (this.flags.get(paramString) != null) && (((Integer)this.flags.get(paramString)).intValue() == 0);
  }
}
