/*
 * Feeds a RecyclerView with the members of one organisational unit: its child units (OUBean) and
 * its users (UserBean), flattened into one list. updateData fills that list, with users first or
 * units first depending on the contact_user_top string resource, or only units when onlyShowOu is
 * set. Each position gets its own view type, so onCreateViewHolder can fix the row's position and
 * kind into its click listeners. onBindViewHolder then applies keyword highlighting, selection
 * state and spacing. Taps on a unit row either ask itemClickListener to open that unit or toggle
 * its checkbox, and checkbox toggles go to selectListener as (position, kind, checked).
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.makeramen.roundedimageview.RoundedImageView;

import app.common.util.DensityUtil;
import app.image.util.ImageLoader;
import app.service2.ServiceLocator;
import app.util.LayoutKt;

import java.util.ArrayList;
import java.util.List;

public class ChoosePersonAdapter extends ChooseBaseAdapter {

    /**
     * Flattened rows of currentOu in display order; positions here are what view types, getItem
     * and the listener callbacks refer to.
     */
    public final List<Selectable> items = new ArrayList<>(); // 当前数据
    public OUBean currentOu;
    public String keyword;
    /**
     * Looked up once per adapter; its user info supplies the unit name that marks the current
     * user's own unit with a tag.
     */
    public ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    //如果为true.只显示下设部门
    public boolean onlyShowOu = false;

    public static boolean isOnlyShowOu(ChoosePersonAdapter adapter) {
        return adapter.onlyShowOu;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Selectable selectable = items.get(position);
        boolean isUser = selectable instanceof UserBean;
        // Encodes position and kind in one int so no two positions share a type, e.g. a user at
        // position 3 gives 31 and a unit at position 3 gives 30; onCreateViewHolder decodes this,
        // and a holder is only reused at the same position and kind its listeners were built for.
        return position * 10 + (isUser ? 1 : 0);
    }

    public OUBean getCurrentOu() {
        return currentOu;
    }

    public List<Selectable> getItems() {
        return items;
    }

    public ChoosePersonAdapter(Context context) {
        super(context);
    }

    /**
     * updateData runs here while onlyShowOu is still false, so setOnlyShowOu has to be followed by
     * another updateData call to get a units-only list.
     */
    public ChoosePersonAdapter(Context context, OUBean currentOu) {
        super(context);
        updateData(currentOu);
    }

    public ChoosePersonAdapter(Context context, OUBean currentOu, String titleTemplate) {
        super(context);
        this.titleTemplate = titleTemplate;
        updateData(currentOu);
    }

    /**
     * Returns null for a position at or past the end instead of throwing, which the unit row click
     * checks for.
     */
    public Selectable getItem(int pos) {
        if (pos < items.size()) {
            return items.get(pos);
        }
        return null;
    }

    /**
     * Example: a selected selectable item plus a non-selectable one gives true; a list holding
     * only non-selectable items gives false.
     */
    public boolean isAllSelected() {
        if (items.isEmpty()) {
            return false;
        }
        boolean allNonSelectable = true;
        for (Selectable item : items) {
            if (item.canSelect && !item.selected) {
                return false; // 有任何可选项未选中，就不是全选
            }
            if (item.canSelect) {
                allNonSelectable = false; // 只要有一个可选项，就不是“全不可选”
            }
        }
        return !allNonSelectable; // 有可选项且全部被选中，才为全选
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Selectable item = getItem(position);
        // Unit rows have a view type ending in 0; any other holder is treated as a user row in the
        // else branch.
        if (holder instanceof OuViewHolder && getItemViewType(position) % 10 == 0) {
            OuViewHolder ouViewHolder = (OuViewHolder) holder;
            OUBean ouBean = (OUBean) getItem(position);
            if (!TextUtils.isEmpty(keyword) && ouBean.ouname != null) {
                // 匹配子字符串并在其前后添加标签
                String wrappedText = highlightKeyword(ouBean.ouname, keyword);
                // The flags overload of Html.fromHtml exists from API 24; older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ouViewHolder.nameText.setText(Html.fromHtml(wrappedText, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    ouViewHolder.nameText.setText(Html.fromHtml(wrappedText));
                }
            } else {
                ouViewHolder.nameText.setText(ouBean.ouname);
            }
            ouViewHolder.checkBox.setChecked(ouBean.selected);
            // The tag shows when this unit's name equals the current user's unit name, and the
            // name width is then capped so the tag still fits.
            String oun = infoProvider.getUserInfo().optString("ouname");
            if (ouBean.ouname != null) {
                if (ouBean.ouname.equals(oun)) {
                    ouViewHolder.tagText.setVisibility(View.VISIBLE);
                    adjustTextWidth(ouViewHolder.nameText);
                } else {
                    ouViewHolder.tagText.setVisibility(View.GONE);
                }
            }

            // INVISIBLE instead of GONE keeps the space of the checkbox, so unit names stay
            // aligned whether or not the box is shown.
            if (hideCheckBox || showOu) {
                ouViewHolder.checkBoxContainer.setVisibility(View.INVISIBLE);
            } else {
                ouViewHolder.checkBoxContainer.setVisibility(View.VISIBLE);
            }
            ouViewHolder.arrow.setVisibility(View.VISIBLE);
            // In units-only mode a unit with no loaded children and haschildou "0" is a leaf, so
            // the arrow hides; the row click then selects it instead of opening it.
            if (onlyShowOu && ouBean.oulist.size() == 0 && TextUtils.equals("0", ouBean.haschildou)) {
                ouViewHolder.arrow.setVisibility(View.INVISIBLE);
            }
            // 当前部门人数
            ouViewHolder.countText.setText(ouBean.getUserCount() + "人");
            // A checked unit is greyed out; the checkbox listener applies the same colours when it
            // is toggled.
            if (ouViewHolder.checkBox.isChecked()) {
                ouViewHolder.nameText.setTextColor(Color.LTGRAY);
            } else {
                ouViewHolder.nameText.setTextColor(Color.BLACK);
            }
            // 人员置顶时，人员之后的第一个部门项显示下设部门数量
            if ("1".equals(context.getString(R.string.contact_user_top))) {
                // With users on top, only a unit right after a user shows the count of currentOu's
                // child units, which is the first unit row; a unit after another unit gets its
                // margin set and the count hidden, and position 0 is left untouched.
                if (position > 0) {
                    if (getItem(position - 1) instanceof UserBean) {
                        if (currentOu.oulist != null && !currentOu.oulist.isEmpty()) {
                            ouViewHolder.ouNumText.setVisibility(View.VISIBLE);
                            ouViewHolder.ouNumText.setText("下设部门（" + currentOu.oulist.size() + "）");
                        } else {
                            ouViewHolder.ouNumText.setVisibility(View.GONE);
                        }
                    } else {
                        LayoutKt.setMarginDp(holder.itemView, 0, 48);
                        ouViewHolder.ouNumText.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // 人员项：按关键词高亮姓名

            UserBean userBean = (UserBean) getItem(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            String name = userBean.getUsername();
            if (!TextUtils.isEmpty(keyword)) {
                String wrappedText = highlightKeyword(name, keyword);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    userViewHolder.nameText.setText(Html.fromHtml(wrappedText, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    userViewHolder.nameText.setText(Html.fromHtml(wrappedText));
                }
            } else {
                userViewHolder.nameText.setText(name);
            }
            // With checkboxes hidden, a non-selectable user is shown by a grey background and 40%
            // opacity instead of a disabled box.
            if (hideCheckBox) {
                userViewHolder.checkBox.setVisibility(View.GONE);
                if (!item.canSelect) {
                    userViewHolder.itemView.setBackgroundResource(R.color.grey_f9f9f9);
                    userViewHolder.container.setAlpha(0.4f); // 不可选时内容半透明
                } else {
                    userViewHolder.itemView.setBackgroundResource(R.drawable.frm_click_listitem_bg);
                    userViewHolder.container.setAlpha(1f);
                }
            } else {
                // A non-selectable user's box is cleared, hidden and disabled, so the click
                // listener built in onCreateViewHolder never reports it.
                if (!item.canSelect) {
                    userViewHolder.checkBox.setChecked(false);
                    userViewHolder.checkBox.setVisibility(View.INVISIBLE);
                    userViewHolder.checkBox.setEnabled(false);
                } else {
                    userViewHolder.checkBox.setChecked(userBean.selected);
                    userViewHolder.checkBox.setVisibility(View.VISIBLE);
                    userViewHolder.checkBox.setEnabled(true);
                }
            }

            bindTitle(userViewHolder.titleText, userBean.baseouname, userBean.ouname, userBean.title);

            ImageLoader.loadImageAuto(userViewHolder.avatar, userViewHolder.tagText, name, userBean.src,
                    userBean.backgroundcolor, infoProvider.convertHeadUrl(userBean.photourl), userBean.photoexist);
            // When units come first, the first user after a unit gets a different margin from
            // users that follow another user, so the two groups read as separate; position 0 keeps
            // its layout margins.
            if (!"1".equals(context.getString(R.string.contact_user_top))) {
                if (position > 0) {
                    if (getItem(position - 1) instanceof OUBean) {
                        LayoutKt.setMarginDp(holder.itemView, 8, 48);

                    } else {
                        LayoutKt.setMarginDp(holder.itemView, 0, 48);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses getItemViewType: for 31, position is 3 and pos is 1 (user); for 30, pos is 0
        // and a unit holder is built.
        int position = viewType / 10;
        int pos = viewType % 10;
        if (pos == 0) {
            return createOuViewHolder(parent, position, pos);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.wpl_choose_person_adapter, parent, false);
        UserViewHolder viewHolder = new UserViewHolder(v);
        CheckBox checkBox = viewHolder.checkBox;
        // A tap anywhere on a user row toggles the checkbox, and its own listener then does the
        // reporting.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // Only enabled boxes report, so rows bound as non-selectable never reach
                    // selectListener; checked is the state after the toggle.
                    if (checkBox.isEnabled()) {
                        selectListener.onItemSelect(position, pos, checkBox.isChecked());
                    }
                }
            }
        });
        return viewHolder;
    }

    // 限制文本宽度，不超过可用宽度
    public void adjustTextWidth(TextView textView) {

        // Posted so it runs after layout, when the parent has a real width; run right away, the
        // parent width could still be 0.
        textView.post(() -> {
            // 获取父控件的宽度
            int parentWidth = ((ViewGroup) textView.getParent()).getWidth();
            // Leaves 74dp for the tag and other row content; e.g. a 1080px parent at density 3
            // gives 1080 - 222 = 858px, so a 900px name is capped at 858px and a 500px one wraps
            // its content.
            int availableWidth = parentWidth - DensityUtil.dpToPx(context, 74f);
            // 测量文本宽度
            TextPaint paint = textView.getPaint();
            String text = textView.getText().toString();
            float textWidth = paint.measureText(text);
            // 获取 TextView 的布局参数，如果为 null 则新建
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // 根据文本实际宽度调整 TextView 的宽度
            if (textWidth > availableWidth) {
                // 如果文本宽度大于可用宽度，则限制 TextView 宽度为可用宽度
                params.width = availableWidth;
            } else {
                // 如果文本宽度不大于可用宽度，则设置宽度为 WRAP_CONTENT
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            textView.setLayoutParams(params);
        });
    }


    public OuViewHolder createOuViewHolder(@NonNull ViewGroup group, int position, int pos) {
        View v = LayoutInflater.from(context).inflate(R.layout.wpl_choose_ou_adapter, group, false);
        OuViewHolder viewHolder = new OuViewHolder(v);
        CheckBox checkBox = viewHolder.checkBox;

        // In showOu mode outside units-only mode the unit checkbox is unchecked and removed, so
        // units there can only be opened.
        if (showOu && !onlyShowOu) {
            checkBox.setChecked(false);
            viewHolder.checkBoxContainer.setVisibility(View.GONE);
        }
        //只做显示 中间不显示部门人数
        if (onlyShowOu) {
            viewHolder.countText.setVisibility(View.GONE);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at creation stays valid because a holder is only bound at
                // its own position; the null check covers a position past the current list.
                OUBean ou = (OUBean) getItem(position);
                if (ou == null) return;
                if (onlyShowOu) {
                    //没有下级部门时直接选中，否则进入下级
                    if (ou.oulist.size() > 0 || !TextUtils.equals("0", ou.haschildou)) {
                        if (itemClickListener != null) {
                            if (!viewHolder.checkBox.isChecked()) {
                                itemClickListener.onItemClick(ChoosePersonAdapter.this, view, position);
                            }
                        }
                    } else {
                        checkBox.performClick();
                    }
                } else {
                    if (itemClickListener != null) {
                        // A checked unit is never opened, so picking a whole unit and going into
                        // it stay separate.
                        if (!viewHolder.checkBox.isChecked()) {
                            itemClickListener.onItemClick(ChoosePersonAdapter.this, view, position);
                        }
                    }
                }
            }
        });
        viewHolder.checkBoxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the toggle right away, so a unit can never stay checked in showOu mode
                // outside units-only mode.
                if (showOu && !onlyShowOu) {
                    viewHolder.checkBox.setChecked(false);
                    return;
                }
                if (selectListener != null) {
                    boolean checked = viewHolder.checkBox.isChecked();
                    if (checked) {
                        viewHolder.nameText.setTextColor(Color.LTGRAY);
                    } else {
                        viewHolder.nameText.setTextColor(Color.BLACK);
                    }
                    // Reports the new state with the position and kind taken from the view type;
                    // the text colour here matches what onBindViewHolder applies.
                    selectListener.onItemSelect(position, pos, checked);
                }
            }
        });
        return viewHolder;
    }


    // 用红色字体标出文本中的关键词
    public String highlightKeyword(String text, String searchTerm) {
        // Finds only the first match, and the match is case-sensitive.
        int startIndex = text.indexOf(searchTerm);
        if (startIndex == -1) {
            return text;
        } // 关键词未找到
        int endIndex = startIndex + searchTerm.length();
        // Example: text "Sales Dept" with term "Dept" gives "Sales <font color='red'>Dept</font>",
        // which onBindViewHolder turns into styled text with Html.fromHtml.
        return text.substring(0, startIndex) + "<font color='red'>" + searchTerm + "</font>" + text.substring(endIndex);
    }


    /**
     * Rebuilds items from bean but does not notify the RecyclerView itself; order is units only in
     * onlyShowOu mode, users then units when contact_user_top is "1", otherwise units then users.
     */
    public void updateData(OUBean bean) {
        currentOu = bean;
        items.clear();
        if (onlyShowOu) {
            items.addAll(bean.oulist);
        } else if (TextUtils.equals("1", context.getString(R.string.contact_user_top))) {
            items.addAll(bean.userlist);
            items.addAll(bean.oulist);
        } else {
            items.addAll(bean.oulist);
            items.addAll(bean.userlist);
        }
    }


    /**
     * Only stores the term, which highlighting reads at the next bind; rows already on screen keep
     * their text until they are bound again.
     */
    public void setKeyword(String keyword) {
        //本次与之前相比，搜索词发生了变化
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
        }

    }

    /**
     * Holds the user row views that bind and the click listeners read: avatar, name, title, tag,
     * checkbox and the content container whose opacity marks non-selectable users.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView avatar;
        public TextView nameText;
        public TextView titleText;
        public CheckBox checkBox;
        public TextView tagText;
        public LinearLayout container;

        public UserViewHolder(View v) {
            super(v);
            avatar = v.findViewById(R.id.choose_iv);
            nameText = v.findViewById(R.id.choose_person_tv);
            tagText = v.findViewById(R.id.choose_tv);
            checkBox = v.findViewById(R.id.choose_person_cb);
            titleText = v.findViewById(R.id.choose_person_title_tv);
            container = v.findViewById(R.id.choose_person_ll);
        }
    }

    /**
     * Holds the unit row views, including the checkbox wrapper whose visibility and click
     * forwarding are managed separately from the checkbox.
     */
    public static class OuViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;
        public CheckBox checkBox;
        public TextView tagText;
        public TextView ouNumText;
        public ImageView arrow;
        public LinearLayout checkBoxContainer;

        public OuViewHolder(@NonNull View v) {
            super(v);
            nameText = v.findViewById(R.id.choose_person_ou_tv);
            countText = v.findViewById(R.id.choose_tv_count);
            checkBox = v.findViewById(R.id.choose_person_ou_cb);
            checkBoxContainer = v.findViewById(R.id.ll_choose_person_ou_cb);
            arrow = v.findViewById(R.id.ou_arrows);
            tagText = v.findViewById(R.id.tv_tag);
            ouNumText = v.findViewById(R.id.tv_ou_num);
        }
    }


    public void setOnlyShowOu(boolean onlyShowOu) {
        this.onlyShowOu = onlyShowOu;
    }

}
