/*
 * List adapter for expired app authorizations. Each row shows the app name and the creation and
 * invalidation times, formatted by TimeUtils.formatSimpleDate3. The two times carry the labels
 * 授权时间 (authorized) and 失效时间 (expires).
 */
package com.belrebex.qoffice.biz.setting.adapter;

import android.content.Context;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.protocol.lzappauth.AppAuthInfo;

import java.util.List;

public class AuthInvalidAdapter extends CommonAdapter<AppAuthInfo> {

    public AuthInvalidAdapter(Context context, int layoutId,
                              List<AppAuthInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AppAuthInfo item) {
        // The name view id comes from the base module's R, while the two time view ids come from
        // the uban module's R.
        holder.setText(R.id.tv_name, item.getAppName());
        holder.setText(com.belrebex.uban.R.id.tv_auth_time, "授权时间: " + TimeUtils.formatSimpleDate3(item.getCreateTime()));
        holder.setText(com.belrebex.uban.R.id.tv_invalid_time, "失效时间: " + TimeUtils.formatSimpleDate3(item.getInvalidTime()));
    }
}
