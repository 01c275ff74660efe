package com.tencent.mtt.external.explorerone.camera.result;

import com.tencent.mtt.external.explorerone.camera.model.ScanData;

import org.json.JSONObject;

public class ShopResult extends ScanResult
{
  public String qrcodeUrl = "";
  public String subTitle7 = "";
  public String title7 = "";

  @Override
  public int getType()
  {
    return 3;
  }

  @Override
  public void parse(ScanData paramScanData, JSONObject paramJSONObject)
  {
    // Reads camel-case "subTitle" like ProductResult; missing keys leave empty strings rather than
    // null.
    this.title7 = paramJSONObject.optString("title");
    this.subTitle7 = paramJSONObject.optString("subTitle");
    this.qrcodeUrl = paramJSONObject.optString("qrcodeUrl");
  }
}
