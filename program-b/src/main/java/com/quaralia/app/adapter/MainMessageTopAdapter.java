package com.quaralia.app.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.net.HttpService;
import app.ui.binding2.MessageTopItemBinding;
import app.image.util.ImageLoader;
import app.ui.tint.ViewTintHelper;

import com.quaralia.app.R;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息列表置顶适配器，支持展开收起和角标显示
 */
public class MainMessageTopAdapter extends BaseMainMessageAdapter<MainMessageTopAdapter.ViewHolder> {

    /**
     * Changing this through the setter does not refresh the list. The caller must notify the
     * adapter.
     */
    public int maxVisibleCount = 5;
    public boolean showBadge = false;
    public boolean expanded = false; // 默认最多显示maxVisibleCount条，expanded=true时显示全部

    public MainMessageTopAdapter(List<Map<String, Object>> dataList) {
        super(dataList);
    }

    @Override
    public void setDataList(List<Map<String, Object>> list) {
        setMessages(list, true); // 使用置顶过滤
    }

    @Override
    public int getItemCount() {
        // For example, with maxVisibleCount 5 and 8 items: collapsed shows 5 slots (4 items plus
        // the expand button), and expanded shows 9 slots (8 items plus the collapse button).
        int realCount = super.getItemCount();
        if (realCount > maxVisibleCount && !expanded) {
            return maxVisibleCount; // 只显示前maxVisibleCount条
        } else if (expanded && realCount > maxVisibleCount) {
            return realCount + 1; // 数据 + 收起按钮
        }
        return realCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type packs the data index and the kind together as index*10 + kind, where kind
        // 1 is an item and kind 2 is the button. The kind must stay below 10.
        int realCount = super.getItemCount();
        int showType = 1; // 默认是Item展示方式

        // The button always sits at position maxVisibleCount-1. For example, with 5 and 8 items,
        // position 4 gives type 42.
        if (realCount > maxVisibleCount && position == maxVisibleCount - 1) {
            showType = 2; // 展开按钮
        }

        // 调整position，忽略收起按钮
        if (position >= maxVisibleCount) {
            position = position - 1;
        }

        return position * 10 + showType;
    }

    public int insertSorted(Map<String, Object> item) {
        // This assumes dataList is already sorted newest first. If no item is older or equal, the
        // new item is appended at the end.
        int insertPosition = dataList.size(); // 默认插入到末尾

        // 查找正确的插入位置以保持排序（倒序，最新的在前）
        for (int i = 0; i < dataList.size(); i++) {
            String currentTime = MessageDataUtil.getSendTime(dataList.get(i), false);
            String newTime = MessageDataUtil.getSendTime(item, false);

            // Send times are compared as strings, which orders correctly only if the format is
            // fixed-width and sortable. Equal times go before the existing item.
            if (newTime.compareTo(currentTime) >= 0) {
                insertPosition = i;
                break;
            }
        }

        dataList.add(insertPosition, item);
        return insertPosition;
    }

    public int getDataIndex(int itemType) {
        return itemType / 10;
    }

    public int getViewKind(int itemType) {
        return itemType % 10;
    }

    /**
     * When isUpdate is true the item is added, otherwise it is removed. The method returns the
     * data index, or -1 when nothing changed (already present on add, absent on remove).
     */
    public int updateItem(Map<String, Object> item, boolean isUpdate) {
        int position = -1;

        if (isUpdate) { // 新增数据
            if (!dataList.contains(item)) {
                position = insertSorted(item);

                // 根据展开状态和位置决定刷新方式
                if (!expanded) {
                    notifyDataSetChanged();
                } else if (position >= maxVisibleCount && dataList.size() > maxVisibleCount + 1) {
                    notifyItemInserted(position + 1); // +1 因为有展开按钮
                } else {
                    notifyDataSetChanged();
                }
            }
        } else { // 移除数据
            position = dataList.indexOf(item);

            if (position >= 0) {
                dataList.remove(position);

                if (!expanded) {
                    notifyDataSetChanged();
                } else if (position >= maxVisibleCount) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
            }
        }

        return position;
    }

    /**
     * 刷新指定项目
     *
     * @param item 要刷新的项目
     */
    public void refreshItem(Map<String, Object> item) {
        if (dataList.contains(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int type = getItemViewType(position);
        int viewKind = getViewKind(type);

        // The rotation is reset because holders are recycled, and only an expanded button rotates
        // its icon.
        holder.binding.ivHead.setRotation(0F);

        if (viewKind == 2) // 是按钮
        {
            Glide.with(context).load(R.mipmap.img_contacts_btn_top_down).into(holder.binding.ivHead);
            if (expanded) {
                holder.binding.ivHead.setRotation(180F);
                holder.binding.tvName.setText("收起");
            } else {
                holder.binding.tvName.setText("展开");
            }

            holder.binding.tvName.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.message_tag_type_grey_text));
            ViewTintHelper
                .setTint(holder.binding.ivHead, androidx.core.content.ContextCompat.getColor(context, R.color.main_fragment_grey_background));

            holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);

            // The collapsed button sums the unread counts of enabled items from index
            // maxVisibleCount-1 onward, which are the ones hidden behind the button. The badge is
            // capped at "99+".
            if (showBadge && !expanded) {
                int count = 0;
                for (int i = maxVisibleCount - 1; i < dataList.size(); i++) {
                    Map<String, Object> itemData = dataList.get(i);
                    boolean isEnabled = MessageDataUtil.isEnable(itemData);
                    if (isEnabled) {
                        count += MessageDataUtil.getTips2(itemData);
                    }

                    if (count < 1) {
                        holder.binding.tvTips.setVisibility(View.INVISIBLE);
                    } else {
                        holder.binding.tvTips.setVisibility(View.VISIBLE);

                        if (count > 99) {
                            holder.binding.tvTips.setText("99+");
                        } else {
                            holder.binding.tvTips.setText(String.valueOf(count));
                        }
                    }
                }

            } else {
                holder.binding.tvTips.setVisibility(View.INVISIBLE);
            }
        } else {
            int index = getDataIndex(type);
            // The data index comes from the view type, not the adapter position, so it is correct
            // when positions are shifted by the button.
            Map<String, Object> itemData = dataList.get(index);

            String typeName = MessageDataUtil.getTypeName(itemData);
            String iconUrl = MessageDataUtil.getIconUrl(itemData);

            holder.binding.tvName.setText(typeName);

            boolean isImMessage = MessageDataUtil.isImMessage(itemData);
            holder.binding.ivHead.setOval(isImMessage);
            holder.binding.ivHead.setOval(isImMessage);

            if (MessageDataUtil.getChatType(itemData) == 1) {
                // Local file URLs use the options loader. Other URLs go through the placeholder
                // loader.
                if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("file:///")) {
                    ImageLoader
                        .loadImageWithOptions(holder.binding.ivHead, holder.binding.tvHead, typeName, iconUrl, null);
                } else {
                    ImageLoader
                        .loadImageOrPlaceholder(holder.binding.ivHead, holder.binding.tvHead, typeName, iconUrl, null);
                }
            } else {
                holder.binding.tvHead.setVisibility(View.GONE);
                holder.binding.ivHead.setBackground(null);

                if (!isImMessage) {
                    if (!TextUtils.isEmpty(iconUrl)) {
                        LazyHeaders glideUrl = new LazyHeaders.Builder()
                            .addHeader("Authorization", HttpService.bearerAuthHeader())
                            .build();
                        Glide.with(holder.binding.ivHead)
                            .load(new GlideUrl(iconUrl, glideUrl))
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                    Target<Drawable> target, boolean isFirstResource) {
                                    holder.binding.ivHead.setImageResource(MessageDataUtil.getHeadIconRes(itemData));
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                    DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(holder.binding.ivHead);
                    } else {
                        holder.binding.ivHead.setImageResource(MessageDataUtil.getHeadIconRes(itemData));
                    }
                } else {
                    ImageLoader.loadImageWithOptions(holder.binding.ivHead, holder.binding.tvHead, typeName, iconUrl,
                        new com.bumptech.glide.request.RequestOptions()
                            .placeholder(MessageDataUtil.getHeadIconRes(itemData)));
                }
            }

            if (showBadge) {
                boolean isEnabled = MessageDataUtil.isEnable(itemData);
                int count = MessageDataUtil.getTips2(itemData);

                if (count < 1) {
                    holder.binding.tvTips.setVisibility(View.INVISIBLE);
                    holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
                } else {
                    if (count > 99) {
                        holder.binding.tvTips.setText("99+");
                    } else {
                        holder.binding.tvTips.setText(String.valueOf(count));
                    }

                    // Enabled items use the m() badge style. Disabled items show a red dot in
                    // multi-select mode, and otherwise the n() style.
                    if (isEnabled) {
                        holder.binding.tvTips.showNormalStyle();
                        holder.binding.tvTips.setVisibility(View.VISIBLE);
                        holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
                    } else if (multiSelect) {
                        holder.binding.tvTips.setVisibility(View.INVISIBLE);
                        holder.binding.tvTipReddot.setVisibility(View.VISIBLE);
                    } else {
                        holder.binding.tvTips.showMutedStyle();
                        holder.binding.tvTips.setVisibility(View.VISIBLE);
                        holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // 不显示角标
                holder.binding.tvTips.setVisibility(View.INVISIBLE);
                holder.binding.tvTipReddot.setVisibility(View.INVISIBLE);
            }

            // 确保项目可见
            if (holder.itemView.getVisibility() != View.VISIBLE) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType fixes the data index for this holder, and its listeners reuse that index.
        final int position = viewType;
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        MessageTopItemBinding binding = MessageTopItemBinding.inflate(inflater, parent, false);

        int type = getViewKind(viewType);

        if (type == 1) // 是Item
        {
            binding.getRoot().setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(MainMessageTopAdapter.this, v, getDataIndex(position));
                }
            });

            binding.getRoot().setOnLongClickListener(v -> {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemChildClick(MainMessageTopAdapter.this, v, getDataIndex(position));
                }
                // Returning false does not consume the long press.
                return false;
            });
        } else {
            binding.getRoot().setOnClickListener(v -> {
                // Expanding or collapsing changes the item count and the button's position, so the
                // whole list is refreshed.
                expanded = !expanded;
                notifyDataSetChanged();
            });
        }

        return new ViewHolder(binding);
    }

    /**
     * 设置消息列表，可选择只显示置顶消息
     *
     * @param messages      消息列表
     * @param onlyTopsGroup 是否只显示置顶消息
     */
    public void setMessages(List<Map<String, Object>> messages, boolean onlyTopsGroup) {
        // Only items flagged as top are kept, in a new list, so the caller's list is not changed.
        if (onlyTopsGroup) {
            List<Map<String, Object>> topMessages = new ArrayList<>();
            for (Map<String, Object> msg : messages) {
                if (MessageDataUtil.isTop(msg)) {
                    topMessages.add(msg);
                }
            }
            super.setDataList(topMessages);
        } else {
            super.setDataList(messages);
        }
    }

    public void setShowBadge(boolean show) {
        this.showBadge = show;
    }

    public void setMaxVisibleCount(int count) {
        this.maxVisibleCount = count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public MessageTopItemBinding binding;

        public ViewHolder(MessageTopItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
