/*
 * Draws overlay graphics for the camera view through one shared static Paint: translated text
 * blocks at their detected positions, bitmaps snapped to a grid, and the four heat-grid points
 * nearest a frame's corners. The Paint, the current color and text size, the cached font metrics
 * and the last drawn point are static fields, so every call sees what earlier calls left behind.
 * The static block has to run before any drawing, and it does at class load. findCornerPoints does
 * not draw; it returns points for the caller to use.
 */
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
  /**
   * Resolved once at class load from a dimension resource; it seeds textSize, which the static
   * block then applies to the paint.
   */
  private static final int defaultTextSize = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon172);
  private static Rect bounds;
  private static int color = Color.WHITE;
  public static int cellSize = 8;
  private static Paint.FontMetrics fontMetrics;
  private static int pointX;
  private static int pointY;
  private static Paint paint;
  private static int textSize = defaultTextSize;

  /**
   * Runs after the field initializers above, so textSize already holds defaultTextSize;
   * setTextSize here also caches fontMetrics for that size.
   */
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
  public static void drawTexts(Canvas canvas, ArrayList<TextBlock> blocks)
  {
    // A null canvas, a null list or an empty list returns before the paint is touched, so its
    // style and size stay as they were.
    if ((canvas == null) || (blocks == null) || (blocks.size() == 0))
      return;
    // The FILL style stays on the shared paint after return; the static block's FILL_AND_STROKE is
    // not restored.
    paint.setStyle(Paint.Style.FILL);
    for (int i = 0; i < blocks.size(); i++)
    {
      TextBlock block = blocks.get(i);
      if (block == null)
        continue;
      TextPoint point = block.position;
      String text = block.translatedText;
      if ((block == null) || (point == null) || (TextUtils.isEmpty(text)))
        continue;
      pointX = (int)point.x;
      pointY = (int)point.y;
      // Text is drawn at two thirds of the block's size, e.g. size 30 gives 20 px; this size stays
      // on the paint afterwards, while textSize and fontMetrics keep their old values.
      paint.setTextSize(2.0F * point.size / 3.0F);
      // The offset uses metrics for the size just set; top -40 and
      // bottom 10 shift y down by 30.
      Paint.FontMetrics metrics = paint.getFontMetrics();
      canvas.drawText(text, 0, text.length(), pointX, pointY + Math.abs(metrics.top + metrics.bottom), paint);
    }
  }

  /**
   * Keeps textSize, the paint size and the cached fontMetrics in step; drawTexts changes only the
   * paint size, per block.
   */
  public static void setTextSize(int size)
  {
    textSize = size;
    paint.setTextSize(textSize);
    fontMetrics = paint.getFontMetrics();
  }

  public static void setColor(int newColor)
  {
    color = newColor;
    paint.setColor(color);
  }

  public static void drawSnappedBitmap(Canvas canvas, int x, int y, Paint bitmapPaint, Bitmap bitmap)
  {
    int i = CameraUtils.toAlpha(CameraUtils.getOpacityLevel(4));
    // Points at or inside the first grid cell on either axis are skipped; only when drawing does
    // the alpha get set, and it stays on the caller's paint.
    if ((x <= CameraUtils.gridSize) || (y <= CameraUtils.gridSize))
      return;
    bitmapPaint.setAlpha(i);
    // Integer division snaps the origin down to a grid multiple, e.g. gridSize 8 and x 21 gives
    // 16.
    canvas.drawBitmap(bitmap, x / CameraUtils.gridSize * CameraUtils.gridSize, y / CameraUtils.gridSize * CameraUtils.gridSize, bitmapPaint);
  }

  // Picks the grid points nearest to the four corners of a width x height frame:
  // top-left, top-right, bottom-right, bottom-left.
  public static TextPoint[] findCornerPoints(DetectionResult result, int width, int height)
  {
    TextPoint[] corners;
    // A null result, symmetry or heat grid, or fewer than four points, yields null rather than a
    // partial array.
    if ((result != null) && (result.symmetry != null))
    {
      HeatGrid grid = result.symmetry.heatGrid;
      if ((grid != null) && (grid.getPointCount() >= 4))
      {
        corners = new TextPoint[4];
        // Point 0 seeds all four best distances with index 0, so it wins any corner no later point
        // beats; squared distances compare the same as real ones, so no square root is needed.
        double d1 = Math.pow((int)(grid.getValue(0, 0) - 0.0D), 2.0D) + Math.pow((int)(grid.getValue(0, 1) - 0.0D), 2.0D);
        double d2 = Math.pow((int)(grid.getValue(0, 0) - width), 2.0D) + Math.pow((int)(grid.getValue(0, 1) - 0.0D), 2.0D);
        double d3 = Math.pow((int)(grid.getValue(0, 0) - width), 2.0D) + Math.pow((int)(grid.getValue(0, 1) - height), 2.0D);
        double d4 = Math.pow((int)(grid.getValue(0, 0) - 0.0D), 2.0D) + Math.pow((int)(grid.getValue(0, 1) - height), 2.0D);
        int m = 0;
        int i = 0;
        int j = 0;
        int k = 0;
        for (int n = 1; n < grid.getPointCount(); n++)
        {
          int i1 = (int)grid.getValue(n, 0);
          int i2 = (int)grid.getValue(n, 1);
          // Points with a zero x or y after truncation are never candidates, but point 0 is not
          // filtered this way.
          if ((i1 == 0) || (i2 == 0))
            continue;
          double d5 = Math.pow(i1 + 0, 2.0D) + Math.pow(i2 + 0, 2.0D);
          // Strict less-than keeps the earliest point on ties; each corner is chosen on its own,
          // so one point can fill several corners.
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
        // Trace with width 100, height 50 and points (10,5),(90,8),(95,45),(3,48): the corners
        // take indexes 0,1,2,3 in that order; each result has size 0.
        corners[0] = new TextPoint((int)grid.getValue(m, 0), (int)grid.getValue(m, 1), 0);
        corners[1] = new TextPoint((int)grid.getValue(i, 0), (int)grid.getValue(i, 1), 0);
        corners[2] = new TextPoint((int)grid.getValue(j, 0), (int)grid.getValue(j, 1), 0);
        corners[3] = new TextPoint((int)grid.getValue(k, 0), (int)grid.getValue(k, 1), 0);
      }
      else
      {
        corners = null;
      }
    }
    else
    {
      corners = null;
    }
    return corners;
  }
}
