package com.tencent.mtt.external.explorerone.camera.result;

import com.tencent.mtt.external.explorerone.camera.model.QrCodeInfo;
import com.tencent.mtt.external.explorerone.camera.model.ScanData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamousTextResult extends ScanResult
{
  public ArrayList<String> famousTexts = new ArrayList();
  public String footer = "";
  public QrCodeInfo qrCodeInfo = null;
  public String qrcodeUrl = "";
  public String subTitle3 = "";
  public String title3 = "";

  @Override
  public int getType()
  {
    return 10;
  }

  @Override
  public void parse(ScanData paramScanData, JSONObject paramJSONObject)
  {
    this.title3 = paramJSONObject.optString("title");
    // Reads the lowercase "subtitle" key, unlike BasicResult's "subTitle".
    this.subTitle3 = paramJSONObject.optString("subtitle");
    this.qrcodeUrl = paramJSONObject.optString("qrcodeUrl");
    // Entries are appended and never cleared, so a second parse repeats them; an absent or empty
    // array leaves the list unchanged.
    JSONArray localJSONArray = paramJSONObject.optJSONArray("famous_text");
    if ((localJSONArray != null) && (localJSONArray.length() > 0))
    {
      int i = 0;
      while (i < localJSONArray.length())
      {
        this.famousTexts.add(localJSONArray.optString(i));
        i++;
      }
    }
  }
}
