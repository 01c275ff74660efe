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
  public void parse(ScanData paramScanData, JSONObject paramJSONObject)
  {
    this.title8 = paramJSONObject.optString("title");
    this.subTitle8 = paramJSONObject.optString("subTitle");
    this.qrcodeUrl = paramJSONObject.optString("qrcodeUrl");
    // shareUrl comes from the scan data, not the JSON, so paramScanData must be non-null even when
    // the JSON is complete.
    this.shareUrl = paramScanData.url;
  }
}
