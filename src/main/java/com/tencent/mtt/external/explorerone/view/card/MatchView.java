/*
 * Lists pairwise match results from a MatchCard, one fixed-height row per node, up to ten. Each
 * row shows the two signs joined by " VS ", a percentage line and a description, with a 1px
 * separator slot above it, and the first separator is invisible. measureHeight reproduces this
 * layout's height from the data alone, so the two must be changed together. A tap on the card
 * opens the card's subtitle and reports a click with position -2.
 */
package com.tencent.mtt.external.explorerone.view.card;

import TIRI.AstroMatch;
import TIRI.AstroMatchNode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.assistant.MatchCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

public class MatchView extends BaseCardView implements View.OnClickListener
{
  /**
   * Used only in measureHeight, and only when hasFooter is true, which it never is here.
   */
  public static final int footerHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_footer_height);
  /**
   * Fixed height of each match row; bindData and measureHeight both use it.
   */
  public static final int rowHeight = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_match_item_height);
  public static final int paddingLeft = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_horizontal);
  /**
   * Horizontal padding is the same on both sides.
   */
  public static final int paddingRight = paddingLeft;
  public static final int paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_card_padding_vertical);
  /**
   * Vertical padding is the same top and bottom.
   */
  public static final int paddingBottom = paddingTop;
  
  public MatchView(Context context)
  {
    super(context, 1);
    this.contentLayout.setOnClickListener(this);
  }
  
  /**
   * Padding plus up to ten rows, with a 1px separator slot above each row. Example: 4 nodes give
   * paddingTop + paddingBottom + 4 * rowHeight + 4, and 12 nodes are capped to 10 * rowHeight + 10.
   * A null match or null node list gives the padding alone.
   */
  public static int measureHeight(AstroMatch match)
  {
    // The padding is counted even with no rows, because bindData always adds the padded rows
    // layout.
    int i = 0 + paddingTop + paddingBottom;
    // at most 10 rows, each with a one-pixel separator slot above it
    if ((match != null) && (match.nodes != null) && (match.nodes.size() > 10)) {
      // The fixed 10 is the separator slots of ten rows.
      i += rowHeight * 10 + 10;
    } else if ((match != null) && (match.nodes != null)) {
      // n rows plus n separator pixels; 0 nodes add nothing, leaving only the padding.
      i += rowHeight * match.nodes.size() + match.nodes.size() * 1;
    }
    // A footer would add its separator pixel plus footerHeight; with hasFooter false, i is
    // returned as it is.
    return hasFooter(match) ? i + (footerHeight + 1) : i;
  }
  
  /**
   * Returns false for any input.
   */
  private static boolean hasFooter(AstroMatch match)
  {
    return false;
  }
  
  @Override
  public void bindData(BaseCard baseCard)
  {
    super.bindData(baseCard);
    this.contentLayout.removeAllViews();
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    // The cast requires a MatchCard; any other BaseCard subclass throws ClassCastException.
    AstroMatch match = ((MatchCard)baseCard).getMatch();
    QBLinearLayout rowsLayout = new QBLinearLayout(getContext());
    rowsLayout.setOrientation(LinearLayout.VERTICAL);
    rowsLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    // A null node list leaves the rows layout empty, yet it is still added below, giving the
    // padding-only height from measureHeight.
    if (match.nodes != null)
    {
      // Cap of 10 rows, the same as in measureHeight.
      for (int i = 0; (i < 10) && (i < match.nodes.size()); i++)
      {
        SeparatorView separatorView = new SeparatorView(getContext());
        rowsLayout.addView(separatorView, new LinearLayout.LayoutParams(-1, 1));
        if (i == 0) {
          // INVISIBLE: the first separator keeps its 1px slot but is not drawn.
          separatorView.setVisibility(View.INVISIBLE);
        }
        AstroMatchNode node = match.nodes.get(i);
        // Inflated without a parent; the next line supplies match-parent width and rowHeight.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.explorer_match_item, null);
        // The match index text is a fixed label, the number and a trailing "%", so 85 reads as the
        // label followed by 85%.
        rowsLayout.addView(itemView, new LinearLayout.LayoutParams(-1, rowHeight));
        ((QBTextView)itemView.findViewById(R.id.match_title)).setText(node.firstSign + " VS " + node.secondSign);
        ((QBTextView)itemView.findViewById(R.id.match_title)).setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
        ((QBTextView)itemView.findViewById(R.id.match_index)).setText("匹配指数：" + String.valueOf(node.matchIndex) + "%");
        ((QBTextView)itemView.findViewById(R.id.match_index)).setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
        ((QBTextView)itemView.findViewById(R.id.match_description)).setText(node.description);
        ((QBTextView)itemView.findViewById(R.id.match_description)).setTextColorIds(R.color.explorer_text_normal, R.color.explorer_text_pressed);
      }
    }
    // Wrap-content height, so the card equals the padding plus rows and separator slots, as
    // measured.
    this.contentLayout.addView(rowsLayout, new LinearLayout.LayoutParams(-1, -2));
    resetHeight();
  }
  
  @Override
  public void onClick(View v)
  {
    // A click before any card is present does nothing.
    if (this.card == null) {
      return;
    }
    // The card's subtitle is opened as the URL.
    ExplorerUtils.openUrl(((MatchCard)this.card).subtitle);
    AssistantStats.sendEvent("BPZS08");
    // Session and result are optional; missing parts are reported as null.
    String fromId = null;
    String sessionId = null;
    if (this.card.session != null) {
      sessionId = this.card.session.id;
    }
    String fromPage = null;
    if (this.card.result != null) {
      fromPage = this.card.result.getFromPage();
    }
    if (this.card.result != null) {
      fromId = this.card.result.getFromId();
    }
    // -2 marks a click on the whole card.
    AssistantStats.reportClick(sessionId, -2, fromPage, fromId, this.card.getRequestTime());
  }
}
