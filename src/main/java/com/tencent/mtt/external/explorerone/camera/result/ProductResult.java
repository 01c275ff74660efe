/*
 * Product card of type 2; parse copies title, "subTitle" and qrcodeUrl, with missing keys becoming
 * empty strings, and ignores scanData.
 */
package com.tencent.mtt.external.explorerone.camera.result;

import com.tencent.mtt.external.explorerone.camera.model.ScanData;

import org.json.JSONObject;

public class ProductResult extends ScanResult
{
  public String qrcodeUrl = "";
  public String subTitle6 = "";
  public String title6 = "";

  @Override
  public int getType()
  {
    return 2;
  }

  @Override
  public void parse(ScanData scanData, JSONObject json)
  {
    this.title6 = json.optString("title");
    this.subTitle6 = json.optString("subTitle");
    this.qrcodeUrl = json.optString("qrcodeUrl");
  }
}
