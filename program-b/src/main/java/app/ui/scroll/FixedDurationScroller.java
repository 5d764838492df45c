/*
 * A Scroller whose five-argument startScroll always runs for the duration given to the
 * constructor, whatever duration the caller asks for.
 */
package app.ui.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

	/**
	 * The field is public and is read on every startScroll, so a new value applies from the next
	 * scroll on.
	 */
	public int duration = 450;

	public FixedDurationScroller(Context context, Interpolator interpolator, int duration){
		super(context, interpolator);
		this.duration = duration;
	}
	
	// 忽略传入的时长，始终使用固定时长
	@Override
	public void startScroll(int startX, int startY,int dx, int dy, int requestedDuration){
		super.startScroll(startX, startY, dx, dy, duration);
	}

}
