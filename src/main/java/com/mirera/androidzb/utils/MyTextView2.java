/*
 * Draws its text one character at a time, wrapping by measured width instead of using TextView's
 * own layout. The constructor reads size, color, padding and margin attributes, configures one
 * Paint and computes the usable line width once from the display width. onDraw then walks the
 * characters, starts a new line on a newline or when the next glyph would overflow, and resizes
 * the view height to fit the lines drawn.
 */
package com.mirera.androidzb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

public class MyTextView2 extends TextView{
	private String text;
	private float textSize;
	private int textColor;
	private final String namespace="http://www.angellecho.com/";
	private float paddingLeft;
	private float paddingRight;
	private float marginLeft;
	private float marginRight;
	private Paint paint = new Paint();
	private float availableWidth;
	public MyTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		text=attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		textSize=attrs.getAttributeIntValue(namespace, "textSize", 36);
		textColor=attrs.getAttributeIntValue(namespace, "textColor", Color.BLACK );
		paddingLeft=attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight=attrs.getAttributeIntValue(namespace, "paddingRight", 0);
		marginLeft=attrs.getAttributeIntValue(namespace, "marginLeft", 10);
		marginRight=attrs.getAttributeIntValue(namespace, "marginRight", 5);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		// The context must be an Activity or this cast throws ClassCastException; the width is
		// taken from the whole display, not from the parent view.
		WindowManager wm=((Activity)context).getWindowManager();
		// With the defaults on a 720-pixel display: 720 - 0 - 0 - 10 - 5 = 705 pixels per line.
		availableWidth = wm.getDefaultDisplay().getWidth() - paddingLeft- paddingRight - marginLeft - marginRight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float curWidth = 0;// 绘制过程中的宽度
		int line = 0;// 绘制过程中的行数
		// The text is read from the TextView on every draw, so setText changes are picked up and
		// the value read from XML in the constructor is replaced.
		text = getText().toString();
		if (text != null) {
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				float charSize = paint.measureText(chars, i, 1);
				if (chars[i] == '\n') {// 若该字符为换行符
					line++;
					curWidth = 0;
				}else{
					// 若该字符串已无法继续绘制则换下一行
					if(this.availableWidth - curWidth < charSize){
						line++;
						curWidth = 0;
					}
					// 绘制指定字符串
					canvas.drawText(chars, i, 1, paddingLeft + curWidth,
							textSize * (line + 1), paint);
					// Advances the pen by the glyph width; after the loop the height becomes (line
					// + 1) * textSize + 5, e.g. 113 pixels for three lines at size 36.
					curWidth += charSize;
				}
			}
			// 根据要画的内容设定控件高度
			setHeight(((line + 1) * (int) textSize) + 5);
		}

	}
	}
