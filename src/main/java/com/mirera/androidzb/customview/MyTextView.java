/*
 * A TextView that draws its own text one character at a time. It starts a new line at a newline or
 * when the next character would overflow the padded width. It can also color every character from
 * a given index onward. The constructor captures text size, color and padding into a private
 * Paint. onDraw then rereads the text and width, places each glyph, and sets the view's height
 * from the line count.
 */
package com.mirera.androidzb.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义测量文本，将超过边界的文本绘制到下一行
 * 
 *
 */
public class MyTextView extends TextView
{
	/**
	 * Color for characters at or after highlightStart; it stays 0 until setHighlightColor is
	 * called.
	 */
	private int highlightColor;
	private int highlightStart;
	private Paint paint = new Paint();
	private float textSize;
	private int textColor;
	private String text;
	private float leftPadding;
	private float rightPadding;
	private float availableWidth;

	public MyTextView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		text = getText().toString();
		// Size and color are captured once here, so later changes to them on the view do not
		// affect drawing.
		textSize = getTextSize(); // px
		textColor = getTextColors().getDefaultColor();// int

		leftPadding = getPaddingLeft();
		rightPadding = getPaddingRight();

		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		// Uses the padding captured at construction, not the current padding.
		availableWidth = getMeasuredWidth() - leftPadding - rightPadding;
		text = getText().toString();
		if (text != null)
		{
			final char[] chars = text.toCharArray();// 文本内容数组
			float charWidth;// 文本中的每个字符对应的宽度
			float myX = 0;// 当前行已绘制的宽度
			int line = 0; // 控制换行行数
			for (int i = 0; i < chars.length; i++)
			{
				charWidth = paint.measureText(chars, i, 1); // 获取每个文本所占长度
				if (chars[i] == '\n')
				{
					line++;
					myX = 0;
				} else
				{
					// A character wraps when the remaining width is smaller than its own width. A
					// character wider than the whole line is still drawn at the start of a fresh
					// line.
					if ((availableWidth - myX) < charWidth) // 一行写不下，换行
					{
						line++;
						myX = 0;
					}

					// Highlighting applies only when highlightStart is positive; at 0 the whole
					// text uses the normal color. Example: a start of 3 colors indexes 3 onward.
					if (highlightStart > 0)
					{
						if (i >= highlightStart)
						{
							paint.setColor(highlightColor);
						} else
						{
							paint.setColor(textColor);
						}
					} else
					{
						paint.setColor(textColor);
					}
					// Line n has its baseline at (n+1) × textSize × 1.3. For 20 px text the second
					// line sits at y = 52.
					canvas.drawText(chars, i, 1, leftPadding + myX, (float) ((line + 1) * textSize * 1.3), paint);// 写一个字符就往后挪
					myX += charWidth;
				}
			}
			// Height uses a 1.4 factor over the truncated text size, leaving room below the last
			// baseline. Example: 3 lines of 20 px text give 84.
			final int height = (int) ((line + 1) * (int) textSize * 1.4);
			this.setHeight(height);
		}
	}

	public void setHighlightColor(String hcolor)
	{
		if (hcolor == null || "".equals(hcolor))
		{
			// Null or empty input falls back to a fixed orange. Any other string goes to
			// Color.parseColor, which throws on input it cannot parse.
			hcolor = "#ff6a00";
		}
		final int color = Color.parseColor(hcolor);
		highlightColor = color;
	}

	public void setHighlightStart(final int highlightStart)
	{
		this.highlightStart = highlightStart;
	}

}
