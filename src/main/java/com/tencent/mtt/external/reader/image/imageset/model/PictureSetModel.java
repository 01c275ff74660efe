/*
 * Holds one picture set's loaded content together with its UI and lifecycle flags. Most getters
 * read straight through the PictureSetData that is created with the model. The first-article
 * getters fall back to an empty string when there are no articles. The status checks combine the
 * model's own state with the states of data, parent and view.
 */
package com.tencent.mtt.external.reader.image.imageset.model;

import android.text.TextUtils;

import com.tencent.mtt.external.reader.image.imageset.ui.PictureSetItem;
import com.tencent.mtt.external.reader.image.ui.ReaderImageView;

import java.util.Iterator;
import java.util.List;

public class PictureSetModel
{
  public PictureSetData data = new PictureSetData();
  public boolean enabled = false;
  public PictureSetTitleInfo info;
  public List<PictureSetItem> items;
  public boolean loading = false;
  public PictureSetItem nextItem;
  public PictureSetModel parent;
  public PictureSetItem prevItem;
  public boolean released = false;
  public boolean selected = false;
  public int state = 0;
  public ReaderImageView view = null;
  public boolean visible = false;

  public List<PictureSetArticle> getArticles()
  {
    return this.data.articles;
  }

  public String getCaption()
  {
    return this.data.caption;
  }

  public String getCommentCount()
  {
    return this.data.commentCount;
  }

  public String getDocId()
  {
    return this.data.docId;
  }

  public List<PictureSetImageInfo> getExtras()
  {
    return this.data.extras;
  }

  /**
   * The first-article getters return "" only for a null or empty list; a null field on the first
   * article is returned as null.
   */
  public String getFirstSummary()
  {
    if ((this.data.articles == null) || (this.data.articles.isEmpty())) {
      return "";
    }
    return ((PictureSetArticle)this.data.articles.get(0)).summary;
  }

  public String getFirstCover()
  {
    if ((this.data.articles == null) || (this.data.articles.isEmpty())) {
      return "";
    }
    return ((PictureSetArticle)this.data.articles.get(0)).coverUrl;
  }

  public String getFirstTitle()
  {
    if ((this.data.articles == null) || (this.data.articles.isEmpty())) {
      return "";
    }
    return ((PictureSetArticle)this.data.articles.get(0)).title;
  }

  public String getId()
  {
    return this.data.id;
  }

  public PictureSetItem getNextItem()
  {
    return this.nextItem;
  }

  public PictureSetItem getPrevItem()
  {
    return this.prevItem;
  }

  public String getShareUrl()
  {
    return this.data.shareUrl;
  }

  public String getSource()
  {
    return this.data.source;
  }

  /**
   * getTag and getSubtitle return "" when data is null, while the other getters read data without
   * checking it.
   */
  public String getTag()
  {
    if (this.data != null) {
      return this.data.tag;
    }
    return "";
  }

  public String getSubtitle()
  {
    if (this.data != null) {
      return this.data.subtitle;
    }
    return "";
  }

  public String getTitle()
  {
    return this.data.title;
  }

  public String getUrl()
  {
    return this.data.url;
  }

  /**
   * Stops at the first article whose summary is neither null nor empty, as TextUtils.isEmpty
   * treats both alike.
   */
  public boolean hasAnySummary()
  {
    if ((this.data.articles == null) || (this.data.articles.size() <= 0)) {
      return false;
    }
    Iterator<PictureSetArticle> iterator = this.data.articles.iterator();
    while (iterator.hasNext())
    {
      if (!TextUtils.isEmpty(iterator.next().summary)) {
        return true;
      }
    }
    return false;
  }

  public boolean hasExtras()
  {
    return (this.data.extras != null) && (!this.data.extras.isEmpty());
  }

  /**
   * True when a view is attached, or when extras exist even without a view.
   */
  public boolean hasView()
  {
    return (this.view != null) || (hasExtras());
  }

  public boolean isCommentEnabled()
  {
    return this.data.commentEnabled;
  }

  /**
   * Failed when the model's own state is -2 or the data's state is 1; either one is enough.
   */
  public boolean isFailed()
  {
    if ((this.state == -2) || (this.data.state == 1)) {
      return true;
    }
    return false;
  }

  /**
   * Invalid when either link is missing or either the parent's or the view's state is -1; a model
   * with no parent is always invalid.
   */
  public boolean isInvalid()
  {
    if ((this.parent == null) || (this.view == null) || (this.parent.state == -1) || (this.view.state == -1)) {
      return true;
    }
    return false;
  }

  /**
   * With no data there is nothing to wait for, so the model counts as ready.
   */
  public boolean isReady()
  {
    if (this.data != null) {
      return this.data.isReady();
    }
    return true;
  }

  public boolean isStateIdle()
  {
    return this.state == 0;
  }

  public void setCaption(String caption)
  {
    this.data.caption = caption;
  }
}
