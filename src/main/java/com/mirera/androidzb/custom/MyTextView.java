/*
 * A TextView that draws a stored string character by character, wrapping at each '\n' and at the
 * display width minus the side paddings. Size, color and padding come from XML attributes in a
 * custom namespace. The setter methods replace the text, switch to size 16 scaled by scaledDensity
 * with a green default color, then invalidate so onDraw redraws. onDraw also sets the view height
 * to fit the lines it drew.
 */
package com.mirera.androidzb.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import unnamed.DebugLog;
import unnamed.DeviceUtils;
import unnamed.TextBlock;

/**
 * 这里TextView专门用来绘制换行字符串的，所以需要覆盖onDraw方法
 * 
 */
public class MyTextView extends TextView {
	private Paint paint;
	/** 自定义命名空间 **/
	private final String appNamespace = "http://attrs.example";
	private DisplayMetrics displayMetrics;
	private String text;
	/** 字体大小 */
	private float textSize;
	/** 字体颜色 */
	private int textColor;
	/** 左边距 */
	private float paddingLeft;
	/** 右边距 */
	private float paddingRight;
	private float availableWidth;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();

		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		textSize = attrs.getAttributeIntValue(appNamespace, "textSize", 16);// 默认值为16
		textColor = attrs.getAttributeIntValue(appNamespace, "textColor", Color.WHITE);// 默认值为白色
		paddingLeft = attrs.getAttributeIntValue(appNamespace, "paddingLeft", 0);// 左边距默认值为0
		paddingRight = attrs.getAttributeIntValue(appNamespace, "paddingRight", 0);// 右边距默认值为0

		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);

		// The cast requires an Activity context; the width is that of the whole display, not of
		// this view.
		availableWidth = ((Activity) context).getWindowManager().
				getDefaultDisplay().getWidth() - paddingLeft - paddingRight;

		displayMetrics = context.getResources().getDisplayMetrics();
	}

	@Override
	public void setTextColor(int color) {
		// Only the paint changes, because onDraw draws with this paint rather than the base
		// TextView's color.
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		char[] text2array = text.toCharArray();// 将字符串转换为字符数组
		int line = 0;// 行数
		float curInterval = 0;// 累加宽度
		// Baselines sit at textSize*(line+1), and afterwards the height becomes
		// (line+1)*textSize+5, e.g. 3 lines at size 16 give 53.
		for (int i = 0; i < text2array.length; i++) {
			float textWidth = paint.measureText(text2array, i, 1);// 测量每个字符的宽度
			if (text2array[i] == '\n') {
				line++;
				curInterval = 0;
				continue;// 跳过换行符
			}
			// Wraps when the space left after this character would be narrower than one more such
			// character, e.g. width 100, 70 used, 16-wide glyph: 100-70-16 = 14 < 16, so a new
			// line starts.
			if ((availableWidth - curInterval - textWidth) < textWidth) {
				line++;
				curInterval = 0;
			}
			// 绘制每个字符
			canvas.drawText(text2array, i, 1, paddingLeft + curInterval, textSize * (line + 1), paint);
			curInterval += textWidth;
		}
		// 在这里重新设置一下高度
		this.setHeight((line + 1) * (int) textSize + 5);
	}
	
	// 设置纯文本
	public void setPlainText(String plainText) {
		textColor = Color.parseColor("#00aa00");
		textSize = 16;
		// The size becomes 16 times the scaled density through DeviceUtils, e.g. 24 at
		// scaledDensity 1.5.
		textSize = DeviceUtils.multiplyScaleRounded(textSize, displayMetrics.scaledDensity);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		
		text = plainText;
		// "&nbsp;" becomes an ideographic space, so it is measured and drawn as a visible gap.
		text = text.replaceAll("&nbsp;", "　");
		
		invalidate();
	}
	
	// 设置文本内容和颜色
	public void setTextContent(String text2, String textColor2) {
		DebugLog.logInfo("setTextContent text=" + text2);
		// A null or empty color falls back to #00aa00; text2 itself must not be null because it is
		// trimmed.
		textColor = Color.parseColor(textColor2 == null || "".equals(textColor2) ? "#00aa00" : textColor2);
		textSize = 16;
		textSize = DeviceUtils.multiplyScaleRounded(textSize, displayMetrics.scaledDensity);
		DebugLog.logInfo("setTextContent textSize=" + textSize);
		paint.setTextSize(textSize);
		paint.setColor(textColor);

		text = text2.trim();
		text = text.replaceAll("&nbsp;", "　");
		DebugLog.logInfo("setTextContent this.text=" + text);
		
		invalidate();
	}
	
	// 设置消息文本内容
	public void setTextFromBean(TextBlock textBean) {
		// Uses the same defaults as setTextContent, taken from the bean's color and content
		// fields.
		textColor = Color.parseColor(textBean.color != null && !"".equals(textBean.color) ? textBean.color : "#00aa00");
		textSize = 16;
		textSize = DeviceUtils.multiplyScaleRounded(textSize, displayMetrics.scaledDensity);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		
		text = textBean.content.trim();
		text = text.replaceAll("&nbsp;", "　");
		
		invalidate();
	}
	
	void refreshText() {
		// Copies the TextView's own text into the field, because onDraw draws only the field.
		text = getText().toString();
		invalidate();
	}
}
