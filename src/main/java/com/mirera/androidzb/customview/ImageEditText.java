/*
 * An EditText whose right compound image stays visible regardless of text or focus, and which
 * reports presses on that image to a single OnClearListener. A press-down inside the image's strip
 * passes the stored listener back to setOnClearListener, which stores it and calls onClear at
 * once. That one method therefore both registers the listener and fires the event, and registering
 * also triggers one immediate onClear. A listener must be registered before the image is pressed,
 * because the press calls the stored reference. The text-watcher methods are empty, and focus
 * changes only record a flag.
 */
package com.mirera.androidzb.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.mirera.androidzb.pad.R;

/**
 * 自定义右侧带图片按钮的EditText
 * 
 *
 */
public class ImageEditText extends EditText implements View.OnFocusChangeListener, TextWatcher
{
	/**
	 * Right-side image from the layout, or the bundled phone image if there is none. It is made
	 * visible in init and this class never hides it.
	 */
	private Drawable clearDrawable;
	private boolean focused;
	/**
	 * Single callback target. Each setOnClearListener call replaces it, and it is invoked on every
	 * press-down on the image.
	 */
	private OnClearListener listener;

	public ImageEditText(final Context context)
	{
		this(context, null);
	}

	public ImageEditText(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ImageEditText(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null)
		{
			clearDrawable = getResources().getDrawable(R.drawable.family_by_phone);
		}
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		// Unlike a clear button, the image is shown from construction onward.
		setClearVisible(true);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (getCompoundDrawables()[2] != null)
			{
				final boolean touchable = event.getX() > getWidth() - getTotalPaddingRight()
						&& (event.getX() < getWidth() - getPaddingRight());
				if (touchable)
				{

				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (getCompoundDrawables()[2] != null)
			{
				// Same hit strip as the clear icon: x greater than the width minus total right
				// padding, and less than the width minus plain right padding.
				final boolean touchable = event.getX() > getWidth() - getTotalPaddingRight()
						&& (event.getX() < getWidth() - getPaddingRight());
				if (touchable)
				{
					// Re-registers the current listener, which makes onClear fire on the
					// press-down itself rather than on release.
					setOnClearListener(listener);
				}
			}
		}
		// The event still goes to the normal EditText handling after any callback.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus)
	{
		focused = hasFocus;
	}

	protected void setClearVisible(final boolean visible)
	{
		final Drawable right = visible ? clearDrawable : null;
		// Only the right slot changes; the other three drawables are reapplied unchanged.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
	}

	@Override
	public void afterTextChanged(final Editable s)
	{
	}

	public void shake()
	{
		final Animation ani = createShakeAnimation(5);
		this.setAnimation(ani);
	}

	public static Animation createShakeAnimation(final int count)
	{
		final int duration = 1000;

		// A 10 px horizontal swing that CycleInterpolator repeats count times over 1000 ms.
		final TranslateAnimation anim = new TranslateAnimation(0, 10, 0, 0);
		anim.setInterpolator(new CycleInterpolator(count));
		anim.setDuration(duration);

		return anim;
	}

	/**
	 * 设置监听器并立即回调
	 * 
	 */
	public void setOnClearListener(final OnClearListener listener)
	{
		// Stores the listener and calls it once straight away, so registering counts as an event.
		// The touch handler relies on this to deliver presses.
		this.listener = listener;
		this.listener.onClear();
	}

	/**
	 * 右侧图片按下监听
	 * 
	 */
	public interface OnClearListener
	{
		/**
		 * Called on registration and on each press-down inside the right image.
		 */
		public void onClear();
	}

}
