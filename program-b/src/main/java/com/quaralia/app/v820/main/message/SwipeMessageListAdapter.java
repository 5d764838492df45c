/*
 * Binds a swipeable list of conversations, where each conversation is a Map read through
 * MessageDataUtil, and builds each row's swipe menu buttons from that row's state. dataList from
 * the base adapter holds every conversation. messages is what is displayed: the same list when
 * filterMode is 0, or a new filtered list that applyFilter rebuilds. Counting, getItem, binding
 * and menus all index messages, so positions refer to the filtered view. setDataList reapplies the
 * filter. Group and room rows that have no title get their name asynchronously through the IM
 * plugin.
 */
package com.quaralia.app.v820.main.message;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quaralia.app.R;
import app.ui.binding2.MessageAdapterBinding;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import app.util.ImPluginManager;
import com.quaralia.app.v820.main.message.swiperecyclerview.BaseSwipeAdapter;
import app.image.util.ImageLoader;
import app.net.HttpService;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common.util.DensityUtil;
import app.component.manager.ComponentManager;
import com.google.gson.JsonObject;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SwipeMessageListAdapter extends BaseSwipeAdapter<SwipeMessageListAdapter.MessageViewHolder> {

    /**
     * The displayed rows. This is either dataList itself or a filtered list produced by
     * applyFilter.
     */
    public List<Map<String, Object>> messages;
    /**
     * Filter modes are 0 for all rows, 1 for chatType 1 or 7, 2 for chatType 2, 3 for unread rows
     * and 4 for non-IM rows. applyFilter resets any other value to 0.
     */
    public int filterMode = 0;

    public static class MessageViewHolder extends BaseSwipeViewHolder {

        public MessageAdapterBinding binding;

        public MessageViewHolder(MessageAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public SwipeMessageListAdapter(List<Map<String, Object>> messages) {
        super(messages);
    }

    /**
     * 提供对外接口，用于局部刷新某一项
     */
    public void notifyMessageChanged(Map<String, Object> item) {
        // List.indexOf compares maps with equals, so the first map with the same entries in
        // messages is the one refreshed.
        int indexOf = messages.indexOf(item);
        notifyItemChanged(indexOf);
    }

    public void removeMessage(Map<String, Object> item) {
        int indexOf = messages.indexOf(item);
        // With filterMode 0 the lists are the same object, so this also removes from dataList;
        // with a filter active, the item is removed from dataList separately.
        messages.remove(indexOf);
        if (messages != dataList) {
            dataList.remove(item);
        }
        // Every row after the removed one shifts up, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder createContentViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MessageAdapterBinding binding = MessageAdapterBinding.inflate(inflater, parent, false);
        // The third argument handed to both listeners is the viewType captured when the holder was
        // created, not the row's adapter position.
        binding.getRoot().setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(SwipeMessageListAdapter.this, view, viewType);
            }
        });
        binding.getRoot().setOnLongClickListener(v -> {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemChildClick(SwipeMessageListAdapter.this, v, viewType);
            }
            // Returning true consumes the long press, so a normal click is not also delivered for
            // it.
            return true;
        });
        MessageViewHolder viewHolder = new MessageViewHolder(binding);
        return viewHolder;
    }

    @Override
    public void bindMenuView(MessageViewHolder holder, int position, LinearLayout layout) {
        Map<String, Object> item = messages.get(position);
        String title = MessageDataUtil.getTypeName(item);
        int chatType = MessageDataUtil.getChatType(item);
        // The tag records which item this holder now shows. The asynchronous title callback
        // compares it before writing into the view.
        holder.binding.title.setTag(item);
        // Only group (2) and room (3) chats with an empty title are looked up, and the empty title
        // is displayed until the response arrives.
        if (TextUtils.isEmpty(title) && (chatType == 2 || chatType == 3)) {
            loadGroupOrRoomTitle(item, holder);
        }
        String iconUrl = MessageDataUtil.getIconUrl(item);
        holder.binding.title.setText(title);
        holder.binding.content.setText(Html.fromHtml(MessageDataUtil.getDisplayContent(item)));
        boolean isImGroup = MessageDataUtil.isImMessage(item);
        holder.binding.avatar.setOval(isImGroup);
        holder.binding.avatar.setOval(isImGroup);
        if (chatType == 1) {
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("file:///")) {
                ImageLoader.loadImageWithOptions(holder.binding.avatar, holder.binding.head, title, iconUrl, null);
            } else {
                ImageLoader.loadImageOrPlaceholder(holder.binding.avatar, holder.binding.head, title, iconUrl, null);
            }
        } else {
            holder.binding.head.setVisibility(View.GONE);
            holder.binding.avatar.setBackground(null);
            if (isImGroup) {
                ImageLoader.loadImageWithOptions(holder.binding.avatar, holder.binding.head, title, iconUrl, new RequestOptions().placeholder(MessageDataUtil.getHeadIconRes(item)));
            } else {
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Non-IM avatars are fetched with a bearer Authorization header, so the image
                    // server receives the same credentials as the app's HTTP calls.
                    LazyHeaders.Builder construct = new LazyHeaders.Builder();
                    construct.addHeader("Authorization", HttpService.bearerAuthHeader());
                    LazyHeaders headers = construct.build();
                    Glide.with(holder.binding.avatar)
                            .load(new GlideUrl(iconUrl, headers))
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // If the load fails, the row's fallback icon is set, and
                                    // returning true stops Glide from applying its own failure
                                    // handling to the target.
                                    holder.binding.avatar.setImageResource(MessageDataUtil.getHeadIconRes(item));
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide put the loaded drawable into the
                                    // avatar view itself.
                                    return false;
                                }
                            })
                            .into(holder.binding.avatar);
                } else {
                    holder.binding.avatar.setImageResource(MessageDataUtil.getHeadIconRes(item));
                }
            }
        }

        holder.binding.datetime.setText(MessageDataUtil.getSendTimeFormatted(item));
        boolean isEnable = MessageDataUtil.isEnable(item);
        int unReadMsgCount = MessageDataUtil.getTips2(item);

        // isEnable false marks a conversation whose notifications are turned off, and the
        // do-not-disturb icon is shown for it.
        if (!isEnable) {
            holder.binding.noDisturbIcon.setVisibility(View.VISIBLE);
        } else {
            holder.binding.noDisturbIcon.setVisibility(View.GONE);
        }
        // A count below 1 hides both badges. Otherwise the text is capped, so 150 becomes "99+"
        // and 7 stays "7". Muted rows show a red dot instead of the count in multi-select mode,
        // and a muted-style count outside it.
        if (unReadMsgCount < 1) {
            holder.binding.tipsBadge.setVisibility(View.INVISIBLE);
            holder.binding.redDotBadge.setVisibility(View.INVISIBLE);
        } else {
            if (unReadMsgCount > 99) {
                holder.binding.tipsBadge.setText("99+");
            } else {
                holder.binding.tipsBadge.setText(String.valueOf(unReadMsgCount));
            }
            if (isEnable) {
                holder.binding.tipsBadge.showNormalStyle();
                holder.binding.tipsBadge.setVisibility(View.VISIBLE);
                holder.binding.redDotBadge.setVisibility(View.INVISIBLE);
            } else {
                if (multiSelect) {
                    holder.binding.tipsBadge.setVisibility(View.INVISIBLE);
                    holder.binding.redDotBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.binding.tipsBadge.showMutedStyle();
                    holder.binding.tipsBadge.setVisibility(View.VISIBLE);
                    holder.binding.redDotBadge.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The click background is set again on every bind, so a recycled row does not keep a
        // background from earlier use.
        holder.itemView.setBackgroundResource(R.drawable.frm_click_listitem_bg);
        // The condition lets non-IM rows in and excludes IM rows of any type other than 2. Inside
        // it, only IM rows, which here means chatType 2, keep the blue group tag visible, while
        // non-IM rows hide it again. Both paths then cap the title width.
        if (chatType == 2 || !isImGroup) {
            holder.binding.tag.setVisibility(View.VISIBLE);
            if (isImGroup) {
                holder.binding.tag.setBackgroundResource(R.mipmap.contacts_bg_group_type);
                // The tint uses the adapter's context, while the text colour comes from the
                // application context.
                holder.binding.tag.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.message_tag_blue_bg)));
                holder.binding.tag.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.message_tag_blue_text));
                holder.binding.tag.setText("群组");
            } else {
                holder.binding.tag.setVisibility(View.GONE);
            }
            adjustTagWidth(holder.binding.title);
        } else {
            holder.binding.tag.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the group or room name from the current IM plugin. Nothing is sent when the plugin
     * type is empty or "ccim".
     */
    public void loadGroupOrRoomTitle(Map<String, Object> item, MessageViewHolder holder) {
        int chatType = MessageDataUtil.getChatType(item);
        String chatId = MessageDataUtil.getChatId(item);
        String plugin = ImPluginManager.getInstance().getPluginType();
        if (!TextUtils.isEmpty(plugin) && !TextUtils.equals("ccim", plugin)) {
            // The map holds a method name plus one id. chatType 2 asks for group info and 3 for
            // room info, and callers pass only those two types.
            Map<String, String> params = new HashMap<>(2);
            if (chatType == 2) {
                params.put("method", "getGroupInfo");
                params.put("groupid", chatId);
            } else if (chatType == 3) {
                params.put("method", "getRoomInfo");
                params.put("roomid", chatId);
            }
            // The callback may fire after the holder is rebound to another row, so the view is only
            // updated while its tag is still this item; writing into item caches the title so later
            // binds skip the request.
            ComponentManager.getInstance().callActionWithParams(context, plugin, "provider", "serverOperation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    if (jsonObject != null) {
                        // Any response for a non-group chat is read for "roomname", matching the
                        // room request built above.
                        if (chatType == 2) {
                            if (jsonObject.has("groupname")) {
                                if (holder.binding.title.getTag() == item) {
                                    holder.binding.title.setText(jsonObject.get("groupname").getAsString());
                                }
                                item.put("title", jsonObject.get("groupname").getAsString());
                            }
                        } else {
                            if (jsonObject.has("roomname")) {
                                if (holder.binding.title.getTag() == item) {
                                    holder.binding.title.setText(jsonObject.get("roomname").getAsString());
                                }
                                item.put("title", jsonObject.get("roomname").getAsString());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject errorData) {

                }
            });
        }
    }

    @Override
    public List<View> createMenuViews(int position) {
        // IM rows get remove and top/cancel-top, plus mark-read when unread messages exist. Other
        // rows get remove, top/cancel-top and notifications on/off, chosen from isEnable.
        String[] titles = null;
        Map<String, Object> item = getItem(position);
        boolean isTop = MessageDataUtil.isTop(item);
        if (item != null && MessageDataUtil.isImMessage(item)) {
            int unReadMsgCount = MessageDataUtil.getTips2(item);
            if (unReadMsgCount == 0) {
                titles = new String[]{context.getString(R.string.msg_remove), isTop ? context.getString(R.string.msg_cancel_top) : context.getString(R.string.msg_top)};
            } else {
                titles = new String[]{context.getString(R.string.msg_remove), isTop ? context.getString(R.string.msg_cancel_top) : context.getString(R.string.msg_top), context.getString(R.string.msg_readed)};
            }
        } else {
            boolean isEnable = MessageDataUtil.isEnable(item);
            titles = new String[]{context.getString(R.string.msg_remove), isTop ? context.getString(R.string.msg_cancel_top) : context.getString(R.string.msg_top), isEnable ? context.getString(R.string.msg_notification_close) : context.getString(R.string.msg_notification_open)};
        }
        List<View> menuViews = new LinkedList<>();
        // Titles are added in reverse order. For example, an IM row with 3 unread has titles
        // [remove, top, read] and produces views [read, top, remove].
        for (int i = titles.length - 1; i >= 0; i--) {
            final String title = titles[i];
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(title);
            view.setTextColor(Color.WHITE);
            // Each view's colour and tag follow its title: green with tag 0 for notification,
            // ignore and read actions; blue with tag 1 for top and cancel-top; red with tag 2 for
            // remove; and gray with no tag for anything else.
            if (TextUtils.equals(title, context.getString(R.string.msg_notification_close)) || TextUtils.equals(title, context.getString(R.string.msg_notification_open)) || TextUtils.equals(title, context.getString(R.string.msg_ingnore)) || TextUtils.equals(title, context.getString(R.string.msg_readed))) {
                view.setBackgroundColor(Color.parseColor("#36B389"));
                view.setTag(0);
            } else if (TextUtils.equals(title, context.getString(R.string.msg_top)) || TextUtils.equals(title, context.getString(R.string.msg_cancel_top))) {
                view.setBackgroundColor(Color.parseColor("#2E6BE5"));
                view.setTag(1);
            } else if (TextUtils.equals(title, context.getString(R.string.msg_remove))) {
                view.setBackgroundColor(Color.parseColor("#E03F3F"));
                view.setTag(2);
            } else {
                view.setBackgroundColor(Color.GRAY);
            }
            // Horizontal padding is 10dp on each side, converted to pixels for the current
            // density.
            view.setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
            menuViews.add(view);
        }
        return menuViews;
    }

    @Override
    public void setDataList(List<Map<String, Object>> dataList) {
        // The filter runs after the base adapter stores the new list, so messages always reflects
        // the latest dataList.
        super.setDataList(dataList);
        applyFilter();
    }

    public void applyFilter() {
        switch (filterMode) {
            case 1:
                // Kotlin's filter returns a new list, so later edits to dataList do not reach
                // messages until applyFilter runs again.
                messages = CollectionsKt.filter(dataList, map -> {
                    int chatType = MessageDataUtil.getChatType(map);
                    return chatType == 1 || chatType == 7;
                });
                break;
            case 2:
                // 群组
                messages = CollectionsKt.filter(dataList, map -> MessageDataUtil.getChatType(map) == 2);
                break;
            case 3:
                // 未读
                messages = CollectionsKt.filter(dataList, map -> MessageDataUtil.getTips2(map) > 0);
                break;
            case 4:
                // 非IM消息
                messages = CollectionsKt.filter(dataList, map -> !MessageDataUtil.isImMessage(map));
                break;
            default:
                // 所有
                this.filterMode = 0;
                messages = dataList;
                break;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return messages.get(position);
    }

    /**
     * Returns the displayed list itself, which is dataList when no filter is active.
     */
    public List<Map<String, Object>> getMessages() {
        return messages;
    }

    /**
     * Limits the title's width so text that is too long cannot push the tag out of the row.
     */
    public void adjustTagWidth(TextView textView) {
        // Posting the work to the view defers it until after layout, when the parent's width is
        // known.
        textView.post(() -> {
            ViewGroup viewGroup = (ViewGroup) textView.getParent();
            int parentWidth = viewGroup.getWidth();
            parentWidth -= DensityUtil.dp2px(context, 40.0F);
            TextPaint textPaint = textView.getPaint();
            float textWidth = textPaint.measureText(textView.getText().toString());
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int width;
            // The cap is the parent width minus 40dp. For example, with a 300px parent at density
            // 3 the cap is 180px, so text measuring 250px is set to 180px wide and text measuring
            // 120px wraps its content.
            if (textWidth > parentWidth) {
                width = parentWidth;
                layoutParams.width = width;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            textView.setLayoutParams(layoutParams);
        });
    }
}
