/*
 * A ViewPager that does not swipe until setPagingEnabled(true); while it is off, it neither
 * intercepts nor consumes touches. While it is on, it asks the nearest ViewPager ancestor not to
 * intercept from down through move, and lets the ancestor intercept again on up, so swipes inside
 * reach this pager first.
 */
package com.quaralia.epointhandwrite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class InterceptViewPager extends ViewPager
{
	public boolean enabled;

    public InterceptViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.enabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if(!this.enabled)
		{
			return false;
		}


		ViewParent p = this.getParent();
		// Walks up past parents that are not ViewPagers; if there is no such ancestor, p ends null
		// and no request is made.
		while (p!=null&&!(p instanceof ViewPager))
		{
			p = p.getParent();
		}
		if (p!=null){

			if(event.getAction() == MotionEvent.ACTION_DOWN){
				p.requestDisallowInterceptTouchEvent(true);
			}
			if(event.getAction() == MotionEvent.ACTION_MOVE){
				p.requestDisallowInterceptTouchEvent(true);
			}
			if (event.getAction() == MotionEvent.ACTION_UP){
				p.requestDisallowInterceptTouchEvent(false);
			}

		}

		return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
	{
		// Short-circuits, so a disabled pager returns false without calling the superclass.
		return this.enabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled)
	{
        this.enabled = enabled;
    }
}
