/*
 * Feeds an editable recycler list of audio favorites, one FavoriteItemView per bean, sharing the
 * presenter with every row. A single header appears only while the list is non-empty. One footer
 * shows a tappable text that returns the player page to its last page. setFavorites and
 * removeFavorite change the list, and setPlayingPosition changes which row is marked as playing;
 * each triggers a full notifyDataChanged. bindViewHolder applies the playing flag after the base
 * binding.
 */
package com.tencent.mtt.external.audiofm.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.user.AudioFavoriteBean;
import com.tencent.mtt.external.audiofm.data.AudioFMHolder;
import com.tencent.mtt.external.audiofm.ui.page.AudioFMPage;
import com.tencent.mtt.external.audiofm.ui.page.FavoritePresenter;
import com.tencent.mtt.external.audiofm.ui.widget.FavoriteItemView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.RecyclerViewBase;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListAdapter extends EditableRecyclerAdapter
{
  /**
   * Footer height, 70 dp converted to pixels once when the class loads.
   */
  private static final int itemHeight = ResourceUtils.dip2px(70);
  private QBFrameLayout footerView;
  private Context context;
  FavoritePresenter presenter;
  private List<AudioFavoriteBean> favorites;
  /**
   * A single ItemInfo is returned for every item type, giving each row 16 dp margins on the left
   * and right.
   */
  private RecyclerViewBase.ItemInfo padding;
  /**
   * Starts at -1, which matches no row.
   */
  private int playingPosition = -1;

  public FavoriteListAdapter(RecyclerViewBase recyclerView, Context context, FavoritePresenter presenter)
  {
    super(recyclerView);
    this.context = context;
    this.presenter = presenter;
    this.favorites = new ArrayList<AudioFavoriteBean>();
    this.padding = new RecyclerViewBase.ItemInfo();
    int i = ResourceUtils.dip2px(16);
    this.padding.marginLeft = i;
    this.padding.marginRight = i;
  }

  @Override
  public int getHeaderCount()
  {
    // Yields 1 for a non-empty list and 0 otherwise, so an empty list shows no header.
    return (this.favorites != null) && (this.favorites.size() > 0) ? 1 : 0;
  }

  @Override
  public int getItemCount()
  {
    return this.favorites.size();
  }

  @Override
  public EditableViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    EditableViewHolder holder = new EditableViewHolder();
    // Every view type gets the same row class.
    holder.contentView = new FavoriteItemView(this.context);
    ((FavoriteItemView)holder.contentView).setPresenter(this.presenter);
    return holder;
  }

  public void removeFavorite(AudioFavoriteBean favorite)
  {
    // Removes by equals. If the bean is absent, the list is unchanged but the refresh still runs.
    this.favorites.remove(favorite);
    notifyDataChanged();
  }

  @Override
  public void onBindViewHolder(EditableViewHolder holder, int position, int viewType)
  {
    FavoriteItemView itemView = (FavoriteItemView)holder.contentView;
    // Positions past the end of the list leave the row's previous data in place.
    if (position < this.favorites.size())
      itemView.setData(this.favorites.get(position));
  }

  public void setFavorites(List<? extends AudioFavoriteBean> favorites)
  {
    // Copies into the adapter's own list, so later changes to the caller's list are not seen; a
    // null list simply empties it.
    this.favorites.clear();
    if (favorites != null)
      this.favorites.addAll(favorites);
    notifyDataChanged();
  }

  public List<AudioFavoriteBean> getFavorites()
  {
    // Returns the live list, so changes made through it do not trigger notifyDataChanged.
    return this.favorites;
  }

  @Override
  protected RecyclerViewBase.ItemInfo getItemInfo(int itemType)
  {
    return this.padding;
  }

  @Override
  public int getFooterHeight(int index)
  {
    return itemHeight;
  }

  @Override
  public int getItemHeight(int position)
  {
    // Every row has the same height: content height plus one margin above and one below.
    return FavoriteItemView.contentHeight + 2 * FavoriteItemView.margin;
  }

  @Override
  public View createFooterView(int index)
  {
    // Built on the first call and then reused for every footer index.
    if (this.footerView == null)
    {
      this.footerView = new QBFrameLayout(this.context);
      this.footerView.setBackgroundIds(0, 0, 0, R.color.footer_background);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
      QBTextView addFavoriteText = new QBTextView(this.context);
      addFavoriteText.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.footer_text_size));
      addFavoriteText.setTextColorNormalIds(R.color.text_highlight);
      addFavoriteText.setSingleLine(true);
      addFavoriteText.setGravity(Gravity.CENTER);
      addFavoriteText.setText("添加收藏");
      addFavoriteText.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Does nothing when the holder has no player page.
          AudioFMPage page = AudioFMHolder.getInstance().getPlayerPage();
          if (page != null)
            page.restoreLastPage();
        }
      });
      this.footerView.addView(addFavoriteText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      this.footerView.setLayoutParams(layoutParams);
    }
    return this.footerView;
  }

  /** Marks the row at the position as the one playing (its title highlighted); -1 for none. */
  public void setPlayingPosition(int position)
  {
    this.playingPosition = position;
    notifyDataChanged();
  }

  @Override
  public void bindViewHolder(EditableViewHolder holder, int position, int viewType)
  {
    // The base binding runs first. The playing flag is set afterwards, so each rebind caused by
    // setPlayingPosition re-evaluates it against the current row position.
    super.bindViewHolder(holder, position, viewType);
    ((FavoriteItemView) holder.contentView).setPlaying(position == this.playingPosition);
  }
}
