package com.quaralia.app.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.HttpService;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common.util.DensityUtil;
import app.component.manager.ComponentManager;
import app.ui.binding2.MessageAdapterBinding;
import app.util.ImPluginManager;
import app.image.util.ImageLoader;

import com.quaralia.app.R;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import com.google.gson.JsonObject;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表适配器，支持消息类型筛选
 */
public class MainMessageAdapter extends BaseMainMessageAdapter<MainMessageAdapter.ViewHolder> {
    /**
     * Holds the rows actually shown. getItem, getItemCount and onBindViewHolder all read this
     * list, so it must be assigned by applyFilter before the adapter is laid out.
     */
    public List<Map<String, Object>> filteredList;
    /**
     * Any other value is reset to 0 by applyFilter.
     */
    public int filterType = 0; // 0-全部消息，1-私聊，2-群聊，3-有未读消息，4-非IM消息

    public MainMessageAdapter(List<Map<String, Object>> datas) {
        super(datas);
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return filteredList.get(position);
    }

    /**
     * Whenever new data arrives, the current filter is applied again so the shown rows follow the
     * selected filter type.
     */
    @Override
    public void setDataList(List<Map<String, Object>> list) {
        super.setDataList(list);
        applyFilter();
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * 调整文本宽度，使其不超过父布局宽度减去40dp
     */
    public void adjustTextWidth(TextView textView) {
        // This is posted so the parent has been laid out and getWidth returns its real size. For
        // example, a 360px parent at density 2 leaves 360 - 80 = 280px for the text.
        textView.post(() -> {
            ViewGroup parent = (ViewGroup) textView.getParent();
            int parentWidth = parent.getWidth();
            int availableWidth = parentWidth - DensityUtil.dpToPx(context, 40.0F);

            float textWidth = textView.getPaint().measureText(textView.getText().toString());

            ViewGroup.LayoutParams params = textView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Text that fits keeps WRAP_CONTENT. Longer text is capped so the tag beside the title
            // keeps its space.
            if (textWidth > availableWidth) {
                params.width = availableWidth;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            textView.setLayoutParams(params);
        });
    }

    /**
     * Indexes are looked up in filteredList, so only rows that pass the current filter are
     * addressed.
     */
    public void refreshItem(Map<String, Object> item) {
        int index = filteredList.indexOf(item);
        notifyItemChanged(index);
    }

    /**
     * With filter 0, filteredList is the same list object as dataList, so this removal also
     * removes the row from the data.
     */
    public void removeItem(Map<String, Object> item) {
        int index = filteredList.indexOf(item);
        filteredList.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Map<String, Object> itemData = filteredList.get(position);

        String typeName = MessageDataUtil.getTypeName(itemData);
        int type = MessageDataUtil.getChatType(itemData);

        // 动态加载群组名称
        if (TextUtils.isEmpty(typeName) && (type == 2 || type == 3)) {
            loadGroupTitle(itemData, holder);
        }

        String iconUrl = MessageDataUtil.getIconUrl(itemData);

        holder.binding.title.setText(typeName);
        holder.binding.content.setText(Html.fromHtml(MessageDataUtil.getDisplayContent(itemData)));

        boolean isImMessage = MessageDataUtil.isImMessage(itemData);
        holder.binding.avatar.setOval(isImMessage);
        holder.binding.avatar.setOval(isImMessage);

        if (type == 1) { // 个人
            // Local file URLs use the options loader. Other URLs go through the placeholder
            // loader, which shows the name head when the URL is empty.
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("file:///")) {
                ImageLoader.loadImageWithOptions(holder.binding.avatar, holder.binding.head, typeName, iconUrl, null);
            } else {
                ImageLoader.loadImageOrPlaceholder(holder.binding.avatar, holder.binding.head, typeName, iconUrl, null);
            }
        } else {
            holder.binding.head.setVisibility(View.GONE);
            holder.binding.avatar.setBackground(null);

            if (!isImMessage) { // 非IM消息
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Non-IM icons are fetched with the bearer Authorization header attached to
                    // the request.
                    LazyHeaders glideUrl = new LazyHeaders.Builder()
                        .addHeader("Authorization", HttpService.bearerAuthHeader())
                        .build();
                    Glide.with(holder.binding.avatar)
                        .load(new GlideUrl(iconUrl, glideUrl))
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.binding.avatar.setImageResource(MessageDataUtil.getHeadIconRes(itemData));
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false on success lets the loader put the image into
                                // the view as usual.
                                return false;
                            }
                        })
                        .into(holder.binding.avatar);
                } else {
                    holder.binding.avatar.setImageResource(MessageDataUtil.getHeadIconRes(itemData));
                }
            } else {
                ImageLoader.loadImageWithOptions(holder.binding.avatar, holder.binding.head, typeName, iconUrl,
                    new com.bumptech.glide.request.RequestOptions().placeholder(MessageDataUtil.getHeadIconRes(itemData)));
            }
        }

        holder.binding.datetime.setText(MessageDataUtil.getSendTimeFormatted(itemData));

        boolean isEnabled = MessageDataUtil.isEnable(itemData);
        int count = MessageDataUtil.getTips2(itemData);

        // The do-not-disturb icon shows only for a disabled conversation with no unread messages.
        // Otherwise the unread state is shown instead.
        if (!isEnabled && count < 1) {
            // 免打扰
            holder.binding.noDisturbIcon.setVisibility(View.VISIBLE);
        } else {
            holder.binding.noDisturbIcon.setVisibility(View.GONE);
        }

        if (count < 1) {
            holder.binding.tipsBadge.setVisibility(View.INVISIBLE);
            holder.binding.redDotBadge.setVisibility(View.INVISIBLE);
        } else {
            // The count is capped for display, so 150 is shown as "99+".
            if (count > 99) {
                holder.binding.tipsBadge.setText("99+");
            } else {
                holder.binding.tipsBadge.setText(String.valueOf(count));
            }

            // Enabled conversations get the numbered badge in the m() style. Disabled ones show a
            // plain red dot in multi-select mode, and otherwise the numbered badge in the n()
            // style.
            if (isEnabled) {
                holder.binding.tipsBadge.showNormalStyle();
                holder.binding.tipsBadge.setVisibility(View.VISIBLE);
                holder.binding.redDotBadge.setVisibility(View.INVISIBLE);
            } else if (multiSelect) {
                holder.binding.tipsBadge.setVisibility(View.INVISIBLE);
                holder.binding.redDotBadge.setVisibility(View.VISIBLE);
            } else {
                holder.binding.tipsBadge.showMutedStyle();
                holder.binding.tipsBadge.setVisibility(View.VISIBLE);
                holder.binding.redDotBadge.setVisibility(View.INVISIBLE);
            }
        }

        // 置顶背景处理
        if (!MessageDataUtil.isTop(itemData)) {
            holder.itemView.setBackgroundResource(R.drawable.wpl_message_top_item);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.frm_click_listitem_bg);
        }

        // 标签显示逻辑
        if (type == 2 || !isImMessage) {
            holder.binding.tag.setVisibility(View.VISIBLE);

            if (!isImMessage) {
                // 通知样式标签
                holder.binding.tag.setBackgroundResource(R.mipmap.contacts_bg_group_type);
                holder.binding.tag.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.message_tag_yellow_bg)));
                holder.binding.tag.setTextColor(androidx.core.content.ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_yellow_text));
                holder.binding.tag.setText("通知");
            } else {
                // 群组样式标签
                holder.binding.tag.setBackgroundResource(R.mipmap.contacts_bg_group_type);
                holder.binding.tag.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.message_tag_blue_bg)));
                holder.binding.tag.setTextColor(androidx.core.content.ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_blue_text));
                holder.binding.tag.setText("群组");
            }

            // Width is adjusted only when a tag is visible, because the 40dp reserve is for the
            // tag.
            adjustTextWidth(holder.binding.title);
        } else {
            holder.binding.tag.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Listeners report the viewType this holder was created with, not the position it is
        // currently bound to.
        final int position = viewType;

        MessageAdapterBinding binding = MessageAdapterBinding.inflate(inflater, parent, false);

        binding.getRoot().setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(MainMessageAdapter.this, v, position);
            }
        });

        binding.getRoot().setOnLongClickListener(v -> {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemChildClick(MainMessageAdapter.this, v, position);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });

        return new ViewHolder(binding);
    }

    /**
     * 动态加载群组或聊天室标题
     */
    public void loadGroupTitle(Map<String, Object> item, ViewHolder holder) {
        final int chatType = MessageDataUtil.getChatType(item);
        final String id = MessageDataUtil.getChatId(item);

        String pluginType = ImPluginManager.getInstance().getPluginType();

        // The title is requested only when an IM plugin type is set and it is not "ccim".
        // Otherwise the title stays empty.
        if (!TextUtils.isEmpty(pluginType) && !TextUtils.equals("ccim", pluginType)) {
            final Map<String, String> params = new HashMap<>(2);

            // Only chat types 2 and 3 are expected here. Any other type sends an empty parameter
            // map.
            if (chatType == 2) {
                params.put("method", "getGroupInfo");
                params.put("groupid", id);
            } else if (chatType == 3) {
                params.put("method", "getRoomInfo");
                params.put("roomid", id);
            }

            ComponentManager.getInstance().callActionWithParams(context, pluginType, "provider", "serverOperation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    if (t != null) {
                        if (chatType == 2) {
                            if (t.has("groupname")) {
                                holder.binding.title.setText(t.get("groupname").getAsString());
                                // The fetched name is written back into the item's "title" entry,
                                // as well as onto the view.
                                item.put("title", t.get("groupname").getAsString());
                            }
                        } else {
                            if (t.has("roomname")) {
                                holder.binding.title.setText(t.get("roomname").getAsString());
                                item.put("title", t.get("roomname").getAsString());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg, JsonObject t) {
                }
            });
        }
    }

    /**
     * 设置筛选类型
     *
     * @param filterType 筛选类型
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
        applyFilter();
    }

    /**
     * 应用筛选条件
     */
    public void applyFilter() {
        switch (filterType) {
            case 1: // 私聊
                // The private filter covers chat types 1 and 7.
                filteredList = CollectionsKt.filter(dataList,
                    itemData -> {
                        int type = MessageDataUtil.getChatType(itemData);
                        return type == 1 || type == 7;
                    });
                break;
            case 2: // 群聊
                filteredList = CollectionsKt.filter(dataList,
                    itemData -> MessageDataUtil.getChatType(itemData) == 2);
                break;
            case 3: // 有未读消息
                filteredList = CollectionsKt.filter(dataList,
                    itemData -> MessageDataUtil.getTips2(itemData) > 0);
                break;
            case 4: // 非IM消息
                filteredList = CollectionsKt.filter(dataList,
                    itemData -> !MessageDataUtil.isImMessage(itemData));
                break;
            // Unknown filter values fall through to "all", and filterType is reset to 0 to match.
            default: // 全部消息
            case 0:
                filterType = 0;
                // No copy is made here. The shown list and the data list are the same object.
                filteredList = dataList;
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public MessageAdapterBinding binding;

        public ViewHolder(MessageAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
