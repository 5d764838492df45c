package lib.recycler.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * 列表条目的增删动画。
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
