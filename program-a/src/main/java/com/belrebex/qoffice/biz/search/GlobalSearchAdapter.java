/*
 * Binds search result rows of several kinds into one reused layout, choosing the title and
 * subtitle text by ViewItem.type. setData replaces the rows and addData appends a page. App rows,
 * and the invite text on phone contact rows, call back through MoreAction. The invite state of
 * each contact comes from a map that the owning screen fills through getPhoneContactStateMap.
 * Clicks on other rows are left to the list's OnItemClickListener.
 */
package com.belrebex.qoffice.biz.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.qoffice.biz.friends.data.PhoneContactState;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局搜索结果：分组标题、人员、部门、群、消息、应用、小程序、事项和“更多”行（ViewItem 的 type）。
 * 行上的按钮（手机联系人的邀请、应用）交给 MoreAction。
 */
public class GlobalSearchAdapter extends BaseAdapter {

    public interface MoreAction {
        void onBtnStatusClick(ContactsMatchedVo user, PhoneContactState status, int type);

        void onAppClick(FunctionDetail app);
    }

    private final Context mContext;
    private List<ViewItem> mData;
    private String mKey = "";
    private MoreAction mMoreAction;
    private boolean mFromManager;
    /**
     * Keyed by contact uid. SearchActivity writes Sended here after an invite and then calls
     * notifyDataSetChanged, so the rows rebind with the new state.
     */
    private final Map<String, PhoneContactState> mPhoneContactStateMap = new HashMap<>();

    public GlobalSearchAdapter(Context context, List<ViewItem> data) {
        mContext = context;
        // A null list becomes an empty one, so getCount and getItem always have a list to read.
        mData = data == null ? new ArrayList<>() : data;
    }

    public void setMoreAction(MoreAction moreAction) {
        mMoreAction = moreAction;
    }

    public void setFromManager(boolean fromManager) {
        mFromManager = fromManager;
    }

    /** 换成新的结果；key 是这次搜索的关键字 */
    public void setData(List<ViewItem> data, String key) {
        mData = data == null ? new ArrayList<>() : data;
        // A null key becomes "". Both fields are replaced before the list is told to redraw.
        mKey = key == null ? "" : key;
        notifyDataSetChanged();
    }

    /** 下一页结果接在后面 */
    public void addData(List<ViewItem> data) {
        if (data != null) {
            // Appends in place to the current list, which is the list last handed to the
            // constructor or to setData, so that caller's list grows too. A null page still
            // triggers a redraw.
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public Map<String, PhoneContactState> getPhoneContactStateMap() {
        return mPhoneContactStateMap;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setData or addData changes the
        // rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ViewItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter needs this to lie between 0 and getViewTypeCount() - 1, so every
        // ViewItem.type shown here must be below ViewItem.TYPE_COUNT.
        return mData.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // All row types share one layout, so a recycled view gets its text, subtitle
            // visibility and row listener set again below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_global_search, parent, false);
        }
        ViewItem item = mData.get(position);
        TextView title = convertView.findViewById(R.id.tv_search_title);
        TextView sub = convertView.findViewById(R.id.tv_search_sub);
        title.setText(titleOf(item));
        String subText = subOf(item);
        sub.setText(subText);
        // The subtitle is hidden when it is null or empty, so rows without a subtitle show only
        // the title.
        sub.setVisibility(subText == null || subText.isEmpty() ? View.GONE : View.VISIBLE);
        if (item.type == ViewItem.TYPE_APP && mMoreAction != null) {
            // appInfo may be null here. SearchActivity.onAppClick returns at once on null.
            convertView.setOnClickListener(v -> mMoreAction.onAppClick(item.appInfo));
        } else if (item.type == ViewItem.TYPE_MOBILE && item.contactsMatchedVo != null && mMoreAction != null) {
            // The state is read once at bind time. A contact with no entry counts as UnInvited,
            // and type 2 makes SearchActivity.inviteFriendByUid send the default request directly.
            PhoneContactState state = mPhoneContactStateMap.get(item.contactsMatchedVo.getUid());
            sub.setOnClickListener(v -> mMoreAction.onBtnStatusClick(item.contactsMatchedVo,
                    state == null ? PhoneContactState.UnInvited : state, 2));
            // Clears any row listener that an app row may have left on this recycled view, so only
            // the subtitle reacts to taps.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            // 其余行由页面的 OnItemClickListener 处理
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    private static String titleOf(ViewItem item) {
        // Each kind reads its name from its own nested object and falls back to item.title when
        // that object is null. Types not listed here use item.title.
        switch (item.type) {
            case ViewItem.TYPE_USER:
            case ViewItem.TYPE_SHARE_USER:
                return item.userVo != null ? item.userVo.name : item.title;
            case ViewItem.TYPE_DEPARTMENT:
                return item.branchVo != null ? item.branchVo.name : item.title;
            case ViewItem.TYPE_TRIB:
                return item.tribItemVO != null ? item.tribItemVO.name : item.title;
            case ViewItem.TYPE_SINGLE_MESSAGE:
            case ViewItem.TYPE_GROUP_MESSAGE:
                return item.messageVO != null ? item.messageVO.name : item.title;
            case ViewItem.TYPE_APP:
                return item.appInfo != null ? item.appInfo.getAppName() : item.title;
            case ViewItem.TYPE_SMALLAPP:
                return item.smallApp != null ? item.smallApp.getAppName() : item.title;
            case ViewItem.TYPE_ITEM_CONTENT:
                return item.searchObj != null ? item.searchObj.getName() : item.title;
            default:
                return item.title;
        }
    }

    private String subOf(ViewItem item) {
        switch (item.type) {
            case ViewItem.TYPE_USER:
            case ViewItem.TYPE_SHARE_USER:
                // An explicit deptName takes priority over the user's departName. If both are
                // null, the subtitle is hidden. If there is no userVo, it is "" and also hidden.
                return item.deptName != null ? item.deptName : (item.userVo != null ? item.userVo.departName : "");
            case ViewItem.TYPE_SINGLE_MESSAGE:
            case ViewItem.TYPE_GROUP_MESSAGE:
                // Exactly one matching message shows that message's text. Any other case shows the
                // count through search_related_messages, for example 3 matches fill that string
                // with 3.
                if (item.messageVO != null && item.messageVO.messages != null && item.messageVO.messages.size() == 1) {
                    return item.messageVO.messages.get(0);
                }
                return item.messageVO != null ? mContext.getString(R.string.search_related_messages, item.messageVO.count) : "";
            case ViewItem.TYPE_MOBILE:
                PhoneContactState state = item.contactsMatchedVo == null ? null : mPhoneContactStateMap.get(item.contactsMatchedVo.getUid());
                // Only Sended shows the sent text. A missing contact, a missing state, or any
                // other state shows the invite text.
                return mContext.getString(state == PhoneContactState.Sended ? R.string.search_invite_sent : R.string.search_invite);
            default:
                return "";
        }
    }
}
