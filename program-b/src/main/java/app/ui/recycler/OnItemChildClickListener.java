package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * item子控件点击监听器
 *
 */
public interface OnItemChildClickListener {
    /**
     * item子控件点击事件
     *
     * @param adapter  所在的适配器
     * @param v        点击的view
     * @param position 点击位置
     */
    void onItemChildClick(RecyclerView.Adapter adapter, View v, int position);
}
