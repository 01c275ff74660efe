/*
 * Feeds a list of CardData2 items into an editable recycler view as cards. For each position the
 * view asks getItemType, which returns the item's own type code. onCreateViewHolder turns that
 * code into a matching CardHost view, and onBindViewHolder hands the item to that view's bindData.
 * Height and span also come from the item, and every lookup passes through isValidIndex first. The
 * adapter registers itself as its own click listener and forwards clicked items to the shared
 * CardListener, which is also handed to each card at creation, so setItemListener must run before
 * holders are created.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardHost;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.ImageTextCardView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.ItemListView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.ProductItemView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.CardView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.DetailInfoView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.WrapperPanelView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.BannerCardView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.ButtonRowView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.TagListView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.FooterView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.HeaderView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.SpacerView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.TitleValueView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.InfoView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.DividerCardView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.LinkView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards.FooterBarView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.PagerCardView;
import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.RecyclerViewBase;

import java.util.List;

public class MapCardAdapter extends EditableRecyclerAdapter
    implements EditableRecyclerAdapter.OnItemClickListener {

  /**
   * Set from outside by setItems and read directly, not copied; null counts as an empty list.
   */
  protected List<CardData2> items;
  protected CardListener itemListener;

  public MapCardAdapter(RecyclerViewBase recyclerView) {
    super(recyclerView);
    setOnItemClickListener(this);
  }

  /**
   * True only for a non-null list, 0 <= pos < size and a non-null element; with three items, pos 3
   * or -1 gives false, as does a null slot.
   */
  private boolean isValidIndex(int pos) {
    return !(items == null ||
             (pos >= items.size()) || pos < 0 ||
             items.get(pos) == null);
  }

  @Override
  public int getItemCount() {
    return items == null || items.isEmpty() ? 0 : items.size();
  }

  @Override
  public EditableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();

    CardHost host = null;
    // Codes follow CardData2.getType; a MapPostItem, type 22, gets a CirclePostCardView. Codes
    // with no case, including -1 from getItemType for an invalid index, leave host null.
    switch (viewType) {
      case 1:
        host = new CardView(context);
        break;
      case 2:
        host = new MapPanelView(context);
        break;
      case 5:
        host = new PagerCardView(context);
        break;
      case 6:
        host = new DetailInfoView(context);
        break;
      case 8:
        host = new ImageTextCardView(context);
        break;
      case 10:
        host = new LinkView(context);
        break;
      case 11:
        host = new WrapperPanelView(context);
        break;
      case 12:
        host = new FooterView(context);
        break;
      case 13:
        host = new ProductItemView(context);
        break;
      case 14:
        host = new TitleValueView(context);
        break;
      case 15:
        host = new ItemListView(context);
        break;
      case 16:
        host = new ButtonRowView(context);
        break;
      case 17:
        host = new HeaderView(context);
        break;
      case 18:
        host = new TagListView(context);
        break;
      case 19:
        host = new InfoView(context);
        break;
      case 22:
        host = new CirclePostCardView(context);
        break;
      case 23:
        host = new BannerCardView(context);
        break;
      case 24:
        host = new FooterBarView(context);
        break;
      case 25:
        host = new SpacerView(context);
        break;
      case 26:
        host = new DividerCardView(context);
        break;
    }

    // Null is returned when no view matches the type code.
    EditableViewHolder result = null;
    if (host != null) {
      result = new EditableViewHolder();
      // Every card class here must be a View, since the holder stores the host cast to one.
      result.contentView = (View) host;
      result.setEditable(false);
      result.setSelectable(false);
      // The card gets the listener held at this moment; a later setItemListener does not reach
      // holders already created.
      host.setListener(itemListener);
    }

    return result;
  }

  @Override
  public void onItemClick(View v, int pos, EditableViewHolder viewHolder) {
    if (!isValidIndex(pos))
      return;

    if (itemListener != null) {
      // The second argument is always 0 from this path.
      itemListener.onItemClick(items.get(pos), 0);
    }
  }

  public void setItemListener(CardListener listener) {
    itemListener = listener;
  }

  @Override
  public void onBindViewHolder(EditableViewHolder viewHolder, int index, int section) {
    // The section argument is ignored; the cast to CardHost holds because onCreateViewHolder only
    // fills contentView with CardHost views.
    if (viewHolder != null && viewHolder.contentView != null && isValidIndex(index)) {
      CardData2 item = items.get(index);
      ((CardHost) viewHolder.contentView).bindData(item);
    }
  }

  public void setItems(List<CardData2> items) {
    this.items = items;
  }

  @Override
  public int getItemSpanSize(int kind, int index) {
    // Only kind 3 takes the item's own span size; any other kind, or a bad index, gives 0.
    return (isValidIndex(index) && kind == 3)
               ? items.get(index).getSpanSize()
               : 0;
  }

  @Override
  public void onItemCheckChanged(View v, int pos, boolean checked) {}
  @Override
  public void onItemDeleteClick(View v, int pos, EditableViewHolder viewHolder) {}

  @Override
  public int getItemType(int index) {
    // -1 has no case in onCreateViewHolder, so an invalid index yields no view holder.
    if (!isValidIndex(index)) {
      return -1;
    } else {
      return items.get(index).getType();
    }
  }

  @Override
  protected boolean isItemEditable(int pos) {
    return false;
  }

  @Override
  public int getItemHeight(int index) {
    // An invalid index is reported with height 0.
    if (!isValidIndex(index))
      return 0;

    return items.get(index).getHeight();
  }
  @Override
  public boolean onItemLongClick(View v, int pos) {
    return false;
  }
}
