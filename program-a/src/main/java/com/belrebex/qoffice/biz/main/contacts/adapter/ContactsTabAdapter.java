/*
 * Builds the contacts screen's pager tabs as a list of (title or tab info, type code) pairs and
 * creates one fragment per page from the type code. The list is fixed in the constructor: the
 * org-structure tab first, then one tab per other-org type read from the database, then the group,
 * tag and public-service tabs. getItem, getPageTitle and getType all index the same list, so page
 * order is the constructor's insertion order.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookFragment;
import com.belrebex.qoffice.biz.contacts.model.TabItemInfo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructFragment;
import com.belrebex.qoffice.biz.contacts.publicservice.PublicServiceFragment;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.contacts.fragment.GroupFragment;
import com.belrebex.qoffice.biz.main.contacts.fragment.NewContactsFragment;
import com.belrebex.qoffice.biz.main.contacts.fragment.RolodexMainFragment;
import com.belrebex.qoffice.biz.main.contacts.fragment.VirtualOrgFragment;
import com.belrebex.qoffice.biz.tag.list.TagListFragment;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsTabAdapter extends FragmentStatePagerAdapter {


    /**
     * Each pair's first is a title String, except for type 7, where it is the TabItemInfo whose
     * name and industryType drive that page.
     */
    private ArrayList<Pair<Object, Integer>> mList;

    private Context mContext;

    public ContactsTabAdapter(Context cxt, FragmentManager fm) {
        super(fm);

        this.mContext = cxt;
        mList = new ArrayList<Pair<Object, Integer>>();
        mList.add(new Pair("各级通讯录", 0));
        // Queried synchronously in the constructor. With two rows the tabs run org structure, two
        // virtual-org tabs, group, tag and public service, six pages in all.
        List<TabItemInfo> methodList = DatabaseManager.getInstance().getContactManager().queryOtherOrgType();
        if (CollectionsUtil.isNotEmpty(methodList)) {
            for (TabItemInfo info : methodList) {
                // type 7: virtual organization tab
                mList.add(new Pair(info, 7));
            }
        }
        mList.add(new Pair(cxt.getString(R.string.contacts_tab_group), 1));
        mList.add(new Pair(cxt.getString(com.belrebex.base.R.string.tag), 6));
        mList.add(new Pair(cxt.getString(com.belrebex.base.R.string.public_service_phone), 5));
    }


    @Override
    public Fragment getItem(int position) {
        int type = getType(position);
        switch (type) {
            case 0:
                return OrgStructFragment.newInstance(AccountManager.getInstance().getCurrentOrgId(), Long.valueOf(0), "");
            case 2:
                return NewContactsFragment.newInstance();
            case 3:
                return new AddressBookFragment();
            case 1:
                return new GroupFragment();
            case 4:
                return new RolodexMainFragment();
            case 5:
                return PublicServiceFragment.newInstance();
            case 6:
                return TagListFragment.newInstance(false);
            case 7:
                // Reads industryType from the same list entry, so this position must still index a
                // type 7 pair.
                return VirtualOrgFragment.newInstance(((TabItemInfo) mList.get(position).first).industryType);
        }
        // Any type code without a case falls back to a new contacts page.
        return NewContactsFragment.newInstance();
    }

    public int getType(int i) {
        return mList.get(i).second;
    }

    @Override
    public int getCount() {
        if(CollectionsUtil.isNotEmpty(mList)) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Only type 7 entries hold a TabItemInfo; every other entry was added with a String title,
        // so the cast below holds.
        if (mList.get(position).second == 7){
            return ((TabItemInfo) mList.get(position).first).name;
        } else {
            return (String) mList.get(position).first;
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone, so notifyDataSetChanged
        // rebuilds all fragments instead of keeping stale ones.
        return POSITION_NONE;
    }
}
