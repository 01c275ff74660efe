package com.tencent.mtt.external.explorerone.camera.overlay;

import app.regions.MenuResIds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.grid.HeatGrid;
import com.tencent.mtt.external.explorerone.camera.model.DetectionResult;
import com.tencent.mtt.external.explorerone.camera.data.TextBlock;
import com.tencent.mtt.external.explorerone.camera.model.TextPoint;
import com.tencent.mtt.external.explorerone.camera.util.CameraUtils;

import java.util.ArrayList;

public final class OverlayPainter
{
  private static final int defaultTextSize = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon172);
  private static Rect bounds;
  private static int color = Color.WHITE;
  public static int cellSize = 8;
  private static Paint.FontMetrics fontMetrics;
  private static int pointX;
  private static int pointY;
  /**
   * One static Paint serves every caller; drawTexts, setTextSize and setColor all change it.
   */
  private static Paint paint;
  private static int textSize = defaultTextSize;

  static
  {
    paint = new Paint();
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setAntiAlias(true);
    bounds = new Rect();
    setTextSize(textSize);
  }

  /**
   * Each block is placed by the font metrics of its own scaled text size.
   */
  public static void drawTexts(Canvas paramCanvas, ArrayList<TextBlock> paramArrayList)
  {
    if ((paramCanvas == null) || (paramArrayList == null) || (paramArrayList.size() == 0))
      return;
    // The shared paint stays in FILL style after this returns.
    paint.setStyle(Paint.Style.FILL);
    for (int i = 0; i < paramArrayList.size(); i++)
    {
      TextBlock localTextBlock = paramArrayList.get(i);
      if (localTextBlock == null)
        continue;
      TextPoint localTextPoint = localTextBlock.position;
      String str = localTextBlock.translatedText;
      if ((localTextBlock == null) || (localTextPoint == null) || (TextUtils.isEmpty(str)))
        continue;
      pointX = (int)localTextPoint.x;
      pointY = (int)localTextPoint.y;
      // Point size is scaled to two thirds, e.g. size 30 draws at 20 px.
      paint.setTextSize(2.0F * localTextPoint.size / 3.0F);
      // The offset uses metrics for the size just set; top -40 and
      // bottom 10 shift y down by 30.
      Paint.FontMetrics localFontMetrics = paint.getFontMetrics();
      paramCanvas.drawText(str, 0, str.length(), pointX, pointY + Math.abs(localFontMetrics.top + localFontMetrics.bottom), paint);
    }
  }

  public static void setTextSize(int paramInt)
  {
    textSize = paramInt;
    paint.setTextSize(textSize);
    fontMetrics = paint.getFontMetrics();
  }

  public static void setColor(int paramInt)
  {
    color = paramInt;
    paint.setColor(color);
  }

  public static void drawSnappedBitmap(Canvas paramCanvas, int x, int y, Paint paramPaint, Bitmap paramBitmap)
  {
    int i = CameraUtils.toAlpha(CameraUtils.getOpacityLevel(4));
    // Nothing is drawn when either coordinate is at or below one grid cell.
    if ((x <= CameraUtils.gridSize) || (y <= CameraUtils.gridSize))
      return;
    paramPaint.setAlpha(i);
    // Coordinates snap down to the grid: with gridSize 8, 29 becomes 24. The alpha set above stays
    // on the caller's paint.
    paramCanvas.drawBitmap(paramBitmap, x / CameraUtils.gridSize * CameraUtils.gridSize, y / CameraUtils.gridSize * CameraUtils.gridSize, paramPaint);
  }

  // Picks the grid points nearest to the four corners of a width x height frame:
  // top-left, top-right, bottom-right, bottom-left.
  public static TextPoint[] findCornerPoints(DetectionResult paramDetectionResult, int width, int height)
  {
    TextPoint[] arrayOfTextPoint;
    if ((paramDetectionResult != null) && (paramDetectionResult.symmetry != null))
    {
      HeatGrid localHeatGrid = paramDetectionResult.symmetry.heatGrid;
      // A null symmetry or grid, or fewer than four points, yields null rather than a partial
      // array.
      if ((localHeatGrid != null) && (localHeatGrid.getPointCount() >= 4))
      {
        arrayOfTextPoint = new TextPoint[4];
        // Point 0 seeds all four corners with squared distances: in a 100x50 frame, point (10,5)
        // scores 125 for top-left.
        double d1 = Math.pow((int)(localHeatGrid.getValue(0, 0) - 0.0D), 2.0D) + Math.pow((int)(localHeatGrid.getValue(0, 1) - 0.0D), 2.0D);
        double d2 = Math.pow((int)(localHeatGrid.getValue(0, 0) - width), 2.0D) + Math.pow((int)(localHeatGrid.getValue(0, 1) - 0.0D), 2.0D);
        double d3 = Math.pow((int)(localHeatGrid.getValue(0, 0) - width), 2.0D) + Math.pow((int)(localHeatGrid.getValue(0, 1) - height), 2.0D);
        double d4 = Math.pow((int)(localHeatGrid.getValue(0, 0) - 0.0D), 2.0D) + Math.pow((int)(localHeatGrid.getValue(0, 1) - height), 2.0D);
        int m = 0;
        int i = 0;
        int j = 0;
        int k = 0;
        for (int n = 1; n < localHeatGrid.getPointCount(); n++)
        {
          int i1 = (int)localHeatGrid.getValue(n, 0);
          int i2 = (int)localHeatGrid.getValue(n, 1);
          // From index 1 on, points with a zero coordinate are skipped; point 0 is kept
          // regardless.
          if ((i1 == 0) || (i2 == 0))
            continue;
          double d5 = Math.pow(i1 + 0, 2.0D) + Math.pow(i2 + 0, 2.0D);
          // Strict less-than keeps the earliest index on ties, and one point may win several
          // corners.
          if (d5 < d1)
          {
            m = n;
            d1 = d5;
          }
          double d6 = Math.pow(i1 - width, 2.0D) + Math.pow(i2 + 0, 2.0D);
          if (d6 < d2)
          {
            i = n;
            d2 = d6;
          }
          double d7 = Math.pow(i1 - width, 2.0D) + Math.pow(i2 - height, 2.0D);
          if (d7 < d3)
          {
            j = n;
            d3 = d7;
          }
          double d8 = Math.pow(i1 + 0, 2.0D) + Math.pow(i2 - height, 2.0D);
          if (d8 < d4)
          {
            k = n;
            d4 = d8;
          }
        }
        arrayOfTextPoint[0] = new TextPoint((int)localHeatGrid.getValue(m, 0), (int)localHeatGrid.getValue(m, 1), 0);
        arrayOfTextPoint[1] = new TextPoint((int)localHeatGrid.getValue(i, 0), (int)localHeatGrid.getValue(i, 1), 0);
        arrayOfTextPoint[2] = new TextPoint((int)localHeatGrid.getValue(j, 0), (int)localHeatGrid.getValue(j, 1), 0);
        arrayOfTextPoint[3] = new TextPoint((int)localHeatGrid.getValue(k, 0), (int)localHeatGrid.getValue(k, 1), 0);
      }
      else
      {
        arrayOfTextPoint = null;
      }
    }
    else
    {
      arrayOfTextPoint = null;
    }
    return arrayOfTextPoint;
  }
}
