/*
 * Renders the ou entries of a LoginSettingBean as rows and keeps a single row selected.
 * onBindViewHolder restyles each row, shows the name with an optional title, and highlights and
 * checks the entry whose isdefaultlogin is "1", storing its ouguid as the view tag. A row click
 * rewrites every entry's flag so that only the tapped one is "1", then rebinds all rows. It then
 * hands the row view to the listener set by the activity, which reads the tag and saves it. The
 * bean is the same object the activity passed in, and clicks change it in place.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.ui.binding2.UserCenterItemOuBinding;
import app.common.util.DensityUtil;

import java.util.List;

/**
 * 个人中心部门选择item
 *
 */
public class PartInfoAdapter extends RecyclerView.Adapter<PartInfoAdapter.Holder> {

    public final Context context;
    public LoginSettingBean bean;
    public View.OnClickListener listener;
    /**
     * This is the isdefaultlogin value that marks the checked row. TextUtils.equals lets a null
     * flag count as unselected without throwing.
     */
    public final String selectedState = "1";

    public PartInfoAdapter(Context context, LoginSettingBean bean) {
        this.bean = bean;
        this.context = context;
    }

    public LoginSettingBean getBean() {
        return bean;
    }

    @Override
    public int getItemCount() {
        // A missing bean or a missing oulist gives zero rows, which is the state before the first
        // load.
        if (bean != null) {
            List<LoginSettingBean.OuList> oulist = bean.getOulist();
            if (oulist != null) {
                return oulist.size();
            }
        }

        return 0;
    }

    public void setBean(LoginSettingBean bean) {
        this.bean = bean;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(Holder viewHolder, int position) {
        if (bean != null) {
            List<LoginSettingBean.OuList> oulist = bean.getOulist();
            // Binding is skipped when the position is past the end of the list or the entry is
            // null.
            if (oulist != null && oulist.size() > position) {
                LoginSettingBean.OuList ou = oulist.get(position);
                if (ou != null) {
                    UserCenterItemOuBinding itemOuBinding = viewHolder.itemOuBinding;
                    ViewGroup itemView = itemOuBinding.getRoot();
                    // Every bind forces wrap-content height, hides the title view and gives the
                    // name 20dp top, bottom and left margins, so rows size to the name text.
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    itemView.setLayoutParams(layoutParams);
                    itemOuBinding.tvTitle.setVisibility(View.GONE);
                    ConstraintLayout.LayoutParams oulayout = (ConstraintLayout.LayoutParams) itemOuBinding.tvOuname.getLayoutParams();
                    oulayout.topMargin = DensityUtil.dp2px(context, 20);
                    oulayout.bottomMargin = DensityUtil.dp2px(context, 20);
                    oulayout.leftMargin = DensityUtil.dp2px(context, 20);
                    itemOuBinding.tvOuname.setLayoutParams(oulayout);
                    // With fullouname "Sales" and title "Lead" the row reads "Sales - Lead". An
                    // empty or null title shows only "Sales".
                    if (TextUtils.isEmpty(ou.getTitle())) {
                        itemOuBinding.tvOuname.setText(ou.getFullouname());
                    } else {
                        itemOuBinding.tvOuname.setText(ou.getFullouname() + " - " + ou.getTitle());
                    }
                    String isDefaultLogin = ou.getIsdefaultlogin();
                    // Both branches set the color and the check mark because holders are recycled.
                    // Leaving either one out would carry a previous row's look onto another row.
                    if (TextUtils.equals(selectedState, isDefaultLogin)) {
                        itemOuBinding.tvOuname.setTextColor(ContextCompat.getColor(context, R.color.blue_2e6be5));
                        itemOuBinding.ivCheck.setImageResource(R.mipmap.port_selected);
                        itemOuBinding.ivCheck.setVisibility(View.VISIBLE);
                    } else {
                        itemOuBinding.tvOuname.setTextColor(ContextCompat.getColor(context, R.color.black_2e3033));
                        itemOuBinding.ivCheck.setVisibility(View.GONE);
                    }
                    // The activity's listener reads this tag and passes it to the presenter as the
                    // new default id.
                    viewHolder.itemView.setTag(ou.getOuguid());
                }
            }
        }

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserCenterItemOuBinding binding = UserCenterItemOuBinding.inflate(LayoutInflater.from(context), parent, false);
        Holder holder = new Holder(binding);
        holder.itemView.setOnClickListener(v->{
            // The position is read at click time rather than when the holder is created, because
            // the holder is reused for different rows.
            int layoutPosition = holder.getLayoutPosition();
            if (bean != null){
                List<LoginSettingBean.OuList> oulist = bean.getOulist();
                if (oulist != null){
                    // Every entry is rewritten. With three entries and a tap on row 1, the flags
                    // become "0", "1", "0".
                    for (int i = 0; i < oulist.size(); i++){
                        LoginSettingBean.OuList ouList = oulist.get(i);
                        if (i == layoutPosition){
                            ouList.setIsdefaultlogin("1");
                        } else {
                            ouList.setIsdefaultlogin("0");
                        }
                    }
                    // Rebinding all rows removes the check mark from the previously selected row.
                    notifyDataSetChanged();
                    if (listener != null){
                        // The listener receives the row view, whose tag is the ouguid set in
                        // onBindViewHolder.
                        listener.onClick(holder.itemView);
                    }
                }

            }
        });
        return holder;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public final UserCenterItemOuBinding itemOuBinding;

        public Holder(UserCenterItemOuBinding binding) {
            super(binding.getRoot());
            this.itemOuBinding = binding;
        }
    }
}
