/*
 * Shows frequent contacts as rows with an avatar, a name, a unit-and-title line, and chat and call
 * buttons that appear only when usable. onCreateViewHolder attaches three click handlers (row,
 * chat and call), and each reports the row position that onBindViewHolder stored in that view's
 * tag. The listeners come from the three setters, and the handlers call them directly, so all
 * three are expected to be set before the list is shown.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.contact.usual.PersonViewHolder;
import app.image.util.ImageLoader;
import app.service2.ServiceLocator;
import app.ui.recycler.OnItemClickListener;
import app.util.ImPluginManager;

import java.util.List;

/**
 * 常用联系人列表适配器
 */
public class CommonContactAdapter extends RecyclerView.Adapter<PersonViewHolder> {

    public final Context context;

    /**
     * Used as given, with no copy or null replacement. getItemCount reads its size directly.
     */
    public final List<UsualFixBean> itemBeans;

    public OnItemClickListener personClickListener;
    public OnItemClickListener chatClickListener;
    public OnItemClickListener callClickListener;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param items   员工联系方式模型
     */
    public CommonContactAdapter(Context context, List<UsualFixBean> items) {
        this.itemBeans = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemBeans.size();
    }

    /**
     * 绑定每个子项数据和样式
     */
    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, int position) {
        // The three tags carry the current position to the shared click handlers, because a
        // recycled view shows different items over time.
        holder.getPersonLayout().setTag(position);
        holder.getCallView().setTag(position);
        holder.getChatView().setTag(position);

        // Every bind hides the line view and shows the person layout, so a recycled view does not
        // keep a previous row's state.
        holder.getLineView().setVisibility(View.GONE);
        holder.getPersonLayout().setVisibility(View.VISIBLE);

        UsualFixBean itemBean = itemBeans.get(position);
        String name = itemBean.getDisplayname();
        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        // The photo URL is passed through the common info provider before the image loader
        // receives it along with the name, src, background colour and photo-exists flag.
        String icon = commonInfoProvider.convertHeadUrl(itemBean.getPhotourl());
        ImageLoader.loadImageAuto(holder.getAvatarView(), holder.getPersonView(), name, itemBean.getSrc(), itemBean.getBackgroundcolor(), icon, itemBean.getPhotoexist());
        holder.getPersonNameView().setText(itemBean.getDisplayname());
        // Joins unit name and title, skipping empty parts. Index 1 (2 - 1) is the last part and
        // gets no trailing space. ("Sales", "Manager") gives "Sales Manager", ("Sales", "") gives
        // "Sales " with a trailing space, and ("", "Manager") gives "Manager".
        String[] ouNameStrings = {itemBean.getBaseouname(), itemBean.getTitle()};
        StringBuilder ouName = new StringBuilder();
        for (int i = 0; i < ouNameStrings.length; i++) {
            if (!TextUtils.isEmpty(ouNameStrings[i])) {
                if (2 - 1 == i) {
                    ouName.append(ouNameStrings[i]);
                } else {
                    ouName.append(ouNameStrings[i]).append(" ");
                }
            }
        }
        // When both parts are empty the line is removed with GONE, so the row leaves no blank gap.
        if (TextUtils.isEmpty(ouName)) {
            holder.getOuNameView().setVisibility(View.GONE);
        } else {
            holder.getOuNameView().setVisibility(View.VISIBLE);
            holder.getOuNameView().setText(ouName);
        }

        // Chat needs both a ccworksequenceid on the contact and a plugin type. If either is empty,
        // the button is hidden.
        if (TextUtils.isEmpty(itemBean.getCcworksequenceid()) || TextUtils.isEmpty(ImPluginManager.getInstance().getPluginType())) {
            holder.getChatView().setVisibility(View.GONE);
        } else {
            holder.getChatView().setVisibility(View.VISIBLE);
        }

        // A number containing "*" hides the call button, just as an empty or null number does.
        if (TextUtils.isEmpty(itemBean.getMobile()) || itemBean.getMobile().contains("*")) {
            holder.getCallView().setVisibility(View.GONE);
        } else {
            holder.getCallView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据布局文件创建ViewHolder
     */
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_contact_common_item, viewGroup, false);
        PersonViewHolder personViewHolder = new PersonViewHolder(view);
        // The tag is cast to int, so this handler relies on onBindViewHolder having set it before
        // the tap.
        personViewHolder.getPersonLayout().setOnClickListener(v -> {
            personClickListener.onItemClick(CommonContactAdapter.this, v, (int) v.getTag());
        });
        personViewHolder.getChatView().setOnClickListener(v -> {
            chatClickListener.onItemClick(CommonContactAdapter.this, v, (int) v.getTag());
        });
        personViewHolder.getCallView().setOnClickListener(v -> {
            callClickListener.onItemClick(CommonContactAdapter.this, v, (int) v.getTag());
        });
        return personViewHolder;
    }

    public void setCallClickListener(OnItemClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }

    public void setChatClickListener(OnItemClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    public void setPersonClickListener(OnItemClickListener personClickListener) {
        this.personClickListener = personClickListener;
    }
}
