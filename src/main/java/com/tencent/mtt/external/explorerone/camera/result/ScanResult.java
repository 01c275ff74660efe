package com.tencent.mtt.external.explorerone.camera.result;

import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.model.ScanData;

import org.json.JSONObject;

public abstract class ScanResult extends CardData2
{
  /**
   * Must list the same type ids that createForType maps to a subclass, since isSupportedType
   * checks only this array.
   */
  public static final int[] SUPPORTED_TYPES = {1, 2, 3, 4, 5, 10, 11, 12};
  public String title = "";
  public String subTitle = "";
  public String desc = "";

  public ScanResult()
  {
    super(9);
  }

  /**
   * Never returns null: ids 6 to 9 and any unlisted id fall back to a BasicResult, so the result
   * alone cannot tell an unknown type from type 1.
   */
  public static ScanResult createForType(int type)
  {
    ScanResult localScanResult = null;
    switch (type)
    {
      case 6:
      case 7:
      case 8:
      case 9:
    	default:
        localScanResult = null;
        break;
      case 1:
        localScanResult = new BasicResult();
        break;
      case 2:
        localScanResult = new ProductResult();
        break;
      case 3:
        localScanResult = new ShopResult();
        break;
      case 4:
        localScanResult = new ShareResult();
        break;
      case 5:
        localScanResult = new ImageListResult();
        break;
      case 10:
        localScanResult = new FamousTextResult();
        break;
      case 11:
        localScanResult = new ExchangeResult();
        break;
      case 12:
        localScanResult = new AwardResult();
        break;
    }
    if (localScanResult == null)
    {
      return new BasicResult();
    }
    return localScanResult;
  }

  /**
   * True for any id in SUPPORTED_TYPES.
   */
  public static boolean isSupportedType(int type)
  {
    boolean bool = false;
    int i = SUPPORTED_TYPES.length;
    for (int j = 0; j < i; j++)
      if (SUPPORTED_TYPES[j] == type)
        bool = true;
    return bool;
  }

  public abstract int getType();

  @Override
  public int getWeight()
  {
    return 0;
  }

  public abstract void parse(ScanData paramScanData, JSONObject paramJSONObject);
}
