/*
 * Full-screen city picker with three parts: a search header with a cancel button, a recycler list,
 * and a letter index on the right. The list holds city entries, section labels, a hot-city row and
 * a history row. On construction it shows a loading view and asks CityDataManager for a
 * newline-separated city string. The reply is handled on the main thread: an empty reply builds an
 * error layout whose tap retries through the handler, and otherwise the text is split into the
 * cities array and the list is built. The adapter derives each row's view type and height from
 * that array, and the index letters and the search text scroll the list to positions found in it.
 */
package com.tencent.mtt.external.explorerone.common.city;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.base.MttEditTextViewNew;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.external.explorerone.location.LocationManager2;
import com.tencent.mtt.external.explorerone.common.dobbyinput.DobbyInput;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.smtt.sdk.ValueCallback;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import app.regions.MenuResIds;

import java.util.HashMap;

public class CityPickerView extends QBFrameLayout
{
  /**
   * Receives selections and cancel taps. It is set only through setSelectListener and is used
   * without a null check, so it must be set before the user taps.
   */
  private CitySelectListener selectListener;
  /**
   * Static, so once a located city name is obtained, every later picker in the process reuses it
   * instead of asking LocationManager2 again.
   */
  private static String locatedCity;
  private QBLoadingView loadingView;
  private QBLinearLayout contentLayout;
  private QBLinearLayout errorLayout;
  private EditableRecyclerView recyclerView;
  private EditableRecyclerAdapter adapter;
  public final boolean planeMode;
  private static final int headerHeight = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon49);
  /**
   * Labels shown in the side index. A click on one scrolls to the position stored under the same
   * text in letterPositions, which populateCities fills.
   */
  public String[] indexLetters = { "历史", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N",
      "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };
  private HashMap<String, Integer> letterPositions = new HashMap();
  /**
   * Position of the locating placeholder entry, or -1 if there is none; the search skips this
   * position.
   */
  private int locatingIndex = -1;
  private String[] cities = null;
  private MttEditTextViewNew searchEdit = null;
  /**
   * Set when the adapter creates the history row. It is null until then, and city taps are not
   * recorded while it is null.
   */
  private CityHistoryListener historyRecorder;
  boolean searchFocused = false;
  DobbyInput inputListener;

  TextWatcher searchWatcher = new TextWatcher()
  {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
      String search = s.toString();
      // Scrolls to the first entry that contains the typed text, skipping the located-city entry.
      // An empty search matches every entry, so the list goes back to the first one other than the
      // located city.
      for (int i = 0; i < CityPickerView.this.cities.length; i++) {
        if ((CityPickerView.this.cities[i].contains(search)) && (i != CityPickerView.this.locatingIndex)) {
          int locOn = CityPickerView.this.recyclerView.getScrollOffsetY();
          // scrollBy takes a relative distance, so the current offset is subtracted from the
          // item's absolute top: a top of 1200 with an offset of 300 scrolls by 900.
          CityPickerView.this.recyclerView.scrollBy(0, CityPickerView.this.adapter.getItemTop(i) - locOn);
          break;
        }
      }
    }
  };
  /**
   * Bound to the looper of the thread that constructs the view. Message 0, sent by the error
   * layout's retry tap, runs loadCities again.
   */
  private Handler handler = new Handler(Looper.myLooper())
  {
    @Override
    public void dispatchMessage(Message msg)
    {
      switch (msg.what) {
      case 0:
        CityPickerView.this.loadCities();
      }
    }
  };

  public CityPickerView(Context context, boolean planeMode)
  {
    super(context);
    setBackgroundColor(ResourceUtils.getColor(ColorRes2.colorBackground));
    this.planeMode = planeMode;
    initView();
  }

  private void initView()
  {
    this.contentLayout = new QBLinearLayout(getContext());
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    addView(this.contentLayout, new FrameLayout.LayoutParams(-1, -1));

    QBRelativeLayout headerView = new QBRelativeLayout(getContext());
    headerView.setBackgroundColor(ResourceUtils.getColor(ColorRes2.colorSearchBackground));
    // The edit field's height is forced to the row dimension, and automatic focus is off, so input
    // starts only after the field is tapped.
    this.searchEdit = new MttEditTextViewNew(getContext())
    {
      @Override
      protected void setEditSize(int width, int height)
      {
        super.setEditSize(width, ResourceUtils.getDimensionPixelOffset(DimenRes.dimenRowHeight));
      }

      @Override
      public boolean isAutoFocusEnabled()
      {
        return false;
      }
    };
    this.searchEdit.setPadding(ResourceUtils.getDimensionPixelSize(DimenRes.dimenPadding), 0, 0, 0);
    this.searchEdit.setInputHint("输入城市名");
    this.searchEdit.setInputTextSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeMedium));
    int color = ResourceUtils.getColor(ColorRes2.colorHighlight);
    this.searchEdit.setTextColor(color);
    // The hint uses the text color at alpha 153 of 255, about 60 percent opacity.
    this.searchEdit.setHintTextColor(Color
      .argb(153, Color.red(color), Color.green(color), Color.blue(color)));
    this.searchEdit.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableRes2.drawableSearchBackground));
    this.searchEdit.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        CityPickerView.this.searchEdit.activateInput();
        CityPickerView.this.searchFocused = true;
        if (CityPickerView.this.inputListener != null)
          CityPickerView.this.inputListener.onInputActivated();
      }
    });
    this.searchEdit.addTextChangedListener(this.searchWatcher);
    // Search stays disabled until the city list has been loaded
    this.searchEdit.setEnabled(false);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(
      DimenRes.dimenSearchWidth), 
      ResourceUtils.getDimensionPixelSize(DimenRes.dimenRowHeight));

    lp.setMargins(
      ResourceUtils.getDimensionPixelSize(DimenRes.dimenMarginStart), 
      ResourceUtils.getDimensionPixelSize(DimenRes.dimenPadding), 
      0, 
      ResourceUtils.getDimensionPixelSize(DimenRes.dimenPadding));
    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    lp.addRule(RelativeLayout.CENTER_VERTICAL);
    headerView.addView(this.searchEdit, lp);
    QBTextView cancelButton = new QBTextView(getContext());
    cancelButton.setVisibility(View.VISIBLE);
    cancelButton.setText("取消");
    cancelButton.setFontSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeLarge));
    cancelButton.setTextColorResId(ColorRes2.colorText);
    cancelButton.setGravity(Gravity.CENTER);
    cancelButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // While search is active, a tap clears the text and deactivates input. Only when search is
        // inactive does it close the picker through onCancel.
        if (CityPickerView.this.searchFocused) {
          CityPickerView.this.searchEdit.setInputText(null);
          CityPickerView.this.clearSearch();
        } else {
          CityPickerView.this.selectListener.onCancel();
        }
      }
    });
    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(-2, -2);

    rp.setMargins(
      0, 0, 
      ResourceUtils.getDimensionPixelSize(DimenRes.dimenPaddingEnd), 
      0);
    rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    rp.addRule(RelativeLayout.CENTER_VERTICAL);
    headerView.addView(cancelButton, rp);
    LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(-1, 
      headerHeight);
    this.contentLayout.addView(headerView, plp);
    DividerView divider = new DividerView(getContext());
    divider.setBackgroundColor(ResourceUtils.getColor(ColorRes2.colorDivider));
    divider.setAlpha(0.08F);
    this.contentLayout.addView(divider, new LinearLayout.LayoutParams(-1, 
      1));
    this.loadingView = new QBLoadingView(getContext());
    this.loadingView.setLoadingTextSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeSmall));
    this.loadingView.setLoadingTextColor(ResourceUtils.getColor(ColorRes2.colorSecondaryText));
    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(-2, -2);

    lp1.gravity = Gravity.CENTER;
    this.loadingView.setLayoutParams(lp1);
    // The loading view sits centered on this frame above contentLayout and is removed once the
    // city reply arrives.
    addView(this.loadingView);
    loadCities();
  }

  /**
   * Runs after a successful load. It adds the recycler list under the header, trims the entries
   * and records the index positions, then lays the letter index over the right edge.
   */
  private void populateCities()
  {
    QBLinearLayout scrollerLayout = new QBLinearLayout(getContext());
    scrollerLayout.setOrientation(LinearLayout.HORIZONTAL);
    this.recyclerView = new EditableRecyclerView(getContext());
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1);

    lp.weight = 1.0F;
    scrollerLayout.addView(this.recyclerView, lp);
    this.contentLayout.addView(scrollerLayout, 
      new LinearLayout.LayoutParams(-1, -1));
    this.adapter = new CityAdapter(this.recyclerView);
    this.recyclerView.setAdapter(this.adapter);

    // Map index letters to list positions and fill in the located city
    for (int i = 0; i < this.cities.length; i++) {
      // Entries are trimmed in place, so the adapter and the literal comparisons below see the
      // trimmed text.
      this.cities[i] = this.cities[i].trim();
      // A single uppercase letter marks the start of that letter's section and becomes a scroll
      // target for the index.
      if ((this.cities[i].length() == 1) && 
        (this.cities[i].charAt(0) >= 'A') && (this.cities[i].charAt(0) <= 'Z'))
      {
        this.letterPositions.put(this.cities[i], Integer.valueOf(i)); continue;
      }if (this.cities[i].equalsIgnoreCase("正在定位")) {
        this.locatingIndex = i;
        // The placeholder is replaced by the located city, taken from the static cache when
        // present and otherwise from LocationManager2. If neither gives a name, the placeholder
        // text stays in the list.
        if (TextUtils.isEmpty(locatedCity)) {
          locatedCity = LocationManager2.getInstance().getCityName();
          if (!TextUtils.isEmpty(locatedCity)) {
            this.cities[this.locatingIndex] = locatedCity;
            this.adapter.notifyDataChanged();
          }
        } else {
          this.cities[this.locatingIndex] = locatedCity;
        }
      }
      else if (this.cities[i].equalsIgnoreCase("历史选择")) {
        // The history and hot markers are stored under the short labels used in indexLetters, so
        // those index entries can find their rows.
        this.letterPositions.put("历史", Integer.valueOf(i));
      } else if (this.cities[i].equalsIgnoreCase("热门城市")) {
        this.letterPositions.put("热门", Integer.valueOf(i));
      }
    }

    QBLinearLayout letterRow = new QBLinearLayout(getContext());
    letterRow.setGravity(Gravity.CENTER);
    letterRow.setOrientation(LinearLayout.VERTICAL);
    letterRow.setPadding(0, 0, 0, 0);
    for (String letter : this.indexLetters) {
      QBTextView textView = new QBTextView(getContext());
      textView.setPadding(0, ResourceUtils.getDimensionPixelSize(DimenRes.dimenPadding), ResourceUtils.getDimensionPixelSize(DimenRes.dimenPaddingEnd), 0);
      textView.setFontSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeSmall));
      textView.setTextColor(ResourceUtils.getColor(ColorRes2.colorText));
      textView.setText(letter);
      textView.setGravity(Gravity.RIGHT);
      textView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          String text = ((TextView)v).getText().toString();
          int before = CityPickerView.this.recyclerView.getScrollOffsetY();
          // Same relative scroll as the search: the target's absolute top minus the current
          // offset.
          CityPickerView.this.recyclerView.scrollBy(0, 
            CityPickerView.this.adapter.getItemTop(((Integer)CityPickerView.this.letterPositions.get(text)).intValue()) - before);
        }
      });
      letterRow.addView(textView, new LinearLayout.LayoutParams(-1, -2));
    }
    QBFrameLayout lg = new QBFrameLayout(
      getContext());
    lg.addView(letterRow, new LinearLayout.LayoutParams(-2, -2));
    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(DimenRes.dimenHeaderHeight), -1);

    lp2.setMargins(0, ResourceUtils.getDimensionPixelSize(DimenRes.dimenMarginLarge), 0, ResourceUtils.getDimensionPixelSize(DimenRes.dimenMarginLarge));
    // Gravity 21 is RIGHT | CENTER_VERTICAL, so the index column sits against the right edge,
    // inset top and bottom by the large margin.
    lp2.gravity = 21;
    addView(lg, lp2);
  }

  private void loadCities() {
    // Mode 1 requests plane cities and mode 0 train cities. The reply's view work is posted as a
    // main-thread task.
    CityDataManager.getInstance().requestCities(this.planeMode ? 1 : 0, new ValueCallback()
    {
      @Override
      public void onReceiveValue(Object o) {
        onCitiesLoaded(((String)o));
      }

      public void onCitiesLoaded(final String cities) {
        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable()
        {
          @Override
          public void run()
          {
            CityPickerView.this.removeView(CityPickerView.this.loadingView);
            // A null or empty reply counts as a failure and shows the retry message instead of the
            // list.
            if (TextUtils.isEmpty(cities)) {
              CityPickerView.this.errorLayout = new QBLinearLayout(
                CityPickerView.this.getContext());
              CityPickerView.this.errorLayout.setOrientation(LinearLayout.VERTICAL);
              CityPickerView.this.errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
              // The top padding places the message near mid-screen below the header: a 1920-pixel
              // screen with a 150-pixel header gives 810 pixels.
              CityPickerView.this.errorLayout.setPadding(0, 
                AppConfig.getScreenHeight() / 2 - headerHeight, 
                0, 0);
              CityPickerView.this.errorLayout
                .setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View v) {
                  // Retry removes the error layout, then re-adds the loading view after first
                  // detaching it from any parent, since addView rejects a child that already has
                  // one. Message 0 then triggers loadCities.
                  CityPickerView.this.contentLayout.removeView(CityPickerView.this.errorLayout);
                  if (CityPickerView.this.loadingView.getParent() != null)
                    ((ViewGroup)CityPickerView.this.loadingView.getParent())
                      .removeView(CityPickerView.this.loadingView);
                  CityPickerView.this.addView(CityPickerView.this.loadingView);
                  CityPickerView.this.handler.obtainMessage(0)
                    .sendToTarget();
                }
              });
              QBTextView textView = new QBTextView(CityPickerView.this
                .getContext());
              textView.setFontSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeMedium));
              textView.setTextColor(
                ResourceUtils.getColor(ColorRes2.colorHighlight));
              textView.setText("网络异常，请检查网络后重试");
              textView.setGravity(Gravity.CENTER);
              // Both texts carry empty click listeners, so taps on them do nothing and only the
              // space around them retries.
              textView.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View v)
                {
                }
              });
              CityPickerView.this.errorLayout.addView(textView, 
                new LinearLayout.LayoutParams(-2, 
                -2));

              textView = new QBTextView(CityPickerView.this.getContext());
              textView.setFontSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeSmall));
              textView.setTextColor(
                ResourceUtils.getColor(ColorRes2.colorSecondaryText));
              textView.setText("点击空白处刷新");
              textView.setGravity(Gravity.CENTER);
              textView.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View v)
                {
                }
              });
              CityPickerView.this.errorLayout.addView(textView, 
                new LinearLayout.LayoutParams(-2, 
                -2));
              LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                -1, -1);

              lp.weight = 1.0F;
              CityPickerView.this.contentLayout.addView(CityPickerView.this.errorLayout, 
                lp);
            } else {
              // Search is enabled only after a successful load, so the watcher always has a cities
              // array to scan.
              CityPickerView.this.searchEdit.setEnabled(true);
              // Each line of the reply becomes one list entry, including letter labels and section
              // markers.
              CityPickerView.this.cities = cities.split("\n");
              CityPickerView.this.populateCities();
            }
          }
        });
      }
    });
  }

  public void clearSearch()
  {
    this.searchEdit.deactivateInput();
    this.searchFocused = false;
  }

  public void setSelectListener(CitySelectListener listener) {
    this.selectListener = listener;
  }

  /**
   * Adapter over the cities array: each position's text decides its view type and height.
   * getViewType and getItemHeight follow the same branch order, so the heights used for scrolling
   * match the views created.
   */
  private class CityAdapter extends EditableRecyclerAdapter
  {
    public CityAdapter(EditableRecyclerView view)
    {
      super(view);
    }

    @Override
    public int getItemCount() {
      return CityPickerView.this.cities.length; } 
    @Override
    public EditableViewHolder onCreateHolder(ViewGroup parent, int viewType) { EditableViewHolder holder = new EditableViewHolder();
      Context c = parent.getContext();
      switch (viewType) {
      case 0:
        // Types 0 and 1 show city entries, with and without a bottom divider; type 2 puts every
        // other label in CityNameView.
        holder.contentView = new CityPickerView.CityTitleView(c, true);
        break;
      case 1:
        holder.contentView = new CityPickerView.CityTitleView(c, false);
        break;
      case 2:
        holder.contentView = new CityPickerView.CityNameView(c);
        break;
      case 3:
        // Receives whatever historyRecorder holds at creation time, which is null if the history
        // row has not been created yet.
        holder.contentView = new HotCityView(c, CityPickerView.this.selectListener, 
          CityPickerView.this.historyRecorder, this);
        break;
      case 4:
        CityHistoryView historyView = new CityHistoryView(c, 
          CityPickerView.this.selectListener, this, CityPickerView.this.planeMode);
        // Creating the history row makes it the recorder that later city taps write to.
        CityPickerView.this.historyRecorder = historyView;
        holder.contentView = historyView;
        break;
      }

      return holder; } 
    @Override
    public void onBindHolder(EditableViewHolder holder, int position, int firstTop) { super.onBindHolder(holder, position, firstTop);

      // Bind requests before any cities have loaded, or outside the array, leave the holder
      // unchanged.
      if ((CityPickerView.this.cities == null) || (position < 0) || 
        (position >= CityPickerView.this.cities.length)) {
        return;
      }
      final String city = CityPickerView.this.cities[position];
      if ((holder.contentView instanceof CityPickerView.CityNameView))
        ((CityPickerView.CityNameView)holder.contentView).setName(city);
      else if ((holder.contentView instanceof CityPickerView.CityTitleView)) {
        CityPickerView.CityTitleView ctv = (CityPickerView.CityTitleView)holder.contentView;
        ctv.setTitle(city);
        ctv.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            // A tap reports the city and records it in history when a history row exists. It then
            // refreshes the whole list, so the history row rebinds and its height is recomputed.
            CityPickerView.this.selectListener.onCitySelected(city);
            if (CityPickerView.this.historyRecorder != null)
              CityPickerView.this.historyRecorder.recordCity(city);
            CityPickerView.CityAdapter.this.notifyDataChanged();
          }
        });
      } else if ((holder.contentView instanceof CityHistoryView))
        ((CityHistoryView)holder.contentView).bindHistory();
    }

    /**
     * True for ordinary city entries only: not a single uppercase letter, not the current-city
     * label, and not the hot or history marker.
     */
    private boolean isCityItem(int position)
    {
      return (position >= 0) && (position < CityPickerView.this.cities.length) && (
        (CityPickerView.this.cities[position].length() != 1) || (CityPickerView.this.cities[position].charAt(0) < 'A') || 
        (CityPickerView.this.cities[position].charAt(0) > 'Z')) && 
        (!CityPickerView.this.cities[position].equalsIgnoreCase("当前城市")) && 
        (!isHotCityItem(position)) && (!isHistoryItem(position));
    }

    private boolean isHotCityItem(int position) {
      return (position >= 0) && (position < CityPickerView.this.cities.length) && 
        (CityPickerView.this.cities[position].equalsIgnoreCase("热门城市"));
    }

    private boolean isHistoryItem(int position)
    {
      return (position >= 0) && (position < CityPickerView.this.cities.length) && 
        (CityPickerView.this.cities[position].equalsIgnoreCase("历史选择"));
    }

    // 0/1: city row with/without divider, 2: section header, 3: hot cities, 4: history
    @Override
    public int getViewType(int index)
    {
      if (isCityItem(index)) {
        // A city followed by another city gets a divider. The last city before a label or the end
        // of the list does not, for example the city just before the entry "B".
        if (isCityItem(index + 1))
          return 0;
        return 1;
      }if (isHistoryItem(index)) {
        return 4;
      }if (isHotCityItem(index)) {
        return 3;
      }
      return 2;
    }

    @Override
    public int getItemHeight(int index)
    {
      // Heights must match getViewType: a city row is the large margin plus one pixel with a
      // divider, and one pixel less without it.
      if (isCityItem(index)) {
        if (isCityItem(index + 1))
          return CityPickerView.CityTitleView.viewTypeWithDivider;
        return CityPickerView.CityTitleView.viewTypeNoDivider;
      }if (isHistoryItem(index)) {
        // The history height depends on the current shared history size, so it changes after
        // recordCity and the notifyDataChanged that follows.
        return CityHistoryView.getHistoryHeight(CityPickerView.this.planeMode);
      }if (isHotCityItem(index)) {
        return HotCityView.itemHeight;
      }
      return CityPickerView.CityNameView.viewTypeName;
    }

    @Override
    public int getItemTop(int index)
    {
      return super.getItemTop(index);
    }
  }

  /**
   * Displays a non-city label such as a section letter. getItemHeight gives it the fixed height
   * viewTypeName.
   */
  private static class CityNameView extends QBLinearLayout
  {
    public static final int viewTypeName = ResourceUtils.getDimensionPixelSize(DimenRes.dimenHeaderHeight);
    private static final int paddingTop = ResourceUtils.getDimensionPixelSize(DimenRes.dimenPaddingEnd);
    private static final int paddingBottom = ResourceUtils.getDimensionPixelSize(DimenRes.dimenPadding);
    public static final int paddingLeft = ResourceUtils.getDimensionPixelSize(DimenRes.dimenPaddingEnd);
    public static final int paddingRight = paddingLeft;
    QBTextView nameText = null;

    public CityNameView(Context context)
    {
      super(context);

      setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
      setBackgroundColor(ResourceUtils.getColor(ColorRes2.colorBackground));

      this.nameText = new QBTextView(context);
      this.nameText.setEllipsize(TextUtils.TruncateAt.END);
      this.nameText.setSingleLine();
      this.nameText.setFontSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeSmall));
      this.nameText.setTextColor(ResourceUtils.getColor(ColorRes2.colorText));
      this.nameText.setAlpha(0.6F);

      addView(this.nameText, new LinearLayout.LayoutParams(-1, -1));
    }

    public void setName(String cityName)
    {
      this.nameText.setText(cityName);
    }
  }

  private static class CityTitleView extends QBLinearLayout {
    /**
     * Used by getItemHeight as a row height in pixels; the extra pixel is the one-pixel divider
     * added when withDivider is true.
     */
    public static final int viewTypeWithDivider = ResourceUtils.getDimensionPixelSize(DimenRes.dimenMarginLarge) + 1;
    /**
     * Rows without a divider are one pixel shorter.
     */
    public static final int viewTypeNoDivider = viewTypeWithDivider - 1;

    public static final int paddingLeft = ResourceUtils.getDimensionPixelSize(DimenRes.dimenPaddingEnd);
    public static final int paddingRight = paddingLeft;
    QBTextView titleText = null;

    public CityTitleView(Context context, boolean withDivider) {
      super(context);
      setOrientation(LinearLayout.VERTICAL);
      // Gravity 19 is LEFT | CENTER_VERTICAL.
      setGravity(19);
      setBackgroundColor(ResourceUtils.getColor(ColorRes2.colorSearchBackground));
      setPadding(paddingLeft, 0, paddingRight, 0);

      this.titleText = new QBTextView(context);
      this.titleText.setFontSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeLarge));
      this.titleText.setTextColor(ResourceUtils.getColor(ColorRes2.colorText));
      this.titleText.setGravity(Gravity.CENTER_VERTICAL);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 
        -1);

      lp.weight = 1.0F;
      addView(this.titleText, lp);

      // Only rows followed by another city get the divider, which matches the one-pixel difference
      // in getItemHeight.
      if (withDivider) {
        DividerView divider = new DividerView(context);
        divider.setBackgroundColor(ResourceUtils.getColor(ColorRes2.colorDivider));
        divider.setAlpha(0.08F);
        addView(divider, new LinearLayout.LayoutParams(-1, 1));
      }
    }
    public void setTitle(String cityName) {
      this.titleText.setText(cityName);
    }
  }
}
