/*
 * Shows the result of a parcel query for cards of type 105: a status line, the courier name and
 * number, a divider, and the first tracking entry in up to two lines. bind clears all three texts,
 * then fills them from the card's ExpressQueryRsp, turning the numeric status code into a fixed
 * label. Both the upper block and the tracking block send taps to onClick, which opens the info
 * URL from the same response when present and reports the click.
 */
package com.tencent.mtt.external.explorerone.view.expresssearch;

import SmartService4Express.ExpressQueryRsp;
import SmartService4Express.ExpressRoute;
import SmartService4Express.UserExpressInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.express.ExpressCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

import java.util.ArrayList;

/*
 * 快递状态卡片
 **/
public class ExpressStatusCard extends BaseCardView implements View.OnClickListener
{

  /**
   * Status label chosen in bind from info.status.
   */
  QBTextView statusText;
  /**
   * Courier name and number joined as name - number.
   */
  QBTextView companyText;
  /**
   * First tracking entry, at most two lines, ellipsized at the end.
   */
  QBTextView routeText;
  
  
  /**
   * Upper tappable block holding statusText and companyText; its height is a fixed dimension, not
   * wrap_content, so long texts do not grow it.
   */
  QBLinearLayout cardContainer = null;
  /**
   * Lower tappable block holding routeText below the divider, also of fixed height.
   */
  QBLinearLayout routeContainer = null;
  
  
  public ExpressStatusCard(Context context)
  {
    super(context, 1);
    this.container.setOrientation(LinearLayout.VERTICAL);
    
    cardContainer = new QBLinearLayout(context);
    LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.feed_max_App_width));
    
    cardContainer.setOnClickListener(this);
    cardParams.leftMargin = BaseCard.topSpacing;
    cardParams.rightMargin = BaseCard.topSpacing;
    cardContainer.setOrientation(LinearLayout.VERTICAL);
    cardContainer.setLayoutParams(cardParams);
    container.addView(cardContainer);
    
    statusText = new QBTextView(context);
    LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    statusParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.detailcard_statusbar_height);
    statusParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_subtitle_margin_top);
    statusText.setTextColorIds(R.color.card_title_text_color, R.color.card_title_text_night_color);
    statusText.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_title_text_size));
    statusText.setLayoutParams(statusParams);
    cardContainer.addView(statusText);
    
    companyText = new QBTextView(context);
    LinearLayout.LayoutParams companyParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    companyParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.detailcard_statusbar_height);
    companyText.setTextColorIds(R.color.card_title_text_color, R.color.card_title_text_night_color);
    companyText.setAlpha(0.6f);
    companyText.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_content_text_size));
    companyText.setLayoutParams(companyParams);
    cardContainer.addView(companyText);
    

    // The divider goes straight into container between the two blocks, so it spans the full width
    // without their side margins.
    SeparatorView splitter = new SeparatorView(context);
    LinearLayout.LayoutParams splitterParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, 1);
    splitter.setLayoutParams(splitterParams);
    container.addView(splitter);

    routeContainer = new QBLinearLayout(context);
    routeContainer.setOnClickListener(this);
    LinearLayout.LayoutParams routeParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.search_card_offset_div5));
    
    routeParams.leftMargin = BaseCard.topSpacing;
    routeParams.rightMargin = BaseCard.topSpacing;
    routeContainer.setLayoutParams(routeParams);
    routeContainer.setOrientation(LinearLayout.VERTICAL);
    container.addView(routeContainer);

    routeText = new QBTextView(context);
    LinearLayout.LayoutParams routeTextParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    routeTextParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.detailcard_statusbar_height);
    routeTextParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.detailcard_statusbar_height);
    
    routeText.setAlpha(0.6f); 
    routeText.setTextColorIds(R.color.card_title_text_color, R.color.card_title_text_night_color);
    routeText.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_content_text_size));
    routeText.setMaxLines(2);
    routeText.setEllipsize(TextUtils.TruncateAt.END);
    routeText.setLayoutParams(routeTextParams);
    routeContainer.addView(routeText);
   
    
  }
  
  @Override
  public void bind(BaseCard card)
  {
    // Other card types are not bound; only the height is reset.
    if(card.getCardType() == 105)
    {
      super.bind(card);
      ExpressCard expCard = (ExpressCard)card;
      ExpressQueryRsp expressInfo = expCard.getExpressInfo();
      statusText.setText("");
      companyText.setText("");
      routeText.setText("");
      // All texts are cleared first, so a missing response shows empty texts. info and its company
      // are used without null checks.
      if(expressInfo != null)
      {

        UserExpressInfo userExpressInfo = expressInfo.info;
        // For example, a company named A with number 123 shows as "A - 123".
        companyText.setText(userExpressInfo.company.name+ " - " + userExpressInfo.number);
        
         // Codes 0, 1, 5 and 3 share one branch that picks the label per code; 4, 6 and 2 each get
         // their own label, and any other code, such as 7, shows the undetermined-status label.
         int status = userExpressInfo.status;
         if (status == 0 //在途中 
             || status == 1 //已揽件 
             || status == 5 //派件中 
             || status == 3 //已签收
             ){
           ArrayList<String> termWorld = new ArrayList<String>();
           
           if (status == 1)  //已揽件
           {
             statusText.setText("已揽件");
           }
           else if (status == 0 )  //在途中
           {
             statusText.setText("在途中");
           }
           else if (status == 5 )  //派件中
           {
             statusText.setText("派件中");
           }
           else if (status == 3 )  //已签收
           {
             statusText.setText("已签收");
           }
         }
         else if (status == 4 )  //退货
         {
           statusText.setText("已退回!");
         }
         else if (status == 6 )  //退货
         {
           statusText.setText("退回中!");
         }
         else if (status == 2 )  //寄送异常
         {
           statusText.setText("寄送意外!");
         }
         else  {
           statusText.setText("状态不能确定!");
         }
        
         
        // Only the first route entry is shown, with a prefix. An empty list or empty content
        // leaves routeText empty, as cleared above. routes is
        // assumed non-null.
        ArrayList<ExpressRoute> routes = userExpressInfo.routes;
        if (routes.size() > 0)
        {
          String terminalString = routes.get(0).content;
          if(terminalString != null && terminalString.length() != 0)
          {
            // The prefix is joined directly to the first entry's content, e.g. content X shows as
            // 物流动态:X.
            routeText.setText("物流动态:" + routes.get(0).content);
          }
        }
        
      }
    
    }
    // Runs for every bind, including types other than 105, after the texts are set.
    this.resetHeight();

  }
  
  @Override
  public void onClick(View v)
  {
    // Taps on either block land here; nothing happens unless the bound card has a response, its
    // info and a non-empty url.
    ExpressCard expCard = (ExpressCard)this.card;
    
    if(expCard != null && expCard.getExpressInfo() != null && expCard.getExpressInfo().info != null){
    if(!TextUtils.isEmpty(expCard.getExpressInfo().info.url)){
      ExplorerUtils.openUrl(expCard.getExpressInfo().info.url);
      // Sends the same BPZS08 event and click report as ExpressInfoCard's click; session id,
      // domain and intent fall back to null when missing.
      AssistantStats.sendEvent("BPZS08");
      
      AssistantStats.reportClick(this.card.session != null ? this.card.session.sessionId : null, -2
          ,this.card.result != null ?this.card.result.getDomain() : null ,this.card.result != null ?this.card.result.getIntent() :  null , this.card.getRequestTime());
    }
    }
  }
  
  
  
}
