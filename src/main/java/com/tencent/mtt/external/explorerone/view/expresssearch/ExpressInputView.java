/*
 * Shows a number-entry panel for a parcel query: a tap-to-edit field with a clear icon, a divider
 * and a confirm button. Text is not typed into the field directly; tapping starts the shared
 * SpeechInputHelper, whose callbacks keep expressNumber and the bound TextCard's text in step,
 * while layout, keyboard and speech events reposition the helper over the field. Confirm checks
 * the number, locks the panel, sets the model's ready flag and hands an "express" search semantic
 * to ExpressManager. That flag, kept on the model, decides on each later bind, tap and layout
 * whether the panel stays editable.
 */
package com.tencent.mtt.external.explorerone.view.expresssearch;

import SmartAssistant.Semantic;
import SmartAssistant.SemanticSlot;
import SmartAssistant.SlotEntity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.common.utils.JceStructUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.inputmethod.facade.IInputMethodStatusMonitor;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.common.express.ExpressEventHelper;
import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.model.express.TextCard;
import com.tencent.mtt.external.explorerone.semantic.ExpressManager;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

import java.util.ArrayList;

/*
 * 快递查询输入面板
 **/
public class ExpressInputView extends BaseCardView implements View.OnClickListener, IInputMethodStatusMonitor.StatusListener, SpeechInputHelper.Listener
{
  QBImageView clearButton;
  QBTextView confirmButton;
  private QBLinearLayout inputRow = null;
  QBTextView  inputField = null;
  /**
   * Bound TextCard holding the entered text, the ready flag and the dataSource passed to the query
   * handler; null until the first type 106 bind.
   */
  TextCard queryModel = null;
  /**
   * Latest number received from the input helper or the bound model; confirm validates and sends
   * this value, not the field's shown text.
   */
  private String expressNumber = null;
  
  public ExpressInputView(Context context)
  {
    // Views are not built here; initViews runs from bind, so the view fields stay null until a
    // type 106 card is bound.
    super(context, 1);
  }
  
  /**
   * Builds a fresh view tree into container each time a different card is bound; bind clears
   * container first so trees do not stack.
   */
  private void initViews(Context context){
    inputRow = new QBLinearLayout(context);
    inputRow.setOrientation(LinearLayout.VERTICAL);

    QBLinearLayout inputContainer = new QBLinearLayout(context);
    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        ResourceUtils.getDimensionPixelSize(R.dimen.survival_input_height));
    containerParams.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_top_spacing);
    containerParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_top_spacing);
    containerParams.gravity = Gravity.CENTER_HORIZONTAL;
    inputContainer.setGravity(Gravity.CENTER);
    inputRow.addView(inputContainer, containerParams);
    
    inputField = new QBTextView(context);
    inputField.setHint("请输入快递单号");
    inputField.setTextColorId(R.color.card_title_text_color);
    inputField.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_title_text_size));
    inputField.setAlpha(0.3f);
    // Both the field and the whole row route taps to this view's onClick, which opens the input
    // helper.
    inputField.setOnClickListener(this);
    inputRow.setOnClickListener(this);

    LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    fieldParams.weight = 1;
    fieldParams.gravity = Gravity.CENTER_VERTICAL;
    inputContainer.addView(inputField, fieldParams);
    
    clearButton = new QBImageView(context);
    clearButton.setVisibility(View.GONE);
    clearButton.setImageResIds(R.drawable.icon_feeds_searchclean, Color.TRANSPARENT);
    LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(
        ResourceUtils.getDimensionPixelSize(R.dimen.navbar_menu_title_padding), ResourceUtils.getDimensionPixelSize(R.dimen.navbar_menu_title_padding));
    clearParams.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.card_top_spacing);
    fieldParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    inputContainer.addView(clearButton, clearParams);
    
    SeparatorView splitter = new SeparatorView(this.getContext());
    LinearLayout.LayoutParams splitterParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, 1);
    splitterParams.leftMargin = 0;
    splitterParams.rightMargin = 0;
    inputRow.addView(splitter, splitterParams);
    
    
    confirmButton = new QBTextView(context);
    LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ExplorerUtils.getContentWidth(false),
        ResourceUtils.getDimensionPixelSize(R.dimen.survival_button_height));
    confirmButton.setText("确定");
    confirmButton.setTextColor(ResourceUtils.getColor(R.color.feeds_card_express_confirm_color));
    confirmButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.card_subtitle_text_size));
    confirmParams.gravity = Gravity.CENTER;
    confirmButton.setGravity(Gravity.CENTER);
    
    inputRow.addView(confirmButton, confirmParams);

    clearButton.setOnClickListener(new View.OnClickListener()

    {
    
      @Override
      public void onClick(View v)
      {
      }
    });
    container.addView(inputRow);
    
    confirmButton.setOnClickListener(new View.OnClickListener()
    {
      
      @Override
      public void onClick(View v)
      {
        // Validates the stored number: an empty value or one that StringUtils.isNumeric rejects
        // only shows a toast, nothing is sent and the panel stays editable.
        String expNumber = expressNumber;
        if( TextUtils.isEmpty(expNumber)){
            MttToaster.show("请填写快递单号！", 0);
        }else if( !StringUtils.isNumeric(expNumber)){
          MttToaster.show("请填写数字快递单号", 0);
        }else{
        
        
        AssistantStats.sendEvent("BPZS10");
        // Builds the "express"/"search" semantic with one "express_num" slot. slot.c (count) is 1 to
        // match the single JCE-encoded SlotEntity in d (values).
        Semantic semantic = new Semantic();
        semantic.a = "我想查快递";
        semantic.b = "express";
        semantic.c = "search";
        semantic.d = new ArrayList<SemanticSlot>();
        SemanticSlot slot = new SemanticSlot();
        slot.a = "express_num";
        slot.c = 1;
        slot.d = new ArrayList<byte[]>();
        // Copies the number onto the model before sending, the place bind reads the field text
        // from when this card is shown again.
        queryModel.setText(expNumber);
        slot.d.add(JceStructUtils.jce2Bytes(new SlotEntity(expNumber, expNumber)));
        slot.b = "sys.number";
        
        semantic.d.add(slot);
        
        semantic.e = true;
        // Locking the controls and setting ready before the send makes onClick, the position
        // updates and any rebind of this card treat the query as already made.
        disableControls();
        queryModel.ready = true;
                   

        // Hides, detaches and stops the shared input helper and makes its parent focusable in
        // touch mode again; any Throwable is swallowed so the query below is still sent.
        try
        {
            SpeechInputHelper.getInstance().setVisibility(View.GONE);
            SpeechInputHelper.getInstance().setListener((SpeechInputHelper.Listener) null);
            if (SpeechInputHelper.getInstance().getParent() != null)
                ((ViewGroup) SpeechInputHelper.getInstance().getParent()).setFocusableInTouchMode(true);
            SpeechInputHelper.getInstance().stop();
        }
        catch (Throwable e)
        {
        }
        
        queryModel.ready = true;
        
        // The handler registered under "express" gets the semantic plus the model's dataSource;
        // bind later reads that dataSource's status to keep the panel locked while querying or
        // after a result.
        ExpressManager.getInstance().getHandler("express")
            .handle(semantic, queryModel.dataSource);
        }
      }
    });
  }
  
  /**
   * Tears the shared input helper down without needing an instance: its parent stops being
   * focusable in touch mode, it is hidden and its listener cleared, then CardManager's focus and
   * card indices go back to -1, the focus index onClick sets when input starts. Any failure is
   * ignored.
   */
  public static void resetState() {

    try {
      if (SpeechInputHelper.getInstance() != null && SpeechInputHelper.getInstance().getParent() != null) {
        ((ViewGroup) SpeechInputHelper.getInstance().getParent()).setFocusableInTouchMode(false);
        SpeechInputHelper.getInstance().setVisibility(View.GONE);
        SpeechInputHelper.getInstance().setListener((SpeechInputHelper.Listener) null);
      }
      CardManager.getInstance().setFocusIndex(-1);
      CardManager.getInstance().setCardIndex(-1);
    } catch (Throwable throwable) {
    }
    
    
  }
  /**
   * Editable look: the buttons return to full opacity while the field keeps its 0.3 alpha.
   */
  private void enableControls()
  {
    inputField.setEnabled(true);
    clearButton.setEnabled(true);
    confirmButton.setEnabled(true);
    
    inputField.setAlpha(0.3f);
    clearButton.setAlpha(1f);
    confirmButton.setAlpha(1f);
  }
  
  /**
   * Locked look used once a query is sent: all three controls disabled and dimmed to 0.3.
   */
  private void disableControls()
  {

    inputField.setEnabled(false);
    clearButton.setEnabled(false);
    confirmButton.setEnabled(false);
    inputField.setAlpha(0.3f);
    clearButton.setAlpha(0.3f);
    confirmButton.setAlpha(0.3f);
    
  }

  @Override
  public void onInputMethodStatusChanged(int action)
  {
    
  }

  /**
   * Keyboard layout changes move the input helper to the field while no model is bound or it is
   * not ready; a ready panel leaves it alone.
   */
  @Override
  public void onInputMethodLayout(int left, int top, int right, int bottom)
  {
    if(queryModel == null || !queryModel.ready)
      SpeechInputHelper.updatePosition(inputField,-1);
    
  }
  
  
  @Override
  public void bind(BaseCard card)
  {
    // Only type 106 cards are handled; any other type just resets the height.
    if (card.getCardType() == 106)
    {
      // Rebinding the same card keeps the existing views and only re-locks them when ready,
      // returning before resetHeight.
      if(card == this.card){
        
        
        if(queryModel.ready)
          this.disableControls();
       
        return;
      }
      // A different card gets a rebuilt view tree, so nothing from the previous card's views
      // carries over.
      this.container.removeAllViews();
      Context c = this.getContext();
      initViews(c);
      super.bind(card);

      queryModel = (TextCard)card;
      // expressNumber takes the model text only when textSet is true; otherwise it is null and the
      // field is cleared.
      expressNumber = queryModel.textSet ? queryModel.text : null;
      if(queryModel.textSet)
        {
        inputField.setText(queryModel.text);
        }
      else
        inputField.setText("");
      
      // While input is still possible, the helper is seeded with the field's current text.
      if(!queryModel.ready && SpeechInputHelper.getInstance() != null)
      {
        SpeechInputHelper.getInstance().setText(inputField.getText());
      }
      // A ready model locks the panel and returns before resetHeight. A model whose dataSource is
      // QUERYING or QUERIED is locked and marked ready; any other status unlocks it and clears
      // ready. For example, a model with ready false but status QUERYING ends up locked and ready.
      if(queryModel.ready)
      {
        disableControls();
        return;
      }
      else if(queryModel.dataSource.status == ExpressStatus.QUERYING ||
      		queryModel.dataSource.status == ExpressStatus.QUERIED){
      	disableControls();
      	queryModel.ready = true;
      }else
      {
        enableControls();
        queryModel.ready = false;
      }

    }
    this.resetHeight();

  }
  
  /**
   * Live edits from the helper: the number goes to expressNumber and the model while the field
   * itself is emptied, and the hint shows only when the number is empty.
   */
  @Override
  public void onTextChanged(CharSequence text) {
    expressNumber = text.toString();
    inputField.setText("");
    if(TextUtils.isEmpty(expressNumber)){
      inputField.setHint("请输入快递单号");
    }else{
      inputField.setHint("");
    }
    
    queryModel.setText(text.toString());
  }
  /**
   * Final text from the helper is also written into the field; the hint is cleared only for
   * non-empty text, so an empty confirm leaves the hint as it was.
   */
  @Override
  public void onTextConfirmed(String text) {
    expressNumber = text.toString();
    if(!TextUtils.isEmpty(expressNumber)){
    inputField.setHint("");}
    inputField.setText(expressNumber);
    
    queryModel.setText(text);
  }


  /**
   * Speech start and end both re-anchor the helper at the field unless a query has been sent.
   */
  @Override
  public void onSpeechStart()
  {
    if(queryModel == null || !queryModel.ready)
    {
      SpeechInputHelper.updatePosition(inputField,-1);
    }
    
  }
  
  
  @Override
  public void onSpeechEnd()
  {
    if(queryModel == null || !queryModel.ready)
    {
      SpeechInputHelper.updatePosition(inputField,-1);
    }
    
  }
  
  /**
   * Flags touch activity on ACTION_DOWN before normal dispatch; every event is still passed on
   * unchanged.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
      switch (ev.getAction())
      {
      case MotionEvent.ACTION_DOWN:
          
          ExpressEventHelper.setTouchActive(true);
          break;
      }
      return super.dispatchTouchEvent(ev);
  }
    
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Keyboard status listening spans the time the view is attached; onDetachedFromWindow removes
    // the same listener.
    QBContext.getInstance()
        .getService(IInputMethodStatusMonitor.class).addStatusListener(this);
  }

  /**
   * Opens the input helper on taps of the field or row, only before a query is sent. CardManager's
   * focus index is set to this card's position, and the helper starts with the model text and the
   * current number.
   */
  @Override
  public void onClick(View v)
  {
    if(!queryModel.ready && (v == inputField || v == inputRow ))
    {
      String value = "";
      if(queryModel != null)
        value = queryModel.text;
      CardManager.getInstance().setFocusIndex(CardManager.getInstance().getCardIndex(queryModel));
      
      SpeechInputHelper.start(inputField, this, this, value,expressNumber,-1);
    }
    
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    QBContext.getInstance()
        .getService(IInputMethodStatusMonitor.class).removeStatusListener(this);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // After each layout the helper is moved to follow the field, keeping it aligned when the card
    // moves, unless the model is ready.
    if(queryModel == null || !queryModel.ready)
    {
      SpeechInputHelper.updatePosition(inputField,-1);
    }

  }
  

}
