/*
 * An EditText that shows a right-side clear icon only while it has focus and holds text. Tapping
 * that icon empties the field and attaches a horizontal shake animation. The instance is its own
 * focus listener and text watcher, and both paths go through setClearVisible, which swaps only the
 * right compound drawable. The touch handler checks whether that drawable is currently set rather
 * than reading the focus flag, so a tap acts only while the icon is shown.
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
 * 自定义带删除按钮的EditText
 * 
 *
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher
{
	/**
	 * Right compound drawable from the layout, or the bundled close icon if there is none. It is
	 * kept while hidden so setClearVisible can put it back.
	 */
	private Drawable clearDrawable;
	/**
	 * Mirrors the last focus callback, so onTextChanged does not show the icon for text set while
	 * the view is unfocused.
	 */
	private boolean focused;

	public ClearEditText(final Context context)
	{
		this(context, null);
	}

	public ClearEditText(final Context context, final AttributeSet attrs)
	{
		// Passes the platform EditText style so the two-argument constructor still styles the view
		// like a normal EditText.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		// Index 2 is the right slot in the left, top, right, bottom array.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null)
		{
			clearDrawable = getResources().getDrawable(R.drawable.dial_call_close);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to the
		// intrinsic size here.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearVisible(false);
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
				// The hit strip lies between the start of the right drawable area and the plain
				// right padding. Example: width 300, total right padding 60 and right padding 10
				// accept x strictly between 240 and 290.
				final boolean touchable = event.getX() > getWidth() - getTotalPaddingRight()
						&& (event.getX() < getWidth() - getPaddingRight());
				if (touchable)
				{
					// Clearing fires onTextChanged, which hides the icon again while focused.
					setText("");
					shake();
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus)
	{
		focused = hasFocus;
		if (hasFocus)
		{
			// Regaining focus shows the icon only if text is already present.
			setClearVisible(getText().length() > 0 ? true : false);
		} else
		{
			setClearVisible(false);
		}
	}

	protected void setClearVisible(final boolean visible)
	{
		final Drawable right = visible ? clearDrawable : null;
		// The left, top and bottom drawables are read back and reapplied so only the right slot
		// changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
		if (focused)
		{
			setClearVisible(s.length() > 0);
		}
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

	/**
	 * Moves the view up to 10 px to the right and back. CycleInterpolator repeats that swing count
	 * times over one second, so 5 gives five 200 ms oscillations.
	 */
	public static Animation createShakeAnimation(final int count)
	{
		final int duration = 1000;

		final TranslateAnimation anim = new TranslateAnimation(0, 10, 0, 0);
		anim.setInterpolator(new CycleInterpolator(count));
		anim.setDuration(duration);

		return anim;
	}
}
