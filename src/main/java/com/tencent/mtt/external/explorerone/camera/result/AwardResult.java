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
  public void parse(ScanData paramScanData, JSONObject paramJSONObject)
  {
    this.title5 = paramJSONObject.optString("title");
    this.bgUrl = paramJSONObject.optString("bgUrl");
    this.awardUrl = paramJSONObject.optString("awardUrl");
    this.subTitle5 = paramJSONObject.optString("subtitle");
    this.qrcodeUrl = paramJSONObject.optString("qrcodeUrl");
    // famousText and shareTitle start null, but optString gives "" for missing keys, so after
    // parse they are non-null.
    this.famousText = paramJSONObject.optString("famous_text");
    this.shareTitle = paramJSONObject.optString("share_top_title");
    // The background is fetched only when bgUrl is non-empty; bgBitmap stays null until the load
    // task invokes the callback.
    if (!TextUtils.isEmpty(this.bgUrl))
      new ImageLoadTask(this.bgUrl, new ImageLoadCallback()
      {
        @Override
        public void onImageLoaded(boolean paramAnonymousBoolean, Bitmap paramAnonymousBitmap, String paramAnonymousString)
        {
          // The bitmap is stored even when the load reports failure. It is forwarded only if
          // imageCallback was set before this point; a listener set later gets no replay.
          AwardResult.this.bgBitmap = paramAnonymousBitmap;
          if (AwardResult.this.imageCallback != null)
            AwardResult.this.imageCallback.onImageLoaded(paramAnonymousBoolean, paramAnonymousBitmap, paramAnonymousString);
        }
      }).start();
    // All three text arrays are appended without clearing, so parsing twice duplicates them;
    // missing arrays leave the lists unchanged.
    JSONArray localJSONArray = paramJSONObject.optJSONArray("first_part_text_left");
    if ((localJSONArray != null) && (localJSONArray.length() > 0))
    {
      int i = 0;
      while (i < localJSONArray.length())
      {
        this.leftTexts.add(localJSONArray.optString(i));
        i++;
      }
    }
    JSONArray localJSONArray1 = paramJSONObject.optJSONArray("first_part_text_right");
    if ((localJSONArray1 != null) && (localJSONArray1.length() > 0))
    {
      int j = 0;
      while (j < localJSONArray1.length())
      {
        this.rightTexts.add(localJSONArray1.optString(j));
        j++;
      }
    }
    JSONArray localJSONArray2 = paramJSONObject.optJSONArray("second_part_text");
    if ((localJSONArray2 != null) && (localJSONArray2.length() > 0))
    {
      int k = 0;
      while (k < localJSONArray2.length())
      {
        this.secondTexts.add(localJSONArray2.optString(k));
        k++;
      }
    }
  }
}
