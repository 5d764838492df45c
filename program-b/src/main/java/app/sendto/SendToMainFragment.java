/*
 * Extends the shared choose-person screen with an extra first row for sending to my computer. The
 * row is shown only for certain IM plugin types. Clicking the row adds a marker UserBean to the
 * chosen users and refreshes the host. The row is recognised in onClick by its tag, which holds
 * the row's display text.
 */
package app.sendto;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.pagerouter.annotation.Route;

import app.choose.fragment.ChooseMainFragment;
import app.util.ImPluginManager;
import app.common.util.DensityUtil;

import java.util.LinkedHashSet;

@Route(path = "/fragment/sendtomain")
public class SendToMainFragment extends ChooseMainFragment {

    /**
     * 添加“我的电脑”发送对象
     */
    @Override
    public void initView() {
        super.initView();

        // The extra row is added only when one of the three plugin types is active. Index 0 puts
        // it above every existing entry in contentLayout.
        if (ImPluginManager.getInstance().isCcim() || ImPluginManager.getInstance().isQim() || ImPluginManager.getInstance().isRongy()) {
            //初始化 发送对象按钮
            View item = createItemView(getString(R.string.org_mypc), this);
            binding.contentLayout.addView(item, 0);
        }
    }

    public LinearLayout createItemView(String text, View.OnClickListener onClickListener) {
        // Inflated without a parent, so the item view's own root layout params are dropped. The
        // divider is hidden, and the name gets a 20 dp left margin converted to pixels.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wpl_sendto_item, null);
        TextView nameTv = itemView.findViewById(R.id.tv_send_itemname);
        View divide = itemView.findViewById(R.id.id_line);
        divide.setVisibility(View.GONE);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) nameTv.getLayoutParams();
        p.leftMargin = DensityUtil.dip2px(getContext(), 20);
        nameTv.setText(text);
        itemView.setOnClickListener(onClickListener);
        // The text doubles as the tag, and onClick compares the tag with the string resource to
        // detect this row.
        itemView.setTag(text);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base click handling always runs first. This branch then reacts only to views whose
        // String tag equals the my-computer label.
        if (v.getTag() instanceof String && TextUtils.equals((String) v.getTag(), getString(R.string.org_mypc))) {
            LinkedHashSet<UserBean> items = getChosenUsers();
            if (host != null) {
                UserBean selectedBean = new UserBean();
                selectedBean.userguid = "send_to_my_computer";
                if (items != null) {
                    // When the config shows search, earlier choices are cleared so the marker user
                    // is the only selection. If items is null, nothing is added, but the host is
                    // still notified.
                    if (getChooseConfig() != null && getChooseConfig().isShowSearch()) {
                        items.clear();
                    }
                    items.add(selectedBean);
                }
                host.notifyDataChanged();
            }
        }
    }

}
