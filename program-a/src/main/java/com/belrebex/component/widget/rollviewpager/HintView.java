package com.belrebex.component.widget.rollviewpager;

/**
 * Page indicator of a {@link RollPagerView}.
 */
public interface HintView {

    /**
     * Builds the indicator for {@code length} pages; {@code gravity} 0 puts it at the left, 1 in the
     * centre, 2 at the right, any other value is used as an {@link android.view.Gravity} value.
     */
    void initView(int length, int gravity);

    void setCurrent(int current);
}
