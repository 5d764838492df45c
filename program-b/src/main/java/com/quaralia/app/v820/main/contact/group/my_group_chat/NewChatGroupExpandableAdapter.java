/*
 * Binds group headers and group rows for the chat-group list from maps of string keys. Group
 * position 1 is handled as the room section: its rows read their name from "roomname" instead of
 * "groupname". On plugins other than ccim and rongy, that section also gets a different default
 * avatar. Row and header views are recycled through holders stored as view tags.
 */
package com.quaralia.app.v820.main.contact.group.my_group_chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.app.R;
import com.nineoldandroids.view.ViewHelper;

import app.util.ImPluginManager;
import app.contacts.holder.item.CommonItemHolder;
import app.contacts.holder.item.MessageItemHolder;
import app.image.util.BitmapUtils;
import app.image.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class NewChatGroupExpandableAdapter extends BaseExpandableListAdapter {

    public final Context context;
    public final List<Map<String, String>> groups;
    /**
     * Fixed when the adapter is built: true on ccim or rongy. When true, the room section keeps
     * the same default avatar as the other groups.
     */
    public final boolean useRoomIcons;
    public List<List<Map<String, String>>> children;

    public NewChatGroupExpandableAdapter(Context context, List<Map<String, String>> parents, List<List<Map<String, String>>> children) {
        this.context = context;
        groups = parents;
        this.children = children;
        useRoomIcons = ImPluginManager.getInstance().isCcim() || ImPluginManager.getInstance().isRongy();
    }

    public void loadGroupPhoto(String photoUrl, String groupName, String photoExist, ImageView avatar, TextView tvHeader) {
        // "photoexist" is parsed to a boolean and passed to ImageLoader along with the group name.
        // The name is used for the header text view when ImageLoader shows a placeholder.
        ImageLoader.loadImageOrPlaceholder(avatar, tvHeader, groupName, photoUrl, BitmapUtils.parseBoolean(photoExist));
    }

    @Override
    public Map<String, String> getChild(int groupPosition, int childPosition) {
        // When children is null this returns null; otherwise it indexes group and then child, so
        // positions out of range throw.
        return children == null ? null : children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MessageItemHolder holder;
        // A new row hides the datetime and tips views once and stores its holder in the tag.
        // Recycled rows reuse that holder and keep those views hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            holder = new MessageItemHolder(convertView);
            holder.getDatetimeView().setVisibility(View.GONE);
            holder.getTipsView().setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MessageItemHolder) convertView.getTag();
        }

        Map<String, String> data = getChild(groupPosition, childPosition);

        // Section 1 reads "roomname" and every other section reads "groupname"; a missing name
        // becomes an empty title.
        String groupName = data.get(groupPosition == 1?"roomname":"groupname") == null ? "" : data.get(groupPosition == 1?"roomname":"groupname");
        String groupIntro = data.get("introduction") == null ? "" : data.get("introduction");
        String photoUrl = data.get("photourl");
        String photoExist = data.get("photoexist");
        String membercount = data.get("membercount") == null ? "" : data.get("membercount");

        holder.getTitleView().setText(groupName);
        holder.getContentView().setText(groupIntro);
        holder.getTitleView().setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black));
        // The content line becomes the member-count label; for example, membercount "12" gives
        // 共12人, and a missing count gives 共人.
        holder.getContentView().setText("共" + membercount + "人");
        holder.getNextIconView().setVisibility(View.VISIBLE);

        int defaultAvatarResId = R.mipmap.img_flock_head_bg;
        // Every avatar defaults to the flock image. Only section 1 on plugins other than ccim and
        // rongy switches to the group image.
        if (groupPosition == 1 && !useRoomIcons) {
            defaultAvatarResId = R.mipmap.img_group_head_bg;
        }

        // An empty or null photo URL shows the default resource directly; any other URL goes to
        // the image loader.
        if (TextUtils.isEmpty(photoUrl)) {
            holder.getAvatarView().setImageResource(defaultAvatarResId);
        } else {
            loadGroupPhoto(photoUrl, groupName, photoExist, holder.getAvatarView(), holder.getHeaderTextView());
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list reports zero rows for every group.
        return children == null?0:children.get(groupPosition).size();
    }

    @Override
    public Map<String, String> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        CommonItemHolder holder;
        // New headers hide their icons and tips and get the base background color. Recycled
        // headers keep that setup through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            holder = new CommonItemHolder(convertView);
            holder.getLeftIconView().setVisibility(View.GONE);
            holder.getRightIconView().setVisibility(View.GONE);
            holder.getTipsView().setVisibility(View.GONE);

            holder.getParentLayout().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.base_bg));
            convertView.setTag(holder);
        } else {
            holder = (CommonItemHolder) convertView.getTag();
        }

        // Title
        holder.getTipsView().setText("" + children.get(groupPosition).size());
        // The header shows the group's "title" followed by its child count; for example, title
        // "Groups" with 3 rows reads Groups(3).
        holder.getTextView().setText(groups.get(groupPosition).get("title") + "(" + children.get(groupPosition).size() + ")");
        // The left icon is turned 90 degrees when the group is expanded and reset to 0 when it is
        // collapsed.
        ViewHelper.setRotation(holder.getLeftIconView(), isExpanded?90:0);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
