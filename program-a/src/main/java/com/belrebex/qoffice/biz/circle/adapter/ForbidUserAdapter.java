/*
 * Binds each WQGagUserInfo row to its name, end time and description through CommonAdapter. The
 * lift button hands that row's info to delOrgUserGag of the hosting activity's presenter. setData
 * replaces the list and redraws every row.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.circle.presenter.ForbidTalkAdminPresenter;
import com.belrebex.uban.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The gagged members: name, until when and why; "lift" asks the screen's presenter to end it.
 */
public class ForbidUserAdapter extends CommonAdapter<WQGagUserInfo> {

    public ForbidUserAdapter(Context context, int layoutId, List<WQGagUserInfo> datas) {
        super(context, layoutId, datas);
    }

    public void setData(List<WQGagUserInfo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, WQGagUserInfo info) {
        holder.setText(R.id.tv_name, info.getName());
        // A new formatter is made per row, in the device's default locale and time zone;
        // getEndTime is read as epoch milliseconds by Date(long).
        holder.setText(R.id.tv_deadline, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(info.getEndTime())));
        holder.setText(R.id.tv_desc, info.getDesc());
        holder.getView(R.id.tv_lift).setOnClickListener(v -> {
            // The tap does something only when the adapter was built with an AppBaseActivity whose
            // presenter is a ForbidTalkAdminPresenter; with any other context it does nothing.
            if (mContext instanceof AppBaseActivity
                    && ((AppBaseActivity) mContext).getPresenter() instanceof ForbidTalkAdminPresenter) {
                ((ForbidTalkAdminPresenter) ((AppBaseActivity) mContext).getPresenter()).delOrgUserGag(info);
            }
        });
    }
}
