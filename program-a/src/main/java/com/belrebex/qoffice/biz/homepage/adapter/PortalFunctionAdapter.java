/*
 * Shows function shortcuts as icons with names, unread badges and tap handling. A sentinel entry
 * with appId -1000 uses moreIconUrl or a bundled icon. Tapping it opens a redirect action, the
 * full function list or an editor, depending on the edit state given through the setters, which
 * should therefore be called before any tap. Taps on other entries clear a red-dot count when
 * there is one, send an analytics event and launch the app.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.function.CustomAppActivity;
import com.belrebex.qoffice.biz.function.CustomGroupCActivity;
import com.belrebex.qoffice.biz.function.FunctionUtils;
import com.belrebex.qoffice.biz.function.MoreFunctionActivity;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.uban.R;

import java.util.List;

public class PortalFunctionAdapter extends CommonAdapter<FunctionDetail> {
    private String moreIconUrl;
    /**
     * When empty, tapping the sentinel opens MoreFunctionActivity rather than an editor.
     */
    private String editComponentId;
    /**
     * When empty, the editor opened is CustomAppActivity; otherwise CustomGroupCActivity also
     * receives these groups.
     */
    private List<FunctionGroup> editGroups;
    private List<FunctionDetail> scopeApps;

    public PortalFunctionAdapter(Context context, int layoutId, List<FunctionDetail> datas) {
        super(context, layoutId, datas);
    }

    public void setMoreIconUrl(String moreIconUrl){
        this.moreIconUrl = moreIconUrl;
    }

    public void setEditComponentId(String editComponentId){
        this.editComponentId = editComponentId;
    }

    public void setEditGroups(List<FunctionGroup> editGroups){
        this.editGroups = editGroups;
    }

    public void setScopeApps(List<FunctionDetail> scopeApps){
        this.scopeApps = scopeApps;
    }

    /**
     * Mark type 1 shows a numeric badge and mark type 2 shows a red dot. Any other mark type shows
     * neither.
     */
    @Override
    protected void convert(ViewHolder holder, FunctionDetail content) {
        holder.setText(R.id.tv_function_name, content.getAppName());
        SimpleDraweeView sdvIcon = (SimpleDraweeView) holder.getView(com.belrebex.base.R.id.sdv_icon);
        LogUtil.e("image", "PortalFunctionAdapter name=" + content.getAppName() + "url=" + content.getIconUrl());
        if (content.getAppId() == -1000) {
            if (TextUtils.isEmpty(moreIconUrl)) {
                sdvIcon.setImageResource(R.drawable.ic_func_more);
            } else {
                CommonUtils.setImgUrl(sdvIcon, moreIconUrl);
            }
        } else {
            CommonUtils.setImgUrl(sdvIcon, content.getIconUrl());
        }
        // Read once per bind and captured by the click listener, so a tap checks the count as it
        // was at bind time.
        int unReadCount = FunctionUtils.getFunctionUnreadCount(content.getAppId());
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (content.getAppId() == -1000) {
                    // A non-empty action on the sentinel takes priority over all the edit
                    // settings.
                    if (!TextUtils.isEmpty(content.getAction())) {
                        CommonRedirectActivity.startActivity(mContext, content.getAction());
                    } else {
                        if (TextUtils.isEmpty(editComponentId)) {
                            MoreFunctionActivity.startActivity(mContext);
                        } else if (CollectionsUtil.isEmpty(editGroups)) {
                            CustomAppActivity.startActivity(mContext, editComponentId, scopeApps);
                        } else {
                            CustomGroupCActivity.startActivity(mContext, editComponentId, scopeApps, editGroups);
                        }
                    }
                } else {
                    // For red-dot entries with a count, zero is stored under
                    // "function_unread_count" plus the appId before every row is rebound.
                    if (content.getMarkType() == 2 && unReadCount > 0) {
                        SharePrefsManager.getInstance().putInt("function_unread_count" + content.getAppId(), 0);
                        notifyDataSetChanged();
                    }
                    // Placeholders are replaced in order. For appId 12 and the name Mail, the
                    // result is "APP#AP#VIEW#12#Mail#projectId". Because id is replaced first, an
                    // "id" inside the app name is left untouched.
                    AnalyticsManager.getInstance().sendAnalyticsDot("APP#AP#VIEW#id#name#projectId"
                            .replace("id", "" + content.getAppId())
                            .replace("name", content.getAppName()));
                    content.setShowHome(false);
                    AppCommonUtils.startApp(mContext, content);
                }
            }
        });
        TextView tvUnReadCount = (TextView) holder.getView(R.id.unread_count);
        View redDot = holder.getView(com.belrebex.push.R.id.red_dot);
        // The layout may omit the badge or the red dot, so each view is null-checked.
        if (tvUnReadCount != null) {
            if (content.getMarkType() == 1 && unReadCount > 0) {
                tvUnReadCount.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, so 150 shows "99+" and 5 shows "5".
                tvUnReadCount.setText(unReadCount > 99 ? "99+" : "" + FunctionUtils.getFunctionUnreadCount(content.getAppId()));
            } else {
                tvUnReadCount.setVisibility(View.GONE);
            }
        }
        if (redDot != null) {
            if (content.getMarkType() == 2 && unReadCount > 0) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        }
    }
}
