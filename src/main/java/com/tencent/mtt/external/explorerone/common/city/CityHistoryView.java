/*
 * Shows a header and up to six recently chosen cities, three per row, as one item of the city
 * list, and keeps that list across runs. The train and plane lists are static, so every instance
 * in the process shares them. The constructor fills an empty list once from shared preferences: it
 * reads on a background thread and adds the entries on the main thread. bindHistory rebuilds the
 * rows from the current list. recordCity moves a chosen city to the front, trims the list to six
 * and writes it back. getHistoryHeight sizes the item from the same lists.
 */
package com.tencent.mtt.external.explorerone.common.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.multiproc.QBSharedPreferences;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CityHistoryListener so the picker's adapter and each city row can call recordCity on
 * this view.
 */
class CityHistoryView extends QBLinearLayout
  implements CityHistoryListener
{
  public static final int sectionHeight = ResourceUtils.getDimensionPixelSize(DimenRes.dimenSectionHeight);
  public final int paddingLeft = ResourceUtils.getDimensionPixelSize(DimenRes.dimenPaddingEnd);
  private CitySelectListener selectListener;
  /**
   * Shared by every instance of this class. loadHistory and recordCity both keep it at six entries
   * or fewer, so getHistoryHeight never needs more than two city rows.
   */
  private static final ArrayList<String> trainHistory = new ArrayList();
  private static final ArrayList<String> planeHistory = new ArrayList();
  private EditableRecyclerAdapter adapter;
  private boolean planeMode;

  // Header height plus one row for up to three cities, two rows otherwise
  public static int getHistoryHeight(boolean plane)
  {
    int ch = ResourceUtils.getDimensionPixelSize(DimenRes.dimenHeaderHeight);
    int i = (plane ? planeHistory : trainHistory).size();
    // Example: five stored cities give the header plus two row heights plus one margin, and zero
    // cities give the header height alone.
    if (i > 3) {
      ch += ResourceUtils.getDimensionPixelSize(DimenRes.dimenRowHeight) * 2 + 
        ResourceUtils.getDimensionPixelSize(DimenRes.dimenMarginStart);
    } else if (i > 0) {
      ch += ResourceUtils.getDimensionPixelSize(DimenRes.dimenRowHeight);
    }
    return ch;
  }

  public CityHistoryView(Context context, CitySelectListener listener, EditableRecyclerAdapter adapter, boolean plane) { super(context);
    this.selectListener = listener;
    this.adapter = adapter;
    setPadding(this.paddingLeft, 0, 0, 0);
    setOrientation(1);
    this.planeMode = plane;

    // Preferences are read only while the shared list for this mode is empty, so later instances
    // reuse what an earlier one loaded or recorded.
    if (plane) {
      if (planeHistory.size() == 0)
        loadHistory(true, planeHistory, adapter);
    }
    else if (trainHistory.size() == 0)
      loadHistory(false, trainHistory, adapter);
  }

  /**
   * The preference read runs off the main thread, and the list itself is changed only inside the
   * posted main-thread task. If the stored string is empty, nothing is posted and the list stays
   * empty.
   */
  private void loadHistory(final boolean plane, final ArrayList<String> history, final EditableRecyclerAdapter adapter) {
    BrowserExecutorSupplier.forBackgroundTasks().execute(new Runnable()
    {
      @Override
      public void run()
      {
        SharedPreferences sp = QBSharedPreferences.getSharedPreferences(
          ContextHolder.getAppContext(), "ExploreOneDobby", 0);

        String historyStr = plane ? sp.getString("history_city_plane", "") : sp.getString("history_city_train", "");

        // Entries are added and the adapter is notified on the main thread, only when something
        // was read.
        if (!TextUtils.isEmpty(historyStr)) {
          // The stored form is city names joined by commas with a trailing comma, as recordCity
          // writes it; split drops the trailing empty piece.
          final String[] items = historyStr.split(",");
          BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable()
          {
            @Override
            public void run() {
              for (String item : items) {
                // Empty pieces and repeats are skipped, and adding stops at six entries, so a
                // stored string of eight distinct names keeps only the first six.
                if (!TextUtils.isEmpty(item) && !history.contains(item) && history.size() < 6) {
                  history.add(item);
                }
              }
              adapter.notifyDataChanged();
            }
          });
        }
      }
    });
  }

  /**
   * Splits the list into rows of three. With five cities, i is 0 and then 3, giving sublists [0,3)
   * and [3,5).
   */
  private void addCityRows(ArrayList<String> history) {
    for (int i = 0; i < history.size(); i += 3) {
      int size = 3;

      List sublist = history.subList(i, i + size < history.size() ? i + size : 
        history.size());
      Object[] objs = sublist.toArray();
      String[] cities = new String[objs.length];
      for (int n = 0; n < objs.length; n++) {
        cities[n] = ((String)objs[n]);
      }
      // Each row gets the select listener, plus this view as its history listener, so a tap inside
      // a row can record the city here.
      CityRowView row = new CityRowView(getContext(), cities, 
        this.selectListener, this, this.adapter);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 
        -2);

      // Every row except the last gets a bottom margin
      if (i < (Math.ceil(history.size() / 3.0D) - 1.0D) * 3.0D)
        lp.setMargins(0, 0, 0, ResourceUtils.getDimensionPixelSize(DimenRes.dimenMarginStart));
      else {
        lp.setMargins(0, 0, 0, 0);
      }
      addView(row, lp);
    }
  }

  public void bindHistory()
  {
    // All children are removed and rebuilt on every bind, so the rows always show the current
    // shared list.
    removeAllViews();
    QBTextView header = new QBTextView(getContext());
    header.setPadding(0, ResourceUtils.getDimensionPixelSize(DimenRes.dimenPaddingEnd), 0, ResourceUtils.getDimensionPixelSize(DimenRes.dimenPadding));
    header.setBackgroundColor(ResourceUtils.getColor(ColorRes2.colorBackground));
    header.setEllipsize(TextUtils.TruncateAt.END);
    header.setSingleLine();
    header.setFontSize(ResourceUtils.getDimensionPixelOffset(DimenRes.textSizeSmall));
    header.setTextColor(ResourceUtils.getColor(ColorRes2.colorText));
    header.setAlpha(0.6F);

    header.setText("历史选择");
    addView(header, new LinearLayout.LayoutParams(-1, 
      ResourceUtils.getDimensionPixelSize(DimenRes.dimenHeaderHeight)));
    if (this.planeMode)
      addCityRows(planeHistory);
    else
      addCityRows(trainHistory);
  }

  @Override
  public void recordCity(final String cityName)
  {
    // Moves the city to the front: recording C into [A,B,C] gives [C,A,B]. A new city is prepended
    // and anything past the sixth entry is dropped. The view is not redrawn here; the picker's
    // adapter refreshes after calling this.
    final ArrayList<String> history = this.planeMode ? planeHistory : trainHistory;
    int existing = history.indexOf(cityName);
    if (existing >= 0) {
      history.remove(existing);
    }
    history.add(0, cityName);
    while (history.size() > 6) {
      history.remove(6);
    }
    // The background task writes a copy, so it never iterates the shared list while the main
    // thread changes it.
    final ArrayList<String> saved = new ArrayList<String>(history);
    BrowserExecutorSupplier.forBackgroundTasks().execute(new Runnable()
    {
      @Override
      public void run()
      {
        // Produces for example "C,A,B," with a trailing comma, the form that loadHistory splits.
        StringBuffer buffer = new StringBuffer();
        for (String city : saved) {
          buffer.append(city).append(",");
        }

        SharedPreferences sp = QBSharedPreferences.getSharedPreferences(
          ContextHolder.getAppContext(), "ExploreOneDobby", 0);

        // planeMode is assigned only in the constructor, so the key chosen here matches the list
        // copied above.
        if (CityHistoryView.this.planeMode)
          sp.edit().putString("history_city_plane", buffer.toString()).commit();
        else
          sp.edit().putString("history_city_train", buffer.toString()).commit();
      }
    });
  }
}
