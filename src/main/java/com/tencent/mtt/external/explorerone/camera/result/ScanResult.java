/*
 * Abstract base for scan-result cards, and the factory that maps a type code to its subclass.
 * Callers pick the subclass with createForType, then fill it with parse. Each subclass reports its
 * own code through getType.
 */
package com.tencent.mtt.external.explorerone.camera.result;

import com.tencent.mtt.external.explorerone.camera.model.CardData2;
import com.tencent.mtt.external.explorerone.camera.model.ScanData;

import org.json.JSONObject;

public abstract class ScanResult extends CardData2
{
  /**
   * Lists exactly the codes createForType maps to a dedicated subclass; codes 6 to 9 are left out.
   */
  public static final int[] SUPPORTED_TYPES = {1, 2, 3, 4, 5, 10, 11, 12};
  public String title = "";
  public String subTitle = "";
  public String desc = "";

  public ScanResult()
  {
    // Every subclass passes 9 to the CardData2 constructor through this one constructor.
    super(9);
  }

  /**
   * Never returns null: codes 6 to 9 and any code not listed reach the null check and get a new
   * BasicResult, e.g. createForType(7) yields a type-1 result.
   */
  public static ScanResult createForType(int type)
  {
    ScanResult result = null;
    switch (type)
    {
      case 6:
      case 7:
      case 8:
      case 9:
    	default:
        result = null;
        break;
      case 1:
        result = new BasicResult();
        break;
      case 2:
        result = new ProductResult();
        break;
      case 3:
        result = new ShopResult();
        break;
      case 4:
        result = new ShareResult();
        break;
      case 5:
        result = new ImageListResult();
        break;
      case 10:
        result = new FamousTextResult();
        break;
      case 11:
        result = new ExchangeResult();
        break;
      case 12:
        result = new AwardResult();
        break;
    }
    if (result == null)
    {
      return new BasicResult();
    }
    return result;
  }

  /**
   * Scans the whole array with no early exit; e.g. 7 gives false, though createForType(7) still
   * returns an object.
   */
  public static boolean isSupportedType(int type)
  {
    boolean supported = false;
    int i = SUPPORTED_TYPES.length;
    for (int j = 0; j < i; j++)
      if (SUPPORTED_TYPES[j] == type)
        supported = true;
    return supported;
  }

  public abstract int getType();

  @Override
  public int getWeight()
  {
    // A fixed 0 for every scan result, since none of the subclasses here overrides it.
    return 0;
  }

  public abstract void parse(ScanData scanData, JSONObject json);
}
