/*
 * Binds FloatBean entries to rows of the floating window list: each row shows the bean's text, an
 * icon loaded with Glide, and a close button that is hidden for the main-app entry. Each position
 * is reported as its own view type, so createHolder receives the row index as viewType. It uses
 * that index to clear the first row's top margin and passes it to the close and item listeners.
 * The left and right subclasses differ only in the layout they inflate.
 */
package floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.ejs.R;
import com.quaralia.ejs.h5applets.bean.FloatBean;

import app.ui.recycler.OnItemClickListener;

import java.util.List;

public abstract class FloatListAdapter extends RecyclerView.Adapter<FloatListAdapter.ItemHolder> {

    public Context context;
    public List<FloatBean> floatBeans;
    public OnItemClickListener closeListener;
    public OnItemClickListener itemListener;

    public FloatListAdapter(Context context, List<FloatBean> floatBeans) {
        this.context = context;
        this.floatBeans = floatBeans;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position; createHolder relies on this to treat viewType as the
        // row index.
        return position;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        FloatBean floatBean = floatBeans.get(position);
        holder.title.setText(floatBean.getText());
        Glide.with(context).load(floatBean.getIcon()).into(holder.icon);
        // INVISIBLE still reserves the button's space, so the main-app row keeps the same shape as
        // the others while offering nothing to close.
        if (FloatBean.APP_BASE_BEAN.equals(floatBean)) {
            holder.closeView.setVisibility(View.INVISIBLE);
        } else {
            holder.closeView.setVisibility(View.VISIBLE);
        }
    }

    public abstract int getLayoutResId();

    public ItemHolder createHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
        ItemHolder itemHolder = new ItemHolder(itemView);
        if (viewType == 0) {// 第一个用了其它的顶部间距
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Inflating with attachToRoot false normally yields params from the parent; if none
            // came back, margin params with the item height dimension are built so the top margin
            // can still be cleared.
            if (layoutParams == null) {
                int height = (int) context.getResources().getDimension(
                        R.dimen.float_list_item_height);
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            }
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
                itemView.setLayoutParams(layoutParams);
            }
        }
        // The captured viewType equals the row's position, so listeners get the index into
        // floatBeans; the listener fields are read at click time, so setting them after holders
        // exist still takes effect.
        itemHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onItemClick(FloatListAdapter.this, v, viewType);
                }
            }
        });

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(FloatListAdapter.this, v, viewType);
                }
            }
        });
        return itemHolder;
    }

    @Override
    public int getItemCount() {
        return floatBeans.size();
    }

    public void setCloseListener(OnItemClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Each layout used must define back_item, icon and close_item, since onBindViewHolder calls
     * methods on all three views without null checks.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public FrameLayout closeView;

        public ItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.back_item);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            closeView = (FrameLayout) itemView.findViewById(R.id.close_item);
        }
    }

    public static class LeftAdapter extends FloatListAdapter {

        public LeftAdapter(Context context, List<FloatBean> floatBeans) {
            super(context, floatBeans);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.widget_float_window_left;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.createHolder(parent, viewType);
        }
    }

    public static class RightAdapter extends FloatListAdapter {

        public RightAdapter(Context context, List<FloatBean> floatBeans) {
            super(context, floatBeans);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.widget_float_window_right;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.createHolder(parent, viewType);
        }
    }

}
