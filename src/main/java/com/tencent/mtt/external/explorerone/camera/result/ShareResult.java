package com.tencent.mtt.external.explorerone.camera.result;

import com.tencent.mtt.external.explorerone.camera.model.ScanData;

import org.json.JSONObject;

public class ShareResult extends ScanResult
{
  public String qrcodeUrl = "";
  public String shareUrl = "";
  public String subTitle8 = "";
  public String title8 = "";

  @Override
  public int getType()
  {
    return 4;
  }

  @Override
  public void parse(ScanData scanData, JSONObject json)
  {
    this.title8 = json.optString("title");
    this.subTitle8 = json.optString("subTitle");
    this.qrcodeUrl = json.optString("qrcodeUrl");
    // shareUrl comes from the scan data, not the JSON, so scanData must be non-null even when
    // the JSON is complete.
    this.shareUrl = scanData.url;
  }
}
