/*
 * Turns an award card's JSON into display fields: string fields, a background image fetched in the
 * background, and three lists of text lines. parse starts the image load and returns at once. The
 * loader's callback stores the bitmap and passes the result on to imageCallback, when it is set.
 * The type code 12 matches the case in createForType that builds this class.
 */
package com.tencent.mtt.external.explorerone.camera.result;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mtt.external.ar.facade.ImageLoadCallback;
import com.tencent.mtt.external.explorerone.camera.ar.inhost.loader.ImageLoadTask;
import com.tencent.mtt.external.explorerone.camera.model.ScanData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AwardResult extends ScanResult
{
  public String awardUrl = "";
  public String bgUrl = "";
  public Bitmap bgBitmap = null;
  public String famousText;
  /**
   * Read when the load completes, not when parse runs, so it must be set before the image arrives
   * for the result to be forwarded.
   */
  public ImageLoadCallback imageCallback;
  public ArrayList<String> leftTexts = new ArrayList();
  public String qrcodeUrl = "";
  public ArrayList<String> rightTexts = new ArrayList();
  public ArrayList<String> secondTexts = new ArrayList();
  public String shareTitle;
  public String subTitle5 = "";
  public String title5 = "";

  @Override
  public int getType()
  {
    return 12;
  }

  @Override
  public void parse(ScanData scanData, JSONObject json)
  {
    // Missing keys become empty strings via optString; note the keys "subtitle", "famous_text" and
    // "share_top_title".
    this.title5 = json.optString("title");
    this.bgUrl = json.optString("bgUrl");
    this.awardUrl = json.optString("awardUrl");
    this.subTitle5 = json.optString("subtitle");
    this.qrcodeUrl = json.optString("qrcodeUrl");
    this.famousText = json.optString("famous_text");
    this.shareTitle = json.optString("share_top_title");
    // The load starts only for a non-empty bgUrl, and parse does not wait for it, so bgBitmap is
    // still null right after parse.
    if (!TextUtils.isEmpty(this.bgUrl))
      new ImageLoadTask(this.bgUrl, new ImageLoadCallback()
      {
        @Override
        public void onImageLoaded(boolean succ, Bitmap bitmap, String url)
        {
          // Assigned whatever the loader passes, even when succ is false.
          AwardResult.this.bgBitmap = bitmap;
          if (AwardResult.this.imageCallback != null)
            AwardResult.this.imageCallback.onImageLoaded(succ, bitmap, url);
        }
      }).start();
    // All three arrays append to the existing lists, so a second parse on the same object adds the
    // lines again; a missing or empty array leaves its list unchanged.
    JSONArray leftArray = json.optJSONArray("first_part_text_left");
    if ((leftArray != null) && (leftArray.length() > 0))
    {
      int i = 0;
      while (i < leftArray.length())
      {
        this.leftTexts.add(leftArray.optString(i));
        i++;
      }
    }
    JSONArray rightArray = json.optJSONArray("first_part_text_right");
    if ((rightArray != null) && (rightArray.length() > 0))
    {
      int j = 0;
      while (j < rightArray.length())
      {
        this.rightTexts.add(rightArray.optString(j));
        j++;
      }
    }
    JSONArray secondArray = json.optJSONArray("second_part_text");
    if ((secondArray != null) && (secondArray.length() > 0))
    {
      int k = 0;
      while (k < secondArray.length())
      {
        this.secondTexts.add(secondArray.optString(k));
        k++;
      }
    }
  }
}
