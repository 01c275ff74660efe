/*
 * Draws text vertically, one character per cell, and starts a new column at each newline or when
 * the next cell would pass maxHeight. textAlign stays at its RIGHT default here, so columns fill
 * from the right edge leftward. onMeasure must run before drawing: it sets lineHeight, then
 * maxHeight from the height spec, then charWidth, the column count and contentWidth, all of which
 * drawText reads. Layout setters request a layout and a redraw, and size or typeface changes also
 * zero charWidth so it is measured again.
 */
package com.tencent.mtt.external.explorerone.camera.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class WrapTextView extends View
{
	/**
	 * Width of all columns, charWidth times the column count; it becomes the measured width.
	 */
	private int contentWidth = 0;
	private int maxHeight = 0;
	private int lineHeight = 0;
	private float textSize = 24.0f;
	private int lineCount = 0;
	private int charWidth = 0;
	private int textLength = 0;
	private String text = "";
	private int extraSpacing = 0;
	private Align textAlign = Align.RIGHT;
	BitmapDrawable background = null;
	Matrix bgMatrix = new Matrix();
	
	private Rect tempRect = new Rect();
	/**
	 * -1 means no limit; with 1, an overflowing column ends in an ellipsis instead of a new
	 * column.
	 */
	private int maxLines = -1;
	
	private Paint paint = new Paint();
	
	/**
	 * 初始化
	 * @param context Context
	 */
	public WrapTextView(Context context)
	{
		super(context);
		paint.setTextAlign(Align.CENTER);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		background = (BitmapDrawable)BitmapDrawable.class.cast(getBackground());
	}

	/**
	 * 测量行高
	 */
	private void measureLineHeight()
	{
		this.paint.setTextSize(this.textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ceil is taken before the 0.9 scale, and the int cast truncates: a descent minus top of
		// 28.3 gives 29 * 0.9 = 26.1, so 26 when there is no extra spacing.
		this.lineHeight = (int) (Math.ceil(fm.descent - fm.top) * 0.9 + extraSpacing);
	}
	
	private void drawTextCentered(Canvas canvas, Paint paint, Rect bounds, String text) 
    {
        final Paint.FontMetrics fm = paint.getFontMetrics();
        final int textHeight = (int)Math.ceil(fm.bottom - fm.top);

        int x = bounds.left;
        if (paint.getTextAlign() == Paint.Align.CENTER) 
        {
            // The constructor sets CENTER, so x is the cell's horizontal middle.
            x = bounds.centerX();
        }
        // Centers the font's top-to-bottom box in bounds; subtracting the negative fm.top moves
        // down to the baseline. With top 0, height 27, textHeight 31 and fm.top -28, y = 0 + (-2)
        // + 28 = 26.
        int y = (int) (bounds.top + ((bounds.height()-textHeight)/2) - fm.top);
        
        paint.setAntiAlias(true);
        canvas.drawText(text, x, y, paint);
    }
	
	/**
	 * 画文本
	 * @param canvas Canvas
	 * @param text 文本
	 */
	private void drawText(Canvas canvas, String text)
	{
		//左对齐从第一列开始，否则从最右一列开始
		int x = textAlign == Align.LEFT ? 0 : this.contentWidth - this.charWidth;
		int y = 0;

		char tempChar;

		for (int i = 0; i < this.textLength; i++)
		{
			tempChar = text.charAt(i);

			//是换行符，换行后从头开始
			if (tempChar == '\n')
			{
				if (textAlign == Align.LEFT)
				{
					x += this.charWidth;
				}
				else
				{
					x -= this.charWidth;
				}
				y = 0;
			}
			else
			{
				//判断y是否超过高度限制
				if (y + this.lineHeight > this.maxHeight && y > 0)
				{
					//如果是单行限制，就画三个点然后返回
					if (this.maxLines == 1)
					{
						// The ellipsis cell starts half a line above the overflow point, so it
						// overlaps the last drawn character instead of lying past maxHeight.
						tempRect.left = x;
						tempRect.top = y - this.lineHeight / 2;
						tempRect.right = tempRect.left + this.charWidth;
						tempRect.bottom = tempRect.top + this.lineHeight;

						drawTextCentered(canvas, this.paint, tempRect, "..." );
						return;
					}
					//多行则换行
					else
					{
						if (textAlign == Align.LEFT)
						{
							x += this.charWidth;
						}
						else
						{
							x -= this.charWidth;
						}
						y = 0;
						// Retries the same character at the top of the next column, where it is
						// always drawn even if one line exceeds maxHeight.
						i--;
					}
				}
				else
				{
					tempRect.left = x;
					tempRect.top = y;
					tempRect.right = tempRect.left + this.charWidth;
					tempRect.bottom = tempRect.top + this.lineHeight;

					drawTextCentered(canvas, this.paint, tempRect, String.valueOf(tempChar));

					y += this.lineHeight;
				}
			}
		}
	}

	/**
	 * 测量行数
	 */
	private void measureLines()
	{
		//提取字符的宽和高
		this.paint.setTextSize(this.textSize);

		if (charWidth == 0)
		{
			float [] widths = new float[1];
			paint.getTextWidths("正", widths);
			// Width is measured once from a full-width glyph, widened by 10% plus 2 px: 24 becomes
			// ceil(28.4) = 29. It is only computed while 0; size and typeface changes reset it.
			this.charWidth = (int) Math.ceil(widths[0] * 1.1 + 2);
		}

		Paint.FontMetrics fm = paint.getFontMetrics();
		this.lineHeight = (int) (Math.ceil(fm.descent - fm.top) * 0.9 + extraSpacing);

		//统计行数
		this.lineCount = 0;
		int y = 0;

		char tempChar;

		for (int i = 0; i < this.textLength; i++)
		{
			tempChar = text.charAt(i);

			//是换行符，换行后从头开始
			if (tempChar == '\n')
			{
				this.lineCount++;
				y = 0;
			}
			else
			{
				//判断y是否超过高度限制，而我们求的是行数，不需要实际绘制
				y += this.lineHeight;

				// Example: maxHeight 100, lineHeight 27 and five characters. y reaches 108 at the
				// fourth, so one column is counted and the fourth is retried at y 27. The fifth is
				// the last character and counts the second column.
				if (y > this.maxHeight && y > this.lineHeight)
				{
					this.lineCount++;
					i--;
					y = 0;
				}
				else if (i == this.textLength - 1)
				{
					// Only text ending in an ordinary character reaches here, because a trailing
					// newline has already counted its column. Empty text leaves zero columns and
					// zero width.
					this.lineCount++;
				}
			}
		}

		if (this.maxLines != -1)
		{
			if (lineCount > this.maxLines)
			{
				this.lineCount = this.maxLines;
			}
		}
		// Computed after the maxLines cap, so with a limit set the measured width covers at most
		// maxLines columns.
		this.contentWidth = this.charWidth * this.lineCount;
	}

	/**
	 * 计算高度
	 * @param heightMeasureSpec 高度
	 * @return 测量后的高度
	 */
	private int measureHeight(int heightMeasureSpec)
	{
		int result = 500;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		// Treats all characters, newlines included, as one column: 10 characters at lineHeight 27
		// give 270, which an AT_MOST limit of 200 cuts to 200.
		int columnHeight = this.lineHeight * text.length();

		if (specMode == MeasureSpec.AT_MOST)
		{
			result = Math.min(columnHeight, specSize);
		}
		else if (specMode == MeasureSpec.UNSPECIFIED)
		{
			result = columnHeight;
		}
		else if (specMode == MeasureSpec.EXACTLY)
		{
			result = specSize;
		}

		// measureLines and drawText both break columns against this value.
		this.maxHeight = result;
		return result;
	}

	/**
	 * 设置字体大小
	 * @param fontSize 大小
	 */
	public final void setTextSize(float fontSize)
	{
		// Compared with the stored size, which the paint picks up when measuring.
		if (fontSize == this.textSize)
		{
			return;
		}

		this.textSize = fontSize;
		// Zeroing charWidth makes measureLines measure the glyph again at the new size.
		this.charWidth = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置文字阴影
	 * @param radius 阴影半径
	 * @param dx x方向偏移
	 * @param dy y方向偏移
	 * @param color 阴影颜色
	 */
	public void setShadowLayer(float radius, float dx, float dy, int color)
	{
		// Only the paint changes; with no invalidate here, the shadow shows on the next redraw.
		paint.setShadowLayer(radius, dx, dy, color);
	}

	/**
	 * 设置最大行数
	 * @param maxLines
	 */
	public void setMaxLines(int maxLines)
	{
		if (maxLines == this.maxLines)
		{
			return;
		}
		this.maxLines = maxLines;
		requestLayout();
		invalidate();
	}
	
	/**
	 * 设置字体
	 * @param typeface
	 */
	public void setTypeface(Typeface typeface)
	{
		if(paint.getTypeface() == typeface)
		{
			return;
		}
		
		this.paint.setTypeface(typeface);
		this.charWidth = 0;
		requestLayout();
		invalidate();
	}
	
	/**
	 * 设置要展现的文本
	 * @param newText String
	 */
	public final void setText(String newText)
	{
		text = "";
		// null is stored as the empty string, so textLength and charAt stay valid.
		if(newText != null)
		{
			text = newText;
		}

		textLength = text.length();
		requestLayout();
		invalidate();
	}
	
	/**
	 * 设置额外行间距
	 * @param spacing int
	 */
	public void setExtraSpacing(int spacing)
	{
		if (extraSpacing != spacing)
		{
			extraSpacing = spacing;
			requestLayout();
			invalidate();
		}
	}
	
	public final void setTextColor(int color)
	{
		paint.setColor(color);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if (background != null)
		{
			Bitmap bitmap = background.getBitmap();
			
			// Crops the bitmap's top-left region of contentWidth by maxHeight; createBitmap needs
			// both sizes to be positive and to fit inside the bitmap.
			Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, contentWidth, maxHeight);
			canvas.drawBitmap(dst, bgMatrix, paint);
		}
		
		drawText(canvas, this.text);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec)
	{
		// Order matters: measureHeight multiplies lineHeight, and measureLines breaks columns
		// against the maxHeight that measureHeight sets. The width spec is ignored, and the width
		// is always contentWidth.
		this.measureLineHeight();

		measureHeight(heightMeasureSpec);
		this.measureLines();

		setMeasuredDimension(this.contentWidth, this.maxHeight);
	}
}
