/*
 * Turns a list of OrgViewItem rows, each tagged with one of five integer types, into title,
 * branch, user, inviting-people or member-count views for an Android list. Each inflated view
 * keeps a holder in its tag, so recycled views skip the lookups. The row list is held by
 * reference: setData replaces it, while setMemberSizeItem and setBottomBtnVisibility change it in
 * place, and all three then call notifyDataSetChanged. Pinned-header and section-index answers
 * come from parallel lists of section labels and start positions, searched by binary search.
 * Scroll callbacks pass the first visible position to a PinnedHeaderListView.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.pinyin.PinyinSearchUtil;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 组织架构适配器
 * 
 */
public class OrgAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
        AbsListView.OnScrollListener, SectionIndexer {

    /**
     * The rows shown, held by reference, so the caller and this adapter share one list; null gives
     * a count of zero, but getItem and getItemViewType index it without a null check.
     */
    private List<OrgViewItem> data; // 数据
    private Context mContext; // 上下文
    private Activity mActivity; // 上下文
    private LayoutInflater inflater;// 布局
    /**
     * When true, getView gives every row 10dp right padding; it is set only through setData.
     */
    private boolean haveBar = false;
    /**
     * Starts false, and while false rmInvitingItem is allowed to strip an inviting row.
     */
    private boolean bottomBtnVisibility = false;

    /**
     * Row types stored in OrgViewItem.type; they double as view-type ids, so each must stay within
     * 0 to getViewTypeCount() - 1.
     */
    public static final int ITEM_TITLE = 0; // 标题
    public static final int ITEM_BRANCH = 1; // 部门

    public static final int ITEM_USER = 2;
    public static final int ITEM_INVITING_PEOPLE = 3;
    public static final int ITEM_MEMBER_SIZE = 4;

    public OrgAdapter(Context context, Activity activity,
            List<OrgViewItem> data) {
        // Unlike setData, the constructor removes no inviting row, so one passed here stays until
        // setData or setBottomBtnVisibility runs.
        this.data = data;
        this.mContext = context;
        this.mActivity = activity;
        inflater = LayoutInflater.from(context);// 布局填充服务 可以把xml布局转化成对象 LayoutInflater.from
                                                // 返回该类
    }

    /**
     * Removes only the last inviting-people row, and only while the bottom button is hidden; the
     * list passed in is changed in place.
     */
    private void rmInvitingItem(List<OrgViewItem> list){
        if(bottomBtnVisibility || !CollectionsUtil.isNotEmpty(list)){
            return;
        }
        for(int i=list.size()-1;i>=0;i--){
            OrgViewItem item = list.get(i);
            if(item.type == OrgAdapter.ITEM_INVITING_PEOPLE){
                // The break ends the loop right after the list shrinks, so index i is never used
                // against the changed list.
                list.remove(item);
                break;
            }
        }
    }
    
    @Override
    public int getCount() {
        // A null list reports zero rows, so an adapter built with null shows nothing until setData
        // supplies a list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check; the list view only asks for positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // Must stay one more than the highest type constant (ITEM_MEMBER_SIZE = 4), or the list
        // view rejects the type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field is returned directly, so it must be one of the five constants.
        return data.get(position).type;// 所代表的类型取出
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);// 获值
        // Inflation and holder creation happen only for fresh views. A recycled convertView
        // already carries the right holder, because the list view keeps a separate recycle pool
        // for each view type.
        if (convertView == null) {
            switch (type) {
            case ITEM_TITLE:
                convertView = inflater.inflate(R.layout.title_item, null);
                convertView.setTag(new TitleViewHolder(convertView));
                break;
            case ITEM_BRANCH:
                convertView = inflater.inflate(R.layout.department_item, null);
                convertView.setTag(new DepartmentViewHolder(convertView));
                break;

            case ITEM_USER:
                convertView = inflater.inflate(
                        com.belrebex.uban.R.layout.simple_list_item_4, null);
                convertView.setTag(new UserViewHolder(convertView));
                break;
            case ITEM_INVITING_PEOPLE:
                convertView = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_inviting_people, null);
                convertView.setTag(new ViewHolder(mContext, convertView));
                break;
            // Without a break this falls into default, which only breaks, so the result is the
            // same.
            case ITEM_MEMBER_SIZE:
                convertView = inflater.inflate(R.layout.org_member_size_item, null);
                convertView.setTag(new ViewHolder(mContext, convertView));
            default:
                break;
            }

        }

        // Binding runs on every call, new or recycled, so each branch must set every field it
        // touches, both VISIBLE and GONE cases, to clear values left by the previous row.
        switch (type) {
        case ITEM_TITLE:
            TitleViewHolder titleHolder = (TitleViewHolder) convertView.getTag();
            if (data.get(position).title != null) {
                titleHolder.title.setVisibility(View.VISIBLE);
                titleHolder.title.setText(data.get(position).title);
            } else {
                titleHolder.title.setVisibility(View.GONE);
            }
            break;
        case ITEM_BRANCH:
            DepartmentViewHolder depViewHolder = (DepartmentViewHolder) convertView
                    .getTag();

            BranchVo mBranch = data.get(position).branchVo;
            depViewHolder.name.setText(mBranch.name);
            // Concatenating with "" turns the int into a String; passing the int straight to
            // setText would be read as a string resource id.
            depViewHolder.count.setText("" + mBranch.userCounts);
            depViewHolder.iconDept.setVisibility(View.VISIBLE);
            // Shows the first character of the branch name; an empty name makes substring throw.
            depViewHolder.iconDept.setText(mBranch.name.substring(0, 1));
            break;

        case ITEM_USER:
            final UserViewHolder userHolder = (UserViewHolder) convertView
                    .getTag();
            UserVo userVo = data.get(position).userVo;
            // The uid string is built once and shared by the badge and avatar calls.
            final String uid = String.valueOf(userVo.uid);

            AppCommonUtils.setBadge(userHolder.imgBadge, userVo.orgId, uid);
            // 非注册用户
            if (!userVo.isLogin) {
                userHolder.avatar.setUserStatus(mContext.getString(R.string.not_activited));
                userHolder.tvStatus.setVisibility(View.GONE);
            } else {
                userHolder.avatar.setUserStatus("");
                AppCommonUtils.setUserStatus(userHolder.tvStatus, userVo, false);
            }

            userHolder.name.setText(userVo.name);
            if (!TextUtils.isEmpty(userVo.title)) {
                userHolder.title.setVisibility(View.VISIBLE);
                userHolder.title.setText(userVo.title);
            } else {
                userHolder.title.setVisibility(View.GONE);
            }

            userHolder.avatar.setAvatar(userVo.orgId,userVo.name, uid);
            userHolder.bidaLayout.setVisibility(View.GONE);

            break;
        case ITEM_INVITING_PEOPLE:
            // An inviting row has nothing to bind, so its layout is shown as inflated.
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            break;
        case ITEM_MEMBER_SIZE:
            ViewHolder mHolder = (ViewHolder) convertView.getTag();
            TextView memberSize =  (TextView) mHolder.getView(R.id.member_count);
            int size = data.get(position).size;
            // A size of -1 means unknown: the text stays INVISIBLE so the row keeps its height.
            if(size == -1){
               memberSize.setVisibility(View.INVISIBLE); 
            } else {
                memberSize.setVisibility(View.VISIBLE);
                // For example, a size of 12 is passed as the format argument of member_count.
                memberSize.setText(mContext.getResources().getString(R.string.member_count,size));
            }
            break;
        default:
            break;

        }
        // With a side bar shown, 10dp right padding keeps rows clear of it; padding is reset
        // otherwise because views are recycled.
        if (haveBar) {
            convertView.setPadding(0, 0, CommonUtils.dip2px(mContext, 10), 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    /**
     * Caches the views of a user row. Its ids come from three different R classes, so the
     * simple_list_item_4 layout must contain every view that getView uses.
     */
    class UserViewHolder {
        View line;
        TextView name;
        TextView title;
        AvatarImageView avatar;
        ImageView imgBadge;
        TextView tvStatus;
        View bidaLayout;

        UserViewHolder(View convertView) {
            line = convertView.findViewById(com.belrebex.push.R.id.line);
            name = (TextView) convertView.findViewById(R.id.tv_title);
            title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            tvStatus = (TextView) convertView.findViewById(com.belrebex.uban.R.id.tv_status);
            imgBadge = (ImageView) convertView.findViewById(R.id.img_badge);
            avatar = (AvatarImageView) convertView
                    .findViewById(R.id.img_avatar);
            bidaLayout = convertView.findViewById(R.id.bida_layout);
        }

    }

    /**
     * Caches the name, count and one-letter icon views of department_item for branch rows.
     */
    class DepartmentViewHolder {
        View line;
        TextView name;
        TextView count;
        TextView iconDept;

        DepartmentViewHolder(View convertView) {
            line = convertView.findViewById(com.belrebex.push.R.id.line);
            name = (TextView) convertView.findViewById(R.id.tv_name);
            count = (TextView) convertView.findViewById(R.id.tv_user_count);
            iconDept = (TextView) convertView.findViewById(R.id.icon_dept);
        }

    }

    /**
     * Caches the single text view of title_item; getView hides it when the row's title is null.
     */
    class TitleViewHolder {

        TextView title;

        TitleViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tv_title);
        }
    }

    /**
     * True only when a next row exists and has the same type. For example, two user rows in a row
     * give true, while a user row followed by a title row gives false.
     */
    private boolean haveLine(int position) {
        if (position == getCount() - 1) {
            return false;
        }
        if (position + 1 >= getCount()) {
            return false;
        }
        int itemType = getItemViewType(position);
        int nextItemType = getItemViewType(position + 1);
        return itemType == nextItemType;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView can place the header; for other list views this callback
        // does nothing.
        if (view instanceof PinnedHeaderListView) {
            try {
                ((PinnedHeaderListView) view)
                        .configureHeaderView(firstVisibleItem);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 0 means no header, 2 means the next section is pushing the header up, 1 means the header is
     * fully shown.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || position >= getCount()) {
            return 0;
        }

        // 返回当前索引Index
        int section = getSectionForPosition(position);
        // Example: with section starts [0,5,9], position 4 is in section 0 and the next section
        // starts at 5, so 4 == 5 - 1 returns 2, while position 3 returns 1. For the last section,
        // getPositionForSection returns -1, so the state stays 1.
        int nextSectionPosition = getPositionForSection(section + 1);
        // 下一个分组的前一项时，头部被顶起
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    /**
     * mSections and mPositions are parallel: index i holds a section's label and the row where it
     * starts. The binary search in getSectionForPosition needs mPositions sorted ascending. While
     * the list is empty, every position maps to section -1.
     */
    private List<String> mSections = new ArrayList<String>();
    private List<Integer> mPositions = new ArrayList<Integer>();

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Reads the title of the OrgViewItem entry this adapter holds.
        OrgViewItem item = (OrgViewItem) getItem(position);
        // A null title gives a null name.
        String name = item.title != null ? item.title.toString() : null;
        try {
            PinyinSearchUtil.getPinYingFirst(name);
        } catch (Exception e) {
        }
    }

    @Override
    public Object[] getSections() {
        // toArray returns a new array of the labels, so callers can't change mSections through it.
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Any out-of-range section returns -1, including the one after the last;
        // getPinnedHeaderState relies on this to detect the last section.
        if (section < 0 || section >= mPositions.size()) {
            return -1;
        }
        return mPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // A miss returns -(insertion point) - 1, so -index - 2 is the section that starts before
        // the position. Example: starts [0,5,9], position 7 gives -3, and 3-2 = 1.
        int index = Arrays.binarySearch(mPositions.toArray(),
                Integer.valueOf(position));
        // An exact hit returns the index directly: position 5 in [0,5,9] gives 1. A position
        // before the first start gives -1: position 0 in [2,6] searches to -1, and 1 - 2 = -1.
        return index >= 0 ? index : -index - 2;
    }

    /**
     * The inviting row is removed before the data is stored, so the caller's list is changed in
     * place.
     */
    public void setData(List<OrgViewItem> data, boolean haveBar) {
        rmInvitingItem(data);
        this.data = data;
        // haveBar is replaced on every call, so callers must pass it each time they set data.
        this.haveBar = haveBar;
        notifyDataSetChanged();
    }

    /**
     * Only the last member-size row is updated; with no such row, the list is still refreshed.
     */
    public void setMemberSizeItem(int size){
        if (!CollectionsUtil.isNotEmpty(data)) {
            return;
        }
        for(int i=data.size()-1;i>=0;i--){
            if(data.get(i).type == ITEM_MEMBER_SIZE){
                // The size is written into the shared item, so the caller's list sees it too; -1
                // makes getView show the text as INVISIBLE.
                data.get(i).size = size;
                break;
            }
        }
        
        notifyDataSetChanged();
    }
    
    /**
     * Showing the button does not re-add a removed inviting row; only hiding it removes one.
     */
    public void setBottomBtnVisibility(boolean visibility) {
        // The flag is stored before rmInvitingItem runs, so hiding the button removes the inviting
        // row in the same call.
        this.bottomBtnVisibility = visibility;
        rmInvitingItem(data);
        notifyDataSetChanged();
    }
}
