/*
 * Parses a famous-text card of type 10: title, subtitle, QR code URL and the "famous_text" array
 * of strings.
 */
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
  public void parse(ScanData scanData, JSONObject json)
  {
    this.title3 = json.optString("title");
    this.subTitle3 = json.optString("subtitle");
    this.qrcodeUrl = json.optString("qrcodeUrl");
    // Entries append in array order, and non-string entries become their string form through
    // optString; a missing or empty array leaves famousTexts unchanged.
    JSONArray textArray = json.optJSONArray("famous_text");
    if ((textArray != null) && (textArray.length() > 0))
    {
      int i = 0;
      while (i < textArray.length())
      {
        this.famousTexts.add(textArray.optString(i));
        i++;
      }
    }
  }
}
