/*
 * Plain scan card of type 1, and the object createForType returns for unknown codes; parse copies
 * four strings from the JSON and ignores scanData.
 */
package com.tencent.mtt.external.explorerone.camera.result;

import com.tencent.mtt.external.explorerone.camera.model.ScanData;

import org.json.JSONObject;

public class BasicResult extends ScanResult
{
  public String qrcodeUrl = "";
  public String shareText = "";
  public String subTitle2 = "";
  public String title2 = "";

  @Override
  public int getType()
  {
    return 1;
  }

  @Override
  public void parse(ScanData scanData, JSONObject json)
  {
    this.title2 = json.optString("title");
    // The key is camel-case "subTitle" here, unlike the "subtitle" key read by the award,
    // exchange, famous-text and image-list results.
    this.subTitle2 = json.optString("subTitle");
    this.shareText = json.optString("share_text");
    this.qrcodeUrl = json.optString("qrcodeUrl");
  }
}
