/*
 * Page indicator for the guide pager: it keeps ShapeHintView's behaviour and overrides only the
 * two drawable factories, returning the guide's focus and normal dot drawables.
 */
package com.belrebex.qoffice.biz.guide.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.uban.R;

public class GuideHintView extends ShapeHintView {

	public GuideHintView(Context context) {
		// Passes null attributes, for creating the view from code.
		this(context, null);
	}

	public GuideHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Drawable makeFocusDrawable() {
		return getResources().getDrawable(R.drawable.hint_guide_focus);
	}

	@Override
	public Drawable makeNormalDrawable() {
		return getResources().getDrawable(R.drawable.hint_guide_normal);
	}

}
