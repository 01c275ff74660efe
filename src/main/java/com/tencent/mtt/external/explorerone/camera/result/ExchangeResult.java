/*
 * Parses an exchange card of type 11: title fields plus an "exchange" array turned into
 * ExchangeItem objects. The items keep array order, and only the first is marked as first.
 */
package com.tencent.mtt.external.explorerone.camera.result;

import com.tencent.mtt.external.explorerone.camera.model.ScanData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeResult extends ScanResult
{
  public ArrayList<ExchangeItem> exchangeItems = new ArrayList();
  public String qrcodeUrl = "";
  public String subTitle4 = "";
  public String title4 = "";

  @Override
  public int getType()
  {
    return 11;
  }

  @Override
  public void parse(ScanData scanData, JSONObject json)
  {
    this.title4 = json.optString("title");
    this.subTitle4 = json.optString("subtitle");
    this.qrcodeUrl = json.optString("qrcodeUrl");
    JSONArray exchangeArray = json.optJSONArray("exchange");
    if ((exchangeArray != null) && (exchangeArray.length() > 0))
    {
      int i = 0;
      while (i < exchangeArray.length())
      {
        ExchangeItem item = new ExchangeItem();
        JSONObject itemJson = exchangeArray.optJSONObject(i);
        // Absent keys give defaults: optInt returns 0, and optDouble returns NaN, so a missing
        // score is NaN rather than 0.
        item.type = itemJson.optInt("type");
        item.title = itemJson.optString("title");
        item.subTitle = itemJson.optString("subtitle");
        item.score = itemJson.optDouble("score");
        item.marker = itemJson.optString("marker");
        // Only index 0 is flagged, e.g. three entries give true, false, false; items are appended,
        // so a repeat parse adds a second flagged item.
        if (i == 0)
          item.setFirst(true);
        else
          item.setFirst(false);
        this.exchangeItems.add(item);
        i++;
      }
    }
  }

  /**
   * Holder for one exchange entry; the first flag is private behind its accessors and is set by
   * parse.
   */
  public static class ExchangeItem
  {
    private boolean first;
    public String marker;
    public double score;
    public String subTitle;
    public String title;
    public int type;

    public boolean isFirst()
    {
      return this.first;
    }

    public void setFirst(boolean first)
    {
      this.first = first;
    }
  }
}
