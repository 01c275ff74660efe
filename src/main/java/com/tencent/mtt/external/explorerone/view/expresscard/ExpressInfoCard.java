/*
 * Displays one result card: a rounded logo on the left, and beside it a title, an optional summary
 * line and a detail line showing the card's link text, with an optional source row (icon and name)
 * pinned to the card's bottom. The constructor builds the whole view tree once. bind fills it only
 * for cards of type 101, which it casts to BaikeCard, and hides the summary or the source row when
 * their data is empty. bind also stores the card's sourceName, which onClick later opens as a URL
 * before sending click statistics.
 */
package com.tencent.mtt.external.explorerone.view.expresscard;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.baike.BaikeCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

/*
 * 百科卡片
 **/
public class ExpressInfoCard extends BaseCardView implements View.OnClickListener
{
  /**
   * Set on each bind of a type 101 card and passed to ExplorerUtils.openUrl on click; it is null
   * until such a bind, and keeps its old value when a card of another type is bound.
   */
  private String sourceName;
  
  /**
   * Loaded from the bound card's imageUrl, drawn with rounded corners and stretched (FIT_XY) to
   * the fixed logo size.
   */
  UrlImageView logoView;
  
  
  private QBTextView titleView;
  
  
  /**
   * Starts GONE and becomes visible only when the bound card has a non-empty summary.
   */
  private QBTextView subtitleView;
  
  
  /**
   * Shows the card's linkUrl as text, at most three lines, ellipsized at the end.
   */
  private QBTextView detailView;
  
  //搜索来源图标和名称
  private QBLinearLayout courierRow;
  
  /**
   * Source row parts, filled from baikeSource only when it carries both an icon URL and a name.
   */
  private UrlImageView courierIcon;
  
  private QBTextView courierName;
  
  
  public ExpressInfoCard(Context context)
  {
    super(context, 1);
    // The whole card is the click target, so taps end in onClick.
    setOnClickListener(this);
    this.container.setOrientation(LinearLayout.VERTICAL);

    QBLinearLayout rootView = new QBLinearLayout(getContext());
    rootView.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    rootParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_top_spacing);
    rootParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_top_spacing);
    rootParams.rightMargin = BaseCard.topSpacing;
    rootView.setLayoutParams(rootParams);
    container.addView(rootView);

    logoView = new UrlImageView(getContext(), true);
    ExplorerUtils.setRoundedStyle(logoView);
    logoView.setCornerRadius((float) ResourceUtils.getDimensionPixelSize(R.dimen.card_image_corner_radius));
    logoView.setScaleType(ImageView.ScaleType.FIT_XY);
    LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.express_logo_width), ResourceUtils.getDimensionPixelSize(R.dimen.express_logo_height));
    logoParams.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_top_spacing);
    logoParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_top_spacing);
    logoParams.gravity = Gravity.LEFT;
    rootView.addView(logoView, logoParams);
    
    QBLinearLayout textLayout = new QBLinearLayout(getContext());
    textLayout.setOrientation(LinearLayout.VERTICAL);
    textLayout.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    textParams.gravity = Gravity.CENTER_VERTICAL;
    // Weight 1 lets the text column take all width the fixed-size logo leaves in the full-width
    // row, so long titles ellipsize instead of widening the row.
    textParams.weight = 1;
    rootView.addView(textLayout, textParams);
    
    
    titleView = new QBTextView(getContext());
    titleView.setTextColorIds(R.color.card_title_text_color, R.color.card_title_text_night_color);
    titleView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_title_text_size));
    titleView.setMaxLines(1);
    titleView.setText("test");
    
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    titleParams.gravity = Gravity.CENTER_VERTICAL;
    textLayout.addView(titleView, titleParams);
    
    
    subtitleView = new QBTextView(getContext());
    subtitleView.setTextColorIds(R.color.card_title_text_color, R.color.card_title_text_night_color);
    subtitleView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_subtitle_text_size));
    // Summary at 0.9 and detail at 0.6 alpha render progressively dimmer than the title, though
    // all three use the same colour ids.
    subtitleView.setAlpha(0.9f);
    subtitleView.setMaxLines(1);
    subtitleView.setText("test");
    subtitleView.setEllipsize(TextUtils.TruncateAt.END);
    subtitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    subtitleView.setVisibility(View.GONE);

    LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    subtitleParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.survival_subtitle_margin_top);
    textLayout.addView(subtitleView, subtitleParams);
    
    detailView = new QBTextView(getContext());
    detailView.setTextColorIds(R.color.card_title_text_color, R.color.card_title_text_night_color);
    detailView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_subtitle_text_size));
    detailView.setAlpha(0.6f);
    detailView.setMaxLines(3);
    detailView.setEllipsize(TextUtils.TruncateAt.END);

    LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    detailParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_subtitle_margin_top);
    textLayout.addView(detailView, detailParams);
    
    // Built here but added to the card view itself below, not to the text column.
    courierRow = new QBLinearLayout(getContext());
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.card_source_height));
    courierRow.setLayoutParams(rowParams);
    courierRow.setGravity(Gravity.CENTER_VERTICAL);
    
    courierIcon = new UrlImageView(getContext());
    LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
        ResourceUtils.getDimensionPixelSize(R.dimen.detailcard_navbar_height),
        ResourceUtils.getDimensionPixelSize(R.dimen.detailcard_navbar_height));
    ivParams.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.explorer_float_tophalf_radius);
    ivParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_subtitle_margin_top);
    courierIcon.setLayoutParams(ivParams);
    
    courierName = new QBTextView(getContext());
    courierName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    courierName.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.detailcard_navbar_height));
    courierName.setTextColorId(R.color.card_title_text_color);
    courierName.setAlpha(0.3f);    
    
    courierRow.addView(courierIcon);
    courierRow.addView(courierName);
    
    // The source row goes on the card view itself, not into container, so it sits outside the
    // padded content block, at the card's bottom.
    addView(courierRow);
    ((FrameLayout.LayoutParams) courierRow.getLayoutParams()).gravity = Gravity.BOTTOM;
    // Hidden by default; bind shows it and drops the card's bottom margin to 0 only when a
    // complete source is present.
    courierRow.setVisibility(View.GONE);
    
  }
  
  @Override
  public void bind(BaseCard card)
  {
    // Only type 101 cards are bound; for any other type the views keep their previous content and
    // only the height is reset.
    if(card.getCardType() == 101)
    {
      super.bind(card);
      BaikeCard baikeCard = (BaikeCard)card;
      detailView.setText(baikeCard.linkUrl);
      logoView.setImageUrl(baikeCard.imageUrl);
      titleView.setText(baikeCard.title);
      // An empty or null summary hides the line; the text is still set in both branches, so no
      // earlier summary remains in the hidden view.
      if (!TextUtils.isEmpty(((BaikeCard)card).summary)) {
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(((BaikeCard)card).summary);
      } else {
        subtitleView.setVisibility(View.GONE);
        subtitleView.setText(((BaikeCard)card).summary);
      }

      sourceName = baikeCard.sourceName;

      // The single & evaluates both emptiness checks, but it binds tighter than &&, so the null
      // check on baikeSource runs first and neither check runs on a null source.
      if (baikeCard.baikeSource != null
          && !TextUtils.isEmpty(((BaikeCard) card).baikeSource.iconUrl)
          & !TextUtils.isEmpty(((BaikeCard) card).baikeSource.name)) {
        courierRow.setVisibility(View.VISIBLE);
        // With the source row at the bottom the inherited bottom margin is 0; without it the
        // margin becomes BaseCard.sidePadding.
        layoutParams.bottomMargin = 0;
        courierIcon.setImageUrl(baikeCard.baikeSource.iconUrl);
        courierName.setText(baikeCard.baikeSource.name);
      } else {
        layoutParams.bottomMargin = BaseCard.sidePadding;
        courierRow.setVisibility(View.GONE);
      }
      

    }
    // Runs for every bound card, whatever its type, after the texts are updated, so the height
    // follows the new content.
    resetHeight();

  }
  
  @Override
  public void onClick(View v)
  {
    // Opens the sourceName saved by the last type 101 bind; the linkUrl shown in detailView is not
    // used here.
    ExplorerUtils.openUrl(sourceName);
    AssistantStats.sendEvent("BPZS08");
    // Click reporting needs a bound card; session id, domain and intent are each sent as null when
    // the card lacks them.
    if(card != null){
      AssistantStats.reportClick(card.session != null ? card.session.sessionId : null, -2
          ,card.result != null ?card.result.getDomain() : null ,card.result != null ?card.result.getIntent() :  null , card.getRequestTime());
    }
  }
  
  
  
}
