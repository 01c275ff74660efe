/*
 * Holds a target width and height, optional lookup maps, and the action and result code of a
 * follow answer. Each constructor sets the size and fills a different subset of the maps, and any
 * map it skips stays null. isZeroValue reads only the flags map.
 */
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

  public PictureSetFilter(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public PictureSetFilter(int width, int height, Map<String, Integer> flags)
  {
    this.width = width;
    this.height = height;
    this.flags = flags;
  }

  public PictureSetFilter(int width, int height, Map<String, Integer> counts, Map<String, String> labels)
  {
    this.width = width;
    this.height = height;
    this.counts = counts;
    this.labels = labels;
  }

  /**
   * Returns false when flags is null, the key is absent or its value is nonzero. For example, with
   * flags {"a": 0, "b": 2}, "a" gives true, while "b" and "c" give false.
   */
  public boolean isZeroValue(String key)
  {
    return (this.flags != null) && (this.flags.get(key) != null) && (this.flags.get(key).intValue() == 0);
  }
}
