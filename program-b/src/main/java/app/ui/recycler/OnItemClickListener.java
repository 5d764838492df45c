package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * item点击监听器
 *
 */
public interface OnItemClickListener {
    /**
     * item点击事件
     *
     * @param adapter  所在的适配器
     * @param v        点击的view
     * @param position 点击位置
     */
    void onItemClick(RecyclerView.Adapter adapter, View v, int position);
}
