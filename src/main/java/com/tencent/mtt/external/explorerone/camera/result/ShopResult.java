/*
 * Shop card of type 3; parse copies title, "subTitle" and qrcodeUrl, with missing keys becoming
 * empty strings, and ignores scanData.
 */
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
  public void parse(ScanData scanData, JSONObject json)
  {
    this.title7 = json.optString("title");
    this.subTitle7 = json.optString("subTitle");
    this.qrcodeUrl = json.optString("qrcodeUrl");
  }
}
