/*
 * Shows a mixed search result list in a RecyclerView. Each row is a string map that is either a
 * section header (it carries "tabname") or a result for a group, chat, application, contact or
 * department. getItemViewType picks the header or result layout, onCreateViewHolder inflates it
 * and wires the click handlers, and onBindViewHolder fills it by checking which identifying key
 * the map holds. All taps go to one listener as a single int that packs the position and an action
 * code. The context captured while creating views is reused while binding, and a keyword set
 * through setKeyword is highlighted in result titles on the next bind.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;

import app.image.util.BitmapUtils;
import app.image.util.ImageLoader;
import app.service2.ServiceLocator;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class SearchAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One map per row, read by position. A "tabname" key makes the row a header; otherwise the id
     * key it carries decides the kind of result. Changes to the list show only after the adapter
     * is notified.
     */
    public List<Map<String, String>> items;
    /**
     * Receives taps as 100 × position + action code. It is read at click time, so it can be
     * replaced after holders already exist.
     */
    public OnItemClickListener clickListener;
    /**
     * Assigned directly, since there is no setter. It receives long presses on any row with the
     * plain layout position.
     */
    public OnItemChildClickListener longClickListener;
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder for strings and
     * colors. It stays null until the first holder is created.
     */
    public Context context;

    /**
     * Highlighted in result titles; a null or empty value turns highlighting off.
     */
    public String keyword;

    /**
     * Starts with no click listener; one can be added later with setItemClickListener.
     */
    public SearchAdapter(List<Map<String, String>> items) {
        this(items, null);
    }

    public SearchAdapter(List<Map<String, String>> items, OnItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    /**
     * Used for group, chat, department and application avatars. Contact rows go through
     * ImageLoader.loadImageAuto instead.
     */
    public void loadHeadImage(String url, String text, ImageView imageView, TextView textView) {
        ImageLoader.loadImageOrPlaceholder(imageView, textView, text, url, null);
    }

    /**
     * 高亮关键字
     *
     * @param source 源字符串
     * @param keyw   关键字
     * @return 带高亮标签的字符串
     */
    public String highlightKeyword(String source, String keyw) {
        int indexOf;
        // The source must be non-null, so onBindViewHolder passes "" for a null title. An empty
        // keyword would match at index 0, but onBindViewHolder only calls this with a non-empty
        // keyword.
        indexOf = source.indexOf(keyw);
        if (indexOf == -1) {
            // Without a match the text comes back unchanged, with no markup.
            return source;
        }

        // Only the first case-sensitive match is wrapped, and no text is escaped before
        // Html.fromHtml reads it. For example, source "alice" with keyword "li" gives indexOf 1
        // and produces "a<font color='red'>li</font>ce".
        return source.substring(0, indexOf) + "<font color='red'>" + keyw + "</font>" + source.substring(indexOf + keyw
                                                                                                                 .length());
    }

    /**
     * Only stores the value. Nothing is redrawn until the rows bind again.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        // Kept for onBindViewHolder, which RecyclerView only calls once a holder has been created.
        context = ctx;

        View view = null;
        RecyclerView.ViewHolder holder = null;

        // Type 0 is a section header. Any other type gets the result layout with its call, info
        // and add controls.
        if (viewType == 0) {
            view = LayoutInflater.from(ctx).inflate(R.layout.search_tab_adapter, parent, false);
            holder = new TabViewHolder(view);
        } else {
            view = LayoutInflater.from(ctx).inflate(R.layout.search_adapter, parent, false);

            UserViewHolder userHolder = new UserViewHolder(view);
            holder = userHolder;

            // 设置点击监听器 添加按钮
            userHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The add control reports action 4; for example, position 3 gives 304. The
                        // layout position is read at click time, not when the view is created, so
                        // it stays correct after the holder is rebound to another row.
                        clickListener.onItemClick(SearchAdapter.this, v, 100 * userHolder.getLayoutPosition() + 4);
                    }
                }
            });

            userHolder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The call button reports action 2; for example, position 0 gives 2.
                        clickListener.onItemClick(SearchAdapter.this, v, 100 * userHolder.getLayoutPosition() + 2);
                    }
                }
            });
            userHolder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The info button reports action 3.
                        clickListener.onItemClick(SearchAdapter.this, v, 100 * userHolder.getLayoutPosition() + 3);
                    }
                }
            });
        }

        // An effectively final copy, so the anonymous listeners below can capture it.
        RecyclerView.ViewHolder finalHolder = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // A tap on the whole row reports action 1 for headers and results alike. The
                    // listener gets the position back as code / 100 and the action as code % 100.
                    clickListener.onItemClick(SearchAdapter.this, v, 100 * finalHolder.getLayoutPosition() + 1);
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemChildClick(SearchAdapter.this, v, finalHolder.getLayoutPosition());
                }
                // Returning false leaves the long press unconsumed, so releasing it can still fire
                // the row click as well.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type comes from the same map that getItemViewType reads, so the holder cast below
        // matches the layout that was inflated.
        Map<String, String> map = items.get(position);
        int res = getItemViewType(position);

        if (res == 0) {
            // A missing key falls back to empty text.
            String tabName = "";
            if (map.containsKey("tabname")) {
                tabName = map.get("tabname");
            }

            TabViewHolder tabViewHolder = (TabViewHolder) holder;
            tabViewHolder.nameText.setText(tabName);

            // The icon is chosen by comparing the header name with localized strings. A name that
            // matches none of them leaves whatever icon the reused holder already shows.
            if (TextUtils.equals(context.getString(R.string.search_contact_text), tabName)) {
                tabViewHolder.tabIcon.setImageResource(R.mipmap.search_icon_linkman);
            } else if (TextUtils.equals(context.getString(R.string.org_group), tabName)) {
                tabViewHolder.tabIcon.setImageResource(R.mipmap.search_icon_groupchat);
            } else if (TextUtils.equals(context.getString(R.string.tab_module), tabName)) {
                tabViewHolder.tabIcon.setImageResource(R.mipmap.search_icon_apps);
            } else if (TextUtils.equals(context.getString(R.string.search_im_text), tabName)) {
                tabViewHolder.tabIcon.setImageResource(R.mipmap.search_icon_msgex);
            } else if (TextUtils.equals(context.getString(R.string.contact_dept), tabName)) {
                tabViewHolder.tabIcon.setImageResource(R.mipmap.search_icon_department);
            }

            String more = "";
            if (map.containsKey("more")) {
                more = map.get("more");
            }

            tabViewHolder.moreText.setText(more);

            // The arrow is shown only when there is "more" text. INVISIBLE keeps its space in the
            // layout.
            if (TextUtils.isEmpty(more)) {
                tabViewHolder.rightIcon.setVisibility(View.INVISIBLE);
            } else {
                tabViewHolder.rightIcon.setVisibility(View.VISIBLE);
            }
        } else {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Holders are reused, so every action control is hidden first and each result kind
            // below shows only the controls it needs.
            userViewHolder.infoButton.setVisibility(View.GONE);
            userViewHolder.callButton.setVisibility(View.GONE);
            userViewHolder.addLayout.setVisibility(View.INVISIBLE);

            String headImgUrl = "";
            if (map.containsKey("photourl")) {
                headImgUrl = map.get("photourl");
            }

            // The result kind is the first of these keys found, in this order: groupid, id,
            // applicationguid, displayname, ouguid. A map with several of them takes the earliest
            // branch.
            String title, tip = "";
            if (map.containsKey("groupid")) {
                title = map.get("groupname");
            } else if (map.containsKey("id")) {
                String id = map.get("id");
                title = map.get("name");
                // A resultCount of "1" shows the single matching message, prefixed with
                // "lastUsername:" when that key is present. Any other count, such as "5", shows
                // "5条相关聊天记录"; a missing count also lands in that branch.
                if (TextUtils.equals(map.get("resultCount"), "1")) {
                    String lastUsername = map.get("lastUsername");
                    if (lastUsername != null) {
                        tip = lastUsername + ":" + map.get("lastMessage");
                    } else {
                        tip = map.get("lastMessage");
                    }

                } else {
                    tip = map.get("resultCount") + "条相关聊天记录";
                }

                // Falls back to the cached photo URL for this id only when the map gives no URL.
                if (TextUtils.isEmpty(headImgUrl) && !TextUtils.isEmpty(id)) {
                    headImgUrl = ServiceLocator.getService(ICommonInfoProvider.class)
                            .getPhotoUrlCache().get(id);
                }
            } else if (map.containsKey("applicationguid")) {

                title = map.get("applicationname");
                String stringAdded = map.get("added");

                // "true" or "1" counts as added. Any other value, including a missing one, gets
                // the not-added style.
                boolean added = (TextUtils.equals(stringAdded, Boolean.TRUE.toString()) || TextUtils.equals(
                        stringAdded, "1"));
                headImgUrl = map.get("imgurl");
                if (map.containsKey("classifyname") && !TextUtils.isEmpty(map.get("classifyname"))) {
                    tip = map.get("classifyname");
                }
                userViewHolder.addLayout.setVisibility(View.VISIBLE);
                if (added) {
                    userViewHolder.addLayout.setBackgroundColor(Color.parseColor("#DBE6FF"));
                    userViewHolder.addText.setTextColor(ContextCompat.getColor(context, R.color.message_tag_type_blue_bg));
                    userViewHolder.addIcon.setImageResource(R.mipmap.apps_btn_added_common);
                } else {
                    userViewHolder.addText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    userViewHolder.addLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.message_tag_type_blue_bg));
                    userViewHolder.addIcon.setImageResource(R.mipmap.apps_btn_add_common);
                }
            } else if (map.containsKey("displayname")) {
                ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);

                // The contact's head URL is passed through the provider before it is loaded.
                headImgUrl = provider.convertHeadUrl(headImgUrl);
                title = map.get("displayname");
                tip = ContactDetailPresenter.getTitle(map);

                // This visibility is set again further down from the final tip text.
                if (TextUtils.isEmpty(tip)) {
                    userViewHolder.contentText.setVisibility(View.GONE);
                } else {
                    userViewHolder.contentText.setVisibility(View.VISIBLE);
                }

                // Without a mobile number the call button is hidden but keeps its space.
                if (TextUtils.isEmpty(map.get("mobile"))) {
                    userViewHolder.callButton.setVisibility(View.INVISIBLE);
                } else {
                    userViewHolder.callButton.setVisibility(View.VISIBLE);
                }
                userViewHolder.infoButton.setVisibility(View.VISIBLE);
            } else if (map.containsKey("ouguid")) {
                title = map.get("ouname");
                // Departments show no call button, but the button keeps its space.
                userViewHolder.callButton.setVisibility(View.INVISIBLE);
            } else {
                // A map with none of the known keys shows an empty title and an empty tip.
                title = tip = "";
            }

            // A null title is highlighted as an empty string when a keyword is set. On API
            // level N and above, the mode flag passed to Html.fromHtml is required.
            if (!TextUtils.isEmpty(keyword)) {
                String highlighted = highlightKeyword(title == null ? "" : title, keyword);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    userViewHolder.titleText.setText(Html.fromHtml(highlighted, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    userViewHolder.titleText.setText(Html.fromHtml(highlighted));
                }
            } else {
                userViewHolder.titleText.setText(title);
            }

            userViewHolder.contentText.setText(tip);

            // This cast assumes the title sits directly inside a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) userViewHolder.titleText
                    .getLayoutParams();

            // 无内容时标题居中显示
            if (TextUtils.isEmpty(userViewHolder.contentText.getText())) {
                userViewHolder.contentText.setVisibility(View.GONE);
                // A bias of 0.5 centers the title vertically when there is no second line. A bias
                // of 0.0 pins it to the top, above the content text.
                params.verticalBias = 0.5F;
            } else {
                userViewHolder.contentText.setVisibility(View.VISIBLE);
                params.verticalBias = 0.0F;
            }

            // The params are set back on the view so the changed bias is laid out.
            userViewHolder.titleText.setLayoutParams(params);

            // Oval is restored on every bind because application rows switch it off on this reused
            // view.
            userViewHolder.headImage.setOval(true);
            if (map.containsKey("displayname")) {
                String src = "";
                String backgroundcolor = "";
                String photoexist = "";
                if (map.containsKey("src")) {
                    src = map.get("src");
                }

                if (map.containsKey("backgroundcolor")) {
                    backgroundcolor = map.get("backgroundcolor");
                }

                if (map.containsKey("photoexist")) {
                    photoexist = map.get("photoexist");
                }

                // Contacts also pass the avatar source, background color and photo-exists flag;
                // any missing key becomes "".
                ImageLoader.loadImageAuto(userViewHolder.headImage, userViewHolder.headText, (title == null ? "" : title), src, backgroundcolor, headImgUrl,
                        BitmapUtils.parseBoolean(photoexist));
            } else if (map.containsKey("groupid") && TextUtils.isEmpty(headImgUrl)) {
                // A group with no URL gets the fixed group avatar. A group with a URL falls
                // through to the last branch.
                userViewHolder.headImage.setImageResource(R.mipmap.img_flock_head_bg);
            } else if (map.containsKey("applicationguid")) {
                //应用icon
                userViewHolder.headImage.setOval(false);
                // Application icons keep square corners.
                loadHeadImage(headImgUrl, title, userViewHolder.headImage, userViewHolder.headText);
            } else {
                loadHeadImage(headImgUrl, title, userViewHolder.headImage, userViewHolder.headText);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int res;
        Map<String, String> map = items.get(position);
        // The key's presence alone makes a header, even when its value is empty.
        if (!map.containsKey("tabname")) {
            res = 1;
        } else {
            res = 0;
        }

        return res;
    }

    /**
     * Takes effect for holders that already exist, since the handlers read this field at click
     * time.
     */
    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holder for result rows. addLayout is the add control for applications and holds addText and
     * addIcon.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView headImage;
        public TextView headText;
        public TextView titleText;
        public TextView contentText;
        public ImageView callButton, infoButton;// 拨打电话
        public TextView addText;
        public ImageView addIcon;
        public QMUIRelativeLayout addLayout;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            //控件初始化
            ConstraintLayout rl = itemView.findViewById(R.id.lay_root);
            headImage = itemView.findViewById(R.id.iv_head);
            headText = itemView.findViewById(R.id.tv_head);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            callButton = itemView.findViewById(R.id.iv_call);
            infoButton = itemView.findViewById(R.id.iv_info);
            addText = itemView.findViewById(R.id.tvAdd);
            addIcon = itemView.findViewById(R.id.ivAdd);
            addLayout = itemView.findViewById(R.id.rlAdd);
        }
    }

    /**
     * Holder for header rows: an icon, the section name, the "more" text and a right arrow.
     */
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public ImageView tabIcon, rightIcon;
        public TextView nameText, moreText;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabIcon = itemView.findViewById(R.id.ivTab);
            rightIcon = itemView.findViewById(R.id.iv_right);
            nameText = itemView.findViewById(R.id.search_tab_name);
            moreText = itemView.findViewById(R.id.search_tab_more);
        }
    }
}
