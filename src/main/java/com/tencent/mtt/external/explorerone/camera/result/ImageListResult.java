/*
 * Builds an image-list card of type 5: its titles come from the JSON and its image URLs from
 * scanData.
 */
package com.tencent.mtt.external.explorerone.camera.result;

import com.tencent.mtt.external.explorerone.camera.model.ScanData;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;

import org.json.JSONObject;

public class ImageListResult extends ScanResult
{
  public String[] images;
  public String qrcodeUrl = "";
  public String subTitle9 = "";
  public String title9 = "";

  @Override
  public int getType()
  {
    return 5;
  }

  @Override
  public void parse(ScanData scanData, JSONObject json)
  {
    this.title9 = json.optString("title");
    this.subTitle9 = json.optString("subtitle");
    this.qrcodeUrl = json.optString("qrcodeUrl");
    // Called on every parse, before the images are copied, whatever the JSON holds.
    CameraController.getInstance().refreshState();
    // scanData must be non-null; null or empty imageUrls leave images null, so readers must check
    // it.
    if (scanData.imageUrls != null)
    {
      int j = scanData.imageUrls.length;
      if (j > 0)
      {
        // A new array is filled, so later writes to scanData's array slots do not change images.
        this.images = new String[j];
        for (int k = 0; k < j; k++)
          this.images[k] = scanData.imageUrls[k];
      }
    }
  }
}
