/*
 * A ListView that copies its first 13 child slots into a reused list and hands them to
 * SlideAnimationHelper. It follows the same animation path as AnimListView but does no touch
 * handling. animateChildrenWithCount fills the list and counts the non-null children before
 * animateChildrenScaled animates from that list.
 */
package com.mirera.androidzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.SlideAnimationHelper;

public class BaseAnimListView extends ListView
{
    /**
     * Refilled to exactly 13 entries on each call; missing children are stored as null.
     */
    private ArrayList<View> childViews = new ArrayList<View>(13);

    public BaseAnimListView(Context context)
    {
        super(context);
    }

    public BaseAnimListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseAnimListView(Context context, AttributeSet attrs, int defStyle)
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

        // With 5 visible rows, realCount is 5 while the list holds 13 entries; both go to
        // initPoints with the caller's count.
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
     * Animates the list from the last fill and does not refresh it first.
     */
    public void animateChildrenScaled(float input, int animFlag, int count)
    {
        SlideAnimationHelper.animateViews(input, animFlag, count, childViews);
    }

}
