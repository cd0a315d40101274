/*
 * A ListView that passes its first 13 child slots to SlideAnimationHelper for slide animations.
 * While the home screen is in normal mode with tab 0 selected, it also takes the first touch to
 * switch into keypad mode. animateChildrenWithCount fills the list that animateChildrenScaled
 * later animates, so it must run first. animateChildren refills the list and resets the views.
 */
package com.mirera.androidzb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mirera.androidzb.fragment.HomeFragmentActivity;

import java.util.ArrayList;

import unnamed.SlideAnimationHelper;

@SuppressLint("ClickableViewAccessibility")
public class AnimListView extends ListView
{
    /**
     * Holds exactly 13 entries after each fill; slots beyond the visible rows hold null, because
     * getChildAt returns null for indices outside the child range.
     */
    private ArrayList<View> childViews = new ArrayList<View>(13);

    public HomeFragmentActivity homeActivity = null;

    public AnimListView(Context context)
    {
        super(context);
    }

    public AnimListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AnimListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void animateChildren(int animFlag)
    {
        childViews.clear();

        for (int i = 0; i < 13; i++)
        {
            childViews.add(this.getChildAt(0 + i));
        }
        SlideAnimationHelper.resetViews(animFlag, childViews);
    }

    public void animateChildrenWithCount(int animFlag, int count)
    {
        childViews.clear();

        // Counts only the real children. With 8 visible rows, the list still has 13 entries (5 of
        // them null) and realCount is 8.
        int realCount = 0;
        for (int i = 0; i < 13; i++)
        {
            View view = getChildAt(0 + i);
            if (view != null)
            {
                realCount++;
            }
            childViews.add(view);
        }
        SlideAnimationHelper.initPoints(animFlag, childViews, realCount, count);
    }

    /**
     * Uses whatever list the last fill left behind; before any fill, the list is empty.
     */
    public void animateChildrenScaled(float input, int animFlag, int count)
    {
        SlideAnimationHelper.animateViews(input, animFlag, count, childViews);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = false;

        // ACTION_MASK strips the pointer index, so multi-touch down events compare correctly.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                // A DOWN in MODE_NORMAL on tab 0 switches to MODE_KEYPAD, updates the bottom bar
                // and returns false without reaching ListView, so the rest of that gesture is not
                // delivered to this view.
                if (homeActivity != null
                        && HomeFragmentActivity.MODE_NORMAL == HomeFragmentActivity.currentMode)
                {
                    if (homeActivity.selectedTab == 0)
                    {
                        HomeFragmentActivity.currentMode = HomeFragmentActivity.MODE_KEYPAD;
                        homeActivity.updateButtomBar(0);
                        break;
                    }
                }
                // 否则交给默认处理
            default:
                // Other actions, and a DOWN that misses the condition, fall through to normal
                // ListView scrolling and clicks.
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    public void setHomeActivity(HomeFragmentActivity activity)
    {
        homeActivity = activity;
    }

}
