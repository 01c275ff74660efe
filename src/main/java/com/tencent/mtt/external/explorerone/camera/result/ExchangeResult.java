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
  public void parse(ScanData paramScanData, JSONObject paramJSONObject)
  {
    this.title4 = paramJSONObject.optString("title");
    this.subTitle4 = paramJSONObject.optString("subtitle");
    this.qrcodeUrl = paramJSONObject.optString("qrcodeUrl");
    JSONArray localJSONArray = paramJSONObject.optJSONArray("exchange");
    if ((localJSONArray != null) && (localJSONArray.length() > 0))
    {
      int i = 0;
      while (i < localJSONArray.length())
      {
        ExchangeItem localExchangeItem = new ExchangeItem();
        JSONObject localJSONObject = localJSONArray.optJSONObject(i);
        // Missing keys default type to 0, strings to "" and score to NaN.
        localExchangeItem.type = localJSONObject.optInt("type");
        localExchangeItem.title = localJSONObject.optString("title");
        localExchangeItem.subTitle = localJSONObject.optString("subtitle");
        localExchangeItem.score = localJSONObject.optDouble("score");
        localExchangeItem.marker = localJSONObject.optString("marker");
        // Only the entry at JSON index 0 is flagged first; items are appended, so the flag matches
        // list position only after a single parse.
        if (i == 0)
          localExchangeItem.setFirst(true);
        else
          localExchangeItem.setFirst(false);
        this.exchangeItems.add(localExchangeItem);
        i++;
      }
    }
  }

  /**
   * One entry of the "exchange" array; first marks the entry at array index 0.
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

    public void setFirst(boolean paramBoolean)
    {
      this.first = paramBoolean;
    }
  }
}
