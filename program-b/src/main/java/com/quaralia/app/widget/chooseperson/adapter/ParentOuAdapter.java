/*
 * Shows the chain of parent units as a row of clickable labels, in the order the given list holds
 * them, usually as a breadcrumb. Each bind writes the row position into the label's tag, and the
 * click listener set up in onCreateViewHolder reads that tag to report which unit was tapped. The
 * last entry is grey and cannot be clicked, and every entry after the first gets a left icon.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.OUBean;

import app.ui.recycler.OnItemClickListener;

import java.util.List;

/**
 * 上级部门路径列表的适配器
 */
public class ParentOuAdapter extends RecyclerView.Adapter<ParentOuAdapter.ParentOuViewHolder> {
    public final Context context;

    /**
     * Owned by the caller and not copied, so the caller's later changes to the list show up here
     * after a notify.
     */
    public final List<OUBean> ous;// 上级部门的数据列表

    public OnItemClickListener clickListener;

    public ParentOuAdapter(Context context, List<OUBean> list) {
        this.context = context;
        this.ous = list;
    }

    public OUBean getOu(int pos) {
        if (ous != null) {
            return ous.get(pos);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ParentOuViewHolder holder, int position) {
        // Stored as the label tag so the single click listener created per holder can tell which
        // entry it belongs to at click time.
        int pos = holder.getAdapterPosition();

        holder.textView.setTag(pos);
        OUBean ouBean = getOu(pos);
        String name = "";
        // The label uses ouname, then title, else an empty string, and an empty label is hidden
        // instead of showing an empty label.
        if (!TextUtils.isEmpty(ouBean.ouname)) {
            name = String.valueOf(ouBean.ouname);
        } else if (!TextUtils.isEmpty(ouBean.title)) {
            name = String.valueOf(ouBean.title);
        }
        if (pos == 0) { //hide left image for first label
            holder.leftImage.setVisibility(View.GONE);
        }

        // The last entry is grey, and the click listener ignores it; every other entry is blue and
        // clickable.
        if (pos == getItemCount() - 1) { //最后一项显示为灰色
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.message_tag_type_grey_text));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.login_accent_blue));
        }
        //除第一项外显示左侧图标
        if (pos > 0 && getItemCount() > 1) {
            holder.leftImage.setVisibility(View.VISIBLE);
        } else {
            holder.leftImage.setVisibility(View.GONE);
        }
        if (!TextUtils.equals(name, "")) {
            holder.textView.setText(name);
        } else {
            holder.textView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return ous.size();
    }

    @NonNull
    @Override
    public ParentOuViewHolder onCreateViewHolder(@NonNull ViewGroup group, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.wpl_parent_ou_adapter, group, false);
        ParentOuViewHolder viewHolder = new ParentOuViewHolder(v);
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reads the position stored by the latest bind, so the reported index is the
                    // one this label currently shows.
                    int pos = (int) v.getTag();
                    // 禁用点击最后一个layout
                    if (pos != getItemCount() - 1) {
                        clickListener.onItemClick(ParentOuAdapter.this, v, pos);
                    }
                }
            }
        });
        return viewHolder;
    }

    public static class ParentOuViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView leftImage;

        public ParentOuViewHolder(@NonNull View v) {
            super(v);
            textView = v.findViewById(R.id.tv_text);
            leftImage = v.findViewById(R.id.iv_left);
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
